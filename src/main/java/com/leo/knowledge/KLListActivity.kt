/*
 * Pages through the knowledge entries of one category and remembers, for each category, which page
 * was last loaded. onCreate reads the category id from the intent and the saved page from
 * preferences before calling init(). Each loadData call turns page into an offset, appends the
 * returned entries, saves the page just fetched and moves page on by one. A page shorter than
 * pageSize turns off loading more.
 */
package com.leo.knowledge

import android.os.Bundle

import com.alibaba.fastjson.JSON
import com.leo.knowledge.Utils.Http
import com.leo.knowledge.adapter.KnowledgeAdapter
import com.leo.knowledge.model.Knowledge
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.youth.xframe.utils.log.XLog

import cz.msebera.android.httpclient.Header

import org.json.JSONException
import org.json.JSONObject

class KLListActivity : ListActivity() {
    private var art_type:Int = 0
    private var offset:Int = 0
    private var page:Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = KnowledgeAdapter(this,data)
        art_type = intent.getIntExtra("id",0)
        // The key is "page." plus the category, defaulting to 1; the saved value is the last page
        // fetched, so reopening resumes at that page and fetches it again.
        page = MyApp.preferences!!.getInt("page.$art_type",1)
        init()
    }

    override fun loadData() {
        // Pages count from 1: with a pageSize of 10, page 3 gives offset 20.
        offset = (page-1)*MyApp.pageSize

        var params = RequestParams()
        params.put("offset",offset)
        params.put("limit", MyApp.pageSize)

        Http.get(MyApp.url+"knowledge/list?cate="+art_type, params,
                object : AsyncHttpResponseHandler() {
                    override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                        try {
                            XLog.i(responseBody.toString(Charsets.UTF_8))
                            var list: List<Knowledge> = JSON.parseArray(
                                    JSONObject(responseBody.toString(Charsets.UTF_8))
                                            .getString("data"),
                                            Knowledge::class.java)
                            data.addAll(list)
                            adapter!!.notifyDataSetChanged()
                            // A short page means there is nothing after it, so the adapter stops
                            // offering load-more and more is cleared.
                            if (list.size<MyApp.pageSize){
                                adapter!!.disableLoadMore()
                                more = false
                            }
                            // Saved before page++, so the stored number is the page just loaded; a
                            // JSONException skips both the save and the increment, and a null
                            // editor saves nothing.
                            MyApp.editor?.putInt("page."+art_type,page)
                            MyApp.editor?.commit()
                            page++
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } finally {
                            loading = false
                            swipeRefreshLayout?.setRefreshing(false)
                        }
                    }

                    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable) {
                        XLog.e("error code " + statusCode,error.message)
                        // page is left unchanged on failure, so the next loadData asks for the
                        // same page again.
                        loading = false
                        swipeRefreshLayout?.setRefreshing(false)
                    }

                })
    }
}

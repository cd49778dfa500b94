/*
 * Loads every knowledge category with one GET to type/list and shows them through the list
 * machinery that ListActivity supplies. onCreate builds the adapter over the inherited data list
 * before calling init(), and the reply handlers then fill data, refresh the adapter and clear the
 * loading flag and refresh spinner. Both the success and the failure path reset those two, so a
 * failed load never leaves the spinner turning.
 */
package com.leo.knowledge

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.leo.knowledge.Utils.Http
import com.leo.knowledge.adapter.TypeAdapter
import com.leo.knowledge.model.Type
import com.loopj.android.http.AsyncHttpResponseHandler
import com.youth.xframe.utils.log.XLog
import cz.msebera.android.httpclient.Header
import org.json.JSONException
import org.json.JSONObject

/**
 * The knowledge categories, in one request; a tap on one opens its KLListActivity.
 */
class TypeActivity : ListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter must exist before init() runs, because the reply handler dereferences it
        // with adapter!!.
        adapter = TypeAdapter(this, data)
        init()
    }

    override fun loadData() {
        Http.get(MyApp.url + "type/list", null, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    // The reply's "data" field is parsed as an array of Type and appended; a body
                    // that is not a JSON object throws JSONException, which is only printed,
                    // leaving the list as it was.
                    data.addAll(JSON.parseArray(JSONObject(String(responseBody)).getString("data"), Type::class.java))
                    adapter!!.notifyDataSetChanged()
                    // All categories come in one reply, so there is no next page.
                    adapter!!.disableLoadMore()
                    more = false
                } catch (e: JSONException) {
                    e.printStackTrace()
                } finally {
                    // Runs after success or a caught parse error alike, so loading and the spinner
                    // are always reset once a reply arrives.
                    loading = false
                    swipeRefreshLayout?.setRefreshing(false)
                }
            }

            // Reached on an HTTP error such as 404 or a refused connection; KnowledgeTest relies
            // on this path stopping the spinner.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                XLog.e("error code $statusCode, msg : ${error?.message}")
                loading = false
                swipeRefreshLayout?.setRefreshing(false)
            }
        })
    }
}

/*
 * Shows two-part sayings a page at a time: each loadData call asks xhy/list for MyApp.pageSize
 * rows starting at offset, appends them to data and sets offset to the new size of data, so the
 * next call fetches the following page. onCreateView inflates the layout, stores the swipe layout
 * and RecyclerView in the inherited fields and builds the adapter before init(). viewInit only
 * sets the activity title; MainActivity calls it after each switch to this screen, once the
 * fragment's view exists.
 */
package com.leo.knowledge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.leo.knowledge.Utils.Http
import com.leo.knowledge.adapter.XhyAdapter
import com.leo.knowledge.model.Xhy
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.youth.xframe.utils.log.XLog
import cz.msebera.android.httpclient.Header
import org.json.JSONException
import org.json.JSONObject

/**
 * Paged list of two-part sayings, like FamousFragment; each loadData call appends one page.
 */
class XhyFragment : ListFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        v = inflater.inflate(R.layout.fragment_list_2, container, false)
        swipeRefreshLayout = v!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        lv = v!!.findViewById<RecyclerView>(R.id.lv)
        // The fragment must be attached here, since activity!! throws otherwise.
        adapter = XhyAdapter(activity!!, data)
        init()
        return v
    }

    override fun viewInit() {
        activity?.setTitle("歇后语")
    }

    override fun loadData() {
        val params = RequestParams()
        // With pageSize 10, the first request sends offset 0 and limit 10; after a full page data
        // holds 10, so the second sends offset 10.
        params.put("offset", offset)
        params.put("limit", MyApp.pageSize)

        Http.get(MyApp.url + "xhy/list", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val list = JSON.parseArray(JSONObject(String(responseBody)).getString("data"), Xhy::class.java)
                    data.addAll(list)
                    adapter!!.notifyDataSetChanged()
                    // Offset is taken from the list size rather than added up, so it always equals
                    // the rows held; a short page of 5 after 10 gives offset 15.
                    offset = data.size
                } catch (e: JSONException) {
                    e.printStackTrace()
                } finally {
                    // Success and a caught parse error both end here, so loading and the spinner
                    // are reset in either case.
                    loading = false
                    swipeRefreshLayout?.isRefreshing = false
                }
            }

            // An HTTP failure only logs and resets the flags; data and offset stay as they were,
            // so the same page is asked for again next time.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                XLog.e("error code $statusCode, msg : ${error?.message}")
                loading = false
                swipeRefreshLayout?.isRefreshing = false
            }
        })
    }
}

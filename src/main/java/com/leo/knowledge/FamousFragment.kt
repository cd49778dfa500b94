/*
 * Paged list of famous sayings built on ListFragment. onCreateView inflates the layout, assigns
 * the inherited refresh layout, RecyclerView, context and FamousAdapter fields, then calls init.
 * loadData requests "famous/list" with the current offset and MyApp.pageSize and appends the
 * parsed Famous items to the shared data list. It then moves offset to the list size and, on
 * success or failure, clears the loading flag and the refresh spinner.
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
import com.leo.knowledge.adapter.FamousAdapter
import com.leo.knowledge.model.Famous
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.youth.xframe.utils.log.XLog
import cz.msebera.android.httpclient.Header
import org.json.JSONException
import org.json.JSONObject

class FamousFragment : ListFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        v = inflater.inflate(R.layout.fragment_list_2,
                container, false)
        swipeRefreshLayout = v!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        lv = v!!.findViewById<RecyclerView>(R.id.lv)
        // Casting to MainActivity throws ClassCastException if this fragment is hosted by any
        // other activity.
        context = activity as MainActivity
        // The adapter wraps the same data list that loadData appends to, so notifyDataSetChanged
        // is enough to show new items.
        adapter = FamousAdapter(activity!!, data)
        init()
        return v
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun viewInit() {
        // Sets the host activity's title while this list is shown.
        activity?.setTitle("名人格言")
    }


    override fun onResume() {
        super.onResume()
    }

    override fun loadData() {
        val params = RequestParams()
        // offset and limit page through the server list. The first request uses whatever offset
        // the inherited field starts with.
        params.put("offset", offset)
        params.put("limit", MyApp.pageSize)

        Http.get(MyApp.url+"famous/list", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {
                try {
                    val result = String(responseBody)
                    //JSONObject需要被捕捉异常
                    val jsonObject = JSONObject(result)
                    val data: String = jsonObject.getString("data")
                    val list =
                        JSON.parseArray(data, Famous::class.java)
                    // Items are appended, never replaced, so each page extends the existing list.
                    this@FamousFragment.data.addAll(list)
                    adapter!!.notifyDataSetChanged()
                    // offset counts the items held. For example, with pageSize 20, after two full
                    // pages offset is 40, so the next request starts at item 40.
                    offset = this@FamousFragment.data.size
                } catch (e: JSONException) {
                    e.printStackTrace()
                } finally {
                    // Placed in finally so that a JSON error still clears loading and hides the
                    // spinner.
                    loading = false
                    swipeRefreshLayout?.isRefreshing = false
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                XLog.e("error code $statusCode, msg : ${error?.message}")
                // Mirrors the finally block above. offset is left unchanged, so the next load asks
                // for the same page again.
                loading = false
                swipeRefreshLayout?.isRefreshing = false
            }
        })
    }
}

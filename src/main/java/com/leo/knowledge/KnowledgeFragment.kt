/*
 * Shows a paged list of Knowledge items from the server's knowledge/list endpoint, built on
 * ListFragment's pull-to-refresh and scroll-to-end paging. onCreateView lets the base inflate the
 * layout, wraps the shared data list in a KnowledgeAdapter and calls init, whose refresh sends the
 * first request. loadData asks for a page by offset, limit and cate, appends it and moves offset
 * forward. The floating menu's ordering buttons change cate and reload from the start.
 */
package com.leo.knowledge

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.leo.knowledge.Utils.Http
import com.leo.knowledge.adapter.BaseAdapter
import com.leo.knowledge.adapter.KnowledgeAdapter
import com.leo.knowledge.model.Knowledge
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.mikepenz.fontawesome_typeface_library.FontAwesome
import com.mikepenz.iconics.IconicsDrawable
import com.youth.xframe.utils.log.XLog
import cz.msebera.android.httpclient.Header
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("ValidFragment")
class KnowledgeFragment : ListFragment() {

    /**
     * Sent as cate on every page request; the three ordering buttons set it to -2, -1 or 0 and
     * then call refresh.
     */
    private var cate = 0 // 类型
    private var showType: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The adapter holds the same list object that loadData fills and refresh clears.
        adapter = KnowledgeAdapter(activity!!, data)
        // Must follow the adapter assignment, because init gives the adapter to the RecyclerView
        // and ends with refresh, which sends the first request.
        init()
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each button is added to the FloatingActionsMenu with id fab from the base layout, and
        // each click toggles that menu so it closes after acting.
        val showType = FloatingActionButton(activity)
        showType.setIconDrawable(IconicsDrawable(activity)
                .icon(FontAwesome.Icon.faw_calendar).color(Color.WHITE))
        showType.title = "分类"
        showType.size = FloatingActionButton.SIZE_MINI
        showType.setColorNormalResId(R.color.colorPrimary)
        showType.setColorPressedResId(R.color.colorPrimaryDark)
        showType.setOnClickListener {
            // Opens TypeActivity with the slide animation pair; cate and the list are left as they
            // are.
            activity!!.startActivity(Intent(activity, TypeActivity::class.java))
            activity!!.overridePendingTransition(R.anim.in_rightleft, R.anim.out_rightleft)
            this.view!!.findViewById<FloatingActionsMenu>(R.id.fab).toggle()
        }
        this.view!!.findViewById<FloatingActionsMenu>(R.id.fab).addButton(showType)

        val asc = FloatingActionButton(activity)
        asc.setIconDrawable(IconicsDrawable(activity)
                .icon(FontAwesome.Icon.faw_long_arrow_down).color(Color.WHITE))
        asc.title = "顺序"
        asc.setColorNormalResId(R.color.colorPrimary)
        asc.setColorPressedResId(R.color.colorPrimaryDark)
        asc.size = FloatingActionButton.SIZE_MINI
        asc.setOnClickListener {
            // Titled 顺序 (in order), this sets cate to -2. refresh then empties the list and
            // reloads from offset 0, so the results replace the list rather than extend it.
            cate = -2
            refresh()
            this.view!!.findViewById<FloatingActionsMenu>(R.id.fab).toggle()
        }
        this.view!!.findViewById<FloatingActionsMenu>(R.id.fab).addButton(asc)

        val desc = FloatingActionButton(activity)
        desc.setIconDrawable(IconicsDrawable(activity)
                .icon(FontAwesome.Icon.faw_long_arrow_up).color(Color.WHITE))
        desc.title = "倒序"
        desc.setColorNormalResId(R.color.colorPrimary)
        desc.setColorPressedResId(R.color.colorPrimaryDark)
        desc.size = FloatingActionButton.SIZE_MINI
        desc.setOnClickListener {
            cate = -1
            refresh()
            this.view!!.findViewById<FloatingActionsMenu>(R.id.fab).toggle()
        }
        this.view!!.findViewById<FloatingActionsMenu>(R.id.fab).addButton(desc)

        val random = FloatingActionButton(activity)
        random.setIconDrawable(IconicsDrawable(activity)
                .icon(FontAwesome.Icon.faw_arrows_v).color(Color.WHITE))
        random.title = "随机"
        random.setColorNormalResId(R.color.colorPrimary)
        random.setColorPressedResId(R.color.colorPrimaryDark)
        random.size = FloatingActionButton.SIZE_MINI
        random.setOnClickListener {
            // 0 is also cate's starting value, so this repeats the first-load request.
            cate = 0
            refresh()
            this.view!!.findViewById<FloatingActionsMenu>(R.id.fab).toggle()
        }
        this.view!!.findViewById<FloatingActionsMenu>(R.id.fab).addButton(random)
    }

    override fun viewInit() {
        activity!!.setTitle("百科知识")
    }

    override fun onResume() {
        super.onResume()
    }

    override fun loadData() {
        val params = RequestParams()
        params.put("offset", offset)
        params.put("limit", MyApp.pageSize)
        params.put("cate", cate)
        // Example with a page size of 10: the first request after refresh sends offset 0. Ten
        // items back move offset to 10, and a next page of four moves it to 14 and stops paging.
        Http.get(MyApp.url + "knowledge/list", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, res: ByteArray) {
                try {
                    XLog.i(String(res))
                    val res = String(res)
                    val respJson = JSONObject(res)
                    // The body must be a JSON object whose data field holds the array. Without
                    // that field a JSONException skips the append, but the finally block still
                    // runs.
                    val jsonData = respJson.getString("data")
                    val list = JSON.parseArray(jsonData, Knowledge::class.java)
                    data.addAll(list)
                    adapter!!.notifyDataSetChanged()
                    // A short page means there is nothing more to fetch: the footer is turned off,
                    // and more=false stops the scroll listener from asking again.
                    if (list.size < MyApp.pageSize) {
                        (adapter as BaseAdapter<*>).disableLoadMore()
                        more = false
                    }
                    // Offset tracks the count of items held, not a page number.
                    offset = data.size
                } catch (e: JSONException) {
                    e.printStackTrace()
                } finally {
                    loading = false
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout!!.isRefreshing = false
                    }
                }
            }

            // On failure, loading and the refresh spinner are reset too, so the next scroll or pull
            // can try again.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, res: ByteArray?, error: Throwable?) {
                XLog.e("error code " + statusCode + ", msg : " + error?.message)
                loading = false
                swipeRefreshLayout?.isRefreshing = false
            }
        })
    }
}

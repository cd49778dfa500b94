/*
 * Shows the events listed for one calendar day, fetched from the history/list endpoint, and lets
 * the user change that day. onCreateView builds the list views and gives the adapter the shared
 * data list, so loadData only has to append to data and notify. onViewCreated adds three mini
 * buttons to the floating menu: a date picker and previous and next day arrows. Each one sets
 * month, day and the tracked date, resets offset to 0, clears data, calls loadData and shows the
 * day in the title, so the list restarts from empty for the new day.
 */
package com.leo.knowledge

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.fastjson.JSON
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.leo.knowledge.Utils.Http
import com.leo.knowledge.adapter.HistoryAdapter
import com.leo.knowledge.model.History
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.mikepenz.fontawesome_typeface_library.FontAwesome
import com.mikepenz.iconics.IconicsDrawable
import com.youth.xframe.utils.XDateUtils
import com.youth.xframe.utils.log.XLog

import java.util.Date
import java.util.GregorianCalendar

import org.json.JSONException
import org.json.JSONObject

@SuppressLint("ValidFragment")
class HistoryFragment : ListFragment() {
    /**
     * Month (1 to 12) and day of month, sent as m and d; both start at 0 and stay so until a
     * button sets them.
     */
    private var day:Int = 0
    private var month:Int = 0

    override fun viewInit() {
        activity?.title = "历史上的今天"
    }

    override fun loadData() {
        val params = RequestParams()
        params.put("offset", offset)
        // One request with limit 99 fetches the whole day, so there is no paging and a successful
        // reply sets more to false.
        params.put("limit", 99)
        params.put("m", month)
        params.put("d", day)
        // The day asked for: a reply for a day no longer shown (an arrow tapped again before it
        // came) is dropped.
        val m = month
        val d = day

        Http.get(MyApp.url + "history/list", params,
                    object : AsyncHttpResponseHandler() {
                        override fun onSuccess(statusCode: Int, headers: Array<cz.msebera.android.httpclient.Header>, responseBody: ByteArray) {
                            try {
                                if (m != month || d != day) return
                                // The body is a JSON object whose data field holds an array as a
                                // string, which fastjson maps to History objects; a missing data
                                // key throws JSONException, which is only printed, so data stays
                                // unchanged.
                                var list: List<History> = JSON.parseArray(
                                        JSONObject(responseBody.toString(Charsets.UTF_8))
                                                .getString("data"),
                                        History::class.java)
                                // Appends to the list the adapter holds; every caller clears data
                                // first, so the new day's events replace the old ones.
                                data.addAll(list)
                                adapter!!.notifyDataSetChanged()
                                more = false
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            } finally {
                                // Runs on the early return for a stale day too, so this reply
                                // never leaves loading set.
                                loading = false
                            }
                            swipeRefreshLayout?.setRefreshing(false)
                        }

                        override fun onFailure(statusCode: Int, headers: Array<cz.msebera.android.httpclient.Header>?, responseBody: ByteArray?, error: Throwable?) {
                            XLog.e("error code " + statusCode + ", msg : " + error?.message)
                            // The failure path clears the same flags as success, so a failed
                            // request does not block the next load.
                            loading = false
                            swipeRefreshLayout?.setRefreshing(false)
                        }

                    })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        v = inflater.inflate(R.layout.fragment_list, container, false)
        swipeRefreshLayout = v!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        lv = v!!.findViewById<RecyclerView>(R.id.lv)
        // The cast throws if the host activity is not a MainActivity.
        context = activity as MainActivity
        // All of v, swipeRefreshLayout, lv, context and adapter are assigned before init() is
        // called.
        adapter = HistoryAdapter(activity!!, data)
        init()
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The day the picker opens on and the arrows step from: today at first, then whichever day
        // was last picked or stepped to; all three listeners read and reassign it.
        var date:Date = Date()

        // All three buttons get a white FontAwesome icon, mini size and the primary colours; only
        // the icon and click handler differ.
        var search:FloatingActionButton = FloatingActionButton(activity)
        search.setIconDrawable(IconicsDrawable(activity)
                .icon(FontAwesome.Icon.faw_search)
                .color(Color.WHITE))
        search.setSize(FloatingActionButton.SIZE_MINI)
        search.setColorNormalResId(R.color.colorPrimary)
        search.setColorPressedResId(R.color.colorPrimaryDark)
        search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // 月份从 0 计数，即 0 表示一月
                var dpd = DatePickerDialog(activity,
                        object : DatePickerDialog.OnDateSetListener {
                            override fun onDateSet(picker: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                                // The picker's month is zero-based, but the request sends 1 to 12,
                                // so picking March gives monthOfYear = 2 and sends m = 3.
                                month = monthOfYear+1
                                day = dayOfMonth
                                // The arrows step from the day picked.
                                date = GregorianCalendar(year, monthOfYear, dayOfMonth).time
                                offset = 0
                                data.clear()
                                loadData()
                                activity?.setTitle("历史上的今天 $month-$day")
                                // Collapses the floating menu after a pick; the arrow handlers
                                // don't toggle it, so it stays open for them.
                                view.findViewById<FloatingActionsMenu>(R.id.fab).toggle()
                            }
                        },
                        XDateUtils.format(date, "yyyy").toInt(),XDateUtils.format(date, "MM").toInt()-1,
                        XDateUtils.format(date, "dd").toInt())

                dpd.show()

            }
        })
        view.findViewById<FloatingActionsMenu>(R.id.fab).addButton(search)

        var previous:FloatingActionButton = FloatingActionButton(activity)
        previous.setIconDrawable(IconicsDrawable(activity)
                .icon(FontAwesome.Icon.faw_long_arrow_left)
                .color(Color.WHITE))
        previous.setSize(FloatingActionButton.SIZE_MINI)
        previous.setColorNormalResId(R.color.colorPrimary)
        previous.setColorPressedResId(R.color.colorPrimaryDark)
        previous.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Steps back 86,400,000 ms (24 hours), in Long arithmetic since date.time is a
                // Long; the result is formatted and parsed again with XDateUtils' default pattern
                // before becoming the new date. Example: from 1 March 2023 this gives 28 February.
                var cal=Date(date.time-24*60*60*1000)
                date=XDateUtils.string2Date(XDateUtils.format(cal))

                // Month and day are read back as 1-based numbers, matching what the picker sends,
                // so 28 February gives month = 2 and day = 28.
                month = XDateUtils.format(date, "MM").toInt()
                day = XDateUtils.format(date, "dd").toInt()
                offset = 0
                data.clear()
                loadData()
                activity?.setTitle("历史上的今天 $month-$day")
            }
        })
        view.findViewById<FloatingActionsMenu>(R.id.fab).addButton(previous)

        var next:FloatingActionButton = FloatingActionButton(activity)
        next.setIconDrawable(IconicsDrawable(activity)
                .icon(FontAwesome.Icon.faw_long_arrow_right)
                .color(Color.WHITE))
        next.setSize(FloatingActionButton.SIZE_MINI)
        next.setColorNormalResId(R.color.colorPrimary)
        next.setColorPressedResId(R.color.colorPrimaryDark)
        next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The same step one day forward: from 28 February 2023 it lands on 1 March, giving
                // month = 3 and day = 1.
                var cal=Date(date.time+24*60*60*1000)
                date=XDateUtils.string2Date(XDateUtils.format(cal))

                month = XDateUtils.format(date, "MM").toInt()
                day = XDateUtils.format(date, "dd").toInt()
                offset = 0
                data.clear()
                loadData()
                activity?.setTitle("历史上的今天 $month-$day")
            }
        })
        view.findViewById<FloatingActionsMenu>(R.id.fab).addButton(next)
    }


}

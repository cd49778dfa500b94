/*
 * Fragment base for the same paged list: onCreateView inflates the shared layout, finds the
 * refresh layout and the list, and takes the host as a MainActivity. A subclass assigns adapter
 * after calling this onCreateView and then calls init. init wires pull-to-refresh, the layout
 * manager, the adapter and a scroll-to-end listener, and finishes with refresh. refresh and the
 * subclass's loadData share loading, more, offset and data.
 */
package com.leo.knowledge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.leo.knowledge.adapter.BaseAdapter

open class ListFragment : Fragment() {

    protected var loading: Boolean = false
    protected var swipeRefreshLayout: SwipeRefreshLayout? = null
    protected var lv: RecyclerView? = null
    internal var context: MainActivity? = null
    protected var linearLayoutManager: LinearLayoutManager? = null
    protected var adapter: RecyclerView.Adapter<*>? = null
    var v: View? = null
    protected var data = ArrayList<Any>()
    protected var more = true
    /**
     * Starts at 1, but refresh sets it to 0 before init's first request is sent; subclasses
     * advance it after each page.
     */
    protected var offset = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_list, container, false)
        swipeRefreshLayout = v!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        lv = v!!.findViewById<RecyclerView>(R.id.lv)
        // Throws ClassCastException if the host is any other activity.
        context = activity as MainActivity
        return v
    }

    protected fun init() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout!!.setColorSchemeResources(R.color.lred,
                    R.color.colorPrimaryDark,
                    R.color.colorAccent,
                    R.color.primary_dark_material_dark)
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout!!.setOnRefreshListener { refresh() }
        }
        if (lv != null) {
            lv!!.setHasFixedSize(false)
        }
        linearLayoutManager = LinearLayoutManager(context)
        if (lv != null) {
            lv!!.layoutManager = linearLayoutManager
        }
        if (lv != null) {
            lv!!.adapter = adapter
        }
        if (lv != null) {
            lv!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val lastVisibleItem: Int? = linearLayoutManager?.findLastVisibleItemPosition()
                    // Fires once the adapter's last position is on screen, and only while more
                    // pages remain and no request is in flight.
                    if (lastVisibleItem != null && lastVisibleItem + 1 == adapter!!.itemCount) {
                        if (more && !loading) {
                            loading = true
                            loadData()
                        }
                    }
                }
            })
        }
        refresh()
    }

    protected fun refresh() {
        // Set before the request so the scroll listener cannot start a second load while this one
        // runs; the subclass's response handler clears it.
        loading = true
        more = true
        offset = 0
        data.clear()
        // An earlier short page may have switched the footer off.
        (adapter as? BaseAdapter<*>)?.enableLoadMore()
        loadData()
    }

    protected open fun loadData() {

    }

    /**
     * No-op hook; KnowledgeFragment overrides it to set the activity title.
     */
    open fun viewInit() {

    }
}

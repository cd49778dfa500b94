/*
 * Gives an activity a pull-to-refresh RecyclerView that asks for another page when the last item
 * scrolls into view. onCreate sets the shared list layout, finds the refresh layout and the list,
 * and hides the floating menu. A subclass then assigns adapter and calls init, which wires the
 * spinner, layout manager, adapter and scroll listener and ends with refresh. The loading and more
 * flags, shared with the subclass's loadData, decide whether scrolling may fire another load.
 */
package com.leo.knowledge

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.leo.knowledge.adapter.BaseAdapter

/**
 * This is the activity version of the paged list. Subclasses override loadData and must reset
 * loading and the refresh spinner when a request ends.
 */
open class ListActivity : BaseActivity() {

    protected var loading: Boolean = false
    protected var swipeRefreshLayout: SwipeRefreshLayout? = null
    protected var lv: RecyclerView? = null
    internal var context: MainActivity? = null
    protected var linearLayoutManager: LinearLayoutManager? = null
    protected var adapter: BaseAdapter<*>? = null
    var v: View? = null
    protected var data: MutableList<Any> = ArrayList()
    protected var more = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_list)
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        lv = findViewById<RecyclerView>(R.id.lv)
        findViewById<FloatingActionsMenu>(R.id.fab).visibility = View.GONE
    }

    fun init() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout!!.setColorSchemeResources(R.color.lred,
                    R.color.colorPrimaryDark,
                    R.color.colorAccent,
                    R.color.primary_dark_material_dark)
        }
        if (swipeRefreshLayout != null) {
            // Posted rather than set directly, so the spinner is switched on in a later
            // message-queue pass, once the layout has been attached.
            swipeRefreshLayout!!.post { if (swipeRefreshLayout != null) swipeRefreshLayout!!.isRefreshing = true }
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
                    // With itemCount 20, this fires when position 19 becomes visible. loading is
                    // set first so that further scroll events during the same request do not send
                    // a duplicate.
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
        // Unlike the fragment version, there is no offset to reset, and adapter must be non-null
        // here.
        loading = true
        more = true
        data.clear()
        adapter!!.enableLoadMore()
        loadData()
    }

    protected open fun loadData() {

    }
}

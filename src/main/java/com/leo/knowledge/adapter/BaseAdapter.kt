/*
 * Shared base for list adapters that can add a load-more footer row after the data items while
 * more is true. Subclasses set data first, then build an item or footer holder for each view type
 * these counts produce.
 */
package com.leo.knowledge.adapter

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<V> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        val TYPE_ITEM = 0
        val TYPE_FOOTER = 1
    }

    protected var more = true

    var context: Context? = null
    var data: List<Any>? = null

    override fun getItemCount(): Int {
        return if (more) {
            // An empty list shows no footer at all, while 3 items give 4 rows with the footer
            // last.
            if (data!!.size == 0) 0 else data!!.size + 1
        } else {
            data!!.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (more) {
            if (position + 1 == itemCount) {
                TYPE_FOOTER
            } else {
                TYPE_ITEM
            }
        } else {
            TYPE_ITEM
        }
    }

    fun disableLoadMore() {
        // Only a footer that is shown (load-more on and a non-empty list) is reported removed.
        val footer = more && data!!.size > 0
        this.more = false
        // Once more is cleared, itemCount equals the data size, which is the footer's old index:
        // 10 items had the footer at 10.
        if (footer) notifyItemRemoved(itemCount)
    }

    fun enableLoadMore() {
        more = true
    }

    class FootViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

/*
 * Shows History entries as a vertical timeline, with one row per entry and no footer. Each row's
 * view type comes from the timeline library, based on its position and the count, so the first,
 * middle and last rows draw different connector lines. The holder fixes its line when it is
 * created, and bind sets the marker, date, title and a click into the detail screen.
 */
package com.leo.knowledge.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.github.vipulasri.timelineview.TimelineView
import com.leo.knowledge.DetailActivity
import com.leo.knowledge.R
import com.leo.knowledge.model.History

class HistoryAdapter(val ctx: Context, val datas: ArrayList<Any>) :
    RecyclerView.Adapter<HistoryAdapter.TimeLineViewHolder>() {
    /**
     * Starts as the constructor list, and getItemCount and binding read this field rather than
     * datas.
     */
    var data: List<Any>? = datas

    override fun getItemViewType(position: Int): Int {
        // The first, last and single rows get their own types, so RecyclerView only reuses a
        // holder for rows of the same type.
        return TimelineView.getTimeLineViewType(position, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeLineViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_timeline, parent, false)
        return TimeLineViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: TimeLineViewHolder, position: Int) {
        holder.bindData(data!![position] as History, ctx)
    }

    override fun getItemCount(): Int {
        return data!!.size
    }

    class TimeLineViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
        init {
            // The line shape is set once per holder, because the view type a holder was built for
            // never changes.
            itemView.findViewById<TimelineView>(R.id.time_marker)!!.initLine(viewType)
        }

        fun bindData(history: History, ctx: Context) {
            itemView.findViewById<TimelineView>(R.id.time_marker).setMarker(
                ContextCompat.getDrawable(
                    ctx,
                    R.drawable.ic_marker
                ),
                ContextCompat.getColor(ctx, R.color.colorPrimaryDark)
            )
            itemView.findViewById<AppCompatTextView>(R.id.date).text = history.date
            itemView.findViewById<AppCompatTextView>(R.id.title).text = history.title
            // Opens DetailActivity with the entry id and type 2, whereas KnowledgeAdapter passes
            // type 1.
            itemView.findViewById<LinearLayout>(R.id.item).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(ctx, DetailActivity::class.java)
                    intent.putExtra("id", history.id)
                    intent.putExtra("type", 2)
                    // ctx must be an Activity for the transition cast that follows, which runs
                    // after the activity is started.
                    ctx.startActivity(intent)
                    (ctx as Activity).overridePendingTransition(R.anim.in_rightleft,  R.anim.out_rightleft)
                }
            })
        }
    }
}

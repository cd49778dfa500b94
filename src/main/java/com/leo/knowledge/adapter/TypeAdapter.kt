/*
 * Shows a list of Type records in a RecyclerView and opens the list screen for the tapped one.
 * onCreateViewHolder picks an item row or a footer row by view type. onBindViewHolder fills only
 * item rows, from datas at the same position. Each row's click starts KLListActivity with the
 * type's id as the "id" extra, then plays a right-to-left slide transition.
 */
package com.leo.knowledge.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.leo.knowledge.KLListActivity
import com.leo.knowledge.R
import com.leo.knowledge.model.Type

/**
 * The init block hands the same list to the base class through data, so both read one list;
 * entries at item positions are cast to Type when bound.
 */
class TypeAdapter(val ctx: Context, val datas: List<Any>) : BaseAdapter<Any>() {
    init {
        data = datas
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_ITEM falls through to the footer layout.
        if (viewType == BaseAdapter.TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_type, parent, false)
            return ItemViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_footer, parent, false)
        return BaseAdapter.FootViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders get no binding here.
        if (holder is ItemViewHolder) {
            val type = datas[position] as Type
            holder.bindItem(type, ctx)
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(type: Type, ctx: Context) {
            val bid = itemView.findViewById<TextView>(R.id.bid)
            bid.text = type.id.toString()

            val title = itemView.findViewById<TextView>(R.id.title)
            title.text = type.name

            val item = itemView.findViewById<LinearLayout>(R.id.item)
            item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val intent = Intent(ctx, KLListActivity::class.java)
                    intent.putExtra("id", type.id)
                    ctx.startActivity(intent)
                    (ctx as Activity).overridePendingTransition(R.anim.in_rightleft, R.anim.out_rightleft)
                }
            })
        }
    }

}

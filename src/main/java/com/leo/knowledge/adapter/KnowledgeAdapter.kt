/*
 * Lists Knowledge entries with a title, a name and an HTML-rendered memo, plus the inherited
 * load-more footer. Only data is handed to the base, so context stays null and layouts inflate
 * from the parent's context. Binding reads datas, gives every fifth row starting at position 1 a
 * banner ad, and makes a tap on the memo open the detail screen for that entry.
 */
package com.leo.knowledge.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.leo.knowledge.DetailActivity
import com.leo.knowledge.MyApp
import com.leo.knowledge.R
import com.leo.knowledge.model.Knowledge
import com.qq.e.ads.banner.ADSize
import com.qq.e.ads.banner.BannerView

class KnowledgeAdapter(val ctx: Context, val datas: List<Any>) : BaseAdapter<Any>() {

    init {
        data = datas
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_ITEM) {
            return ItemViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.list_item_knowledge, parent, false)
            )
        } else {
            return FootViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.list_footer, parent, false)
            )
        }
    }

    /**
     * The footer holder is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                val knowledge = datas[position] as Knowledge
                // position % 5 == 1 picks positions 1, 6, 11 and so on.
                holder.bindKnowledge(knowledge, ctx, position % 5 == 1)
            }

        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindKnowledge(kl: Knowledge, ctx: Context, showAd: Boolean) {
            itemView.findViewById<TextView>(R.id.title).text = kl.title
            itemView.findViewById<TextView>(R.id.name).text = kl.name
            // Html.fromHtml turns the memo's markup into styled text.
            itemView.findViewById<TextView>(R.id.memo).text = Html.fromHtml(kl.memo)
            // Only the memo text is clickable, and it opens DetailActivity with the entry id and
            // type 1.
            itemView.findViewById<TextView>(R.id.memo).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(ctx, DetailActivity::class.java)
                    intent.putExtra("id", kl.id)
                    intent.putExtra("type", 1)
                    ctx.startActivity(intent)
                    (ctx as Activity).overridePendingTransition(R.anim.in_rightleft,  R.anim.out_rightleft)
                }
            })
            try {
                // Each bind of an ad row replaces the banner a rebound holder already has.
                if (showAd) {
                    // The banner needs an Activity, so ctx is cast, and a context that is not an
                    // Activity throws into the catch that follows.
                    val bv =
                        BannerView(ctx as Activity, ADSize.BANNER, MyApp.adQqAppId, MyApp.adQqBannerId)
                    itemView.findViewById<LinearLayout>(R.id.ad_view).removeAllViews()
                    itemView.findViewById<LinearLayout>(R.id.ad_view).addView(bv)
                    // Loading starts only after the banner is placed in the ad_view slot.
                    bv.loadAD()
                } else {
                    // Rows without an ad clear any banner left over from a reused holder.
                    itemView.findViewById<LinearLayout>(R.id.ad_view).removeAllViews()
                }
            } catch (any: Exception) {
                // Nothing
            }
        }
    }
}

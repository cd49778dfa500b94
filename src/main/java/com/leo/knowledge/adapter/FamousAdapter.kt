/*
 * Lists Famous entries as cards with share and copy actions, and adds the inherited footer row
 * while load-more is on. The constructor hands ctx and datas to the base so that counting and view
 * types use the same list, while binding reads datas directly. Every fourth card, starting at
 * position 1, loads a banner ad into its ad_view slot.
 */
package com.leo.knowledge.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.leo.knowledge.MyApp
import com.leo.knowledge.R
import com.leo.knowledge.Utils.Misc
import com.leo.knowledge.model.Famous
import com.leo.knowledge.widget.ImageText
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory
import com.miui.zeus.mimo.sdk.listener.MimoAdListener
import com.xiaomi.ad.common.pojo.AdType
import com.youth.xframe.utils.log.XLog

class FamousAdapter(val ctx: Context, val datas: List<Any>) : BaseAdapter<Any>() {

    /**
     * Must run before the adapter is attached, because the base's item count dereferences data.
     */
    init {
        context = ctx
        data = datas
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_ITEM) {
            return ItemViewHolder(
                LayoutInflater.from(
                    context
                ).inflate(R.layout.list_item_famous, parent, false)
            )
        } else {
            return FootViewHolder(
                LayoutInflater.from(
                    context
                ).inflate(R.layout.list_footer, parent, false)
            )
        }
    }

    /**
     * Footer holders get no binding, since their layout is static.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                val famous = datas[position] as Famous
                // position % 4 == 1 picks positions 1, 5, 9 and so on for an ad.
                holder.bindFamous(famous, ctx, position % 4 == 1)
            }

        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindFamous(fs: Famous, ctx: Context, showAd: Boolean) {
            itemView.findViewById<TextView>(R.id.title).text = fs.name
            itemView.findViewById<TextView>(R.id.content).text = fs.content
            // Click handlers are set on every bind, so a recycled holder acts on the entry it
            // shows now.
            itemView.findViewById<ImageText>(R.id.share).setOnClick(object :
                ImageText.OnItemClickListener {
                override fun onClick() {
                    XLog.i("share clicked")
                    val intent = Intent()
                    // A plain-text send intent shown through a chooser lets the user pick any app
                    // that accepts shared text.
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(Intent.EXTRA_TEXT, fs.content)
                    intent.type = "text/plain"
                    ctx.startActivity(Intent.createChooser(intent, "http://app.example"))
                }
            })
            itemView.findViewById<ImageText>(R.id.copy).setOnClick(object :
                ImageText.OnItemClickListener {
                override fun onClick() {
                    XLog.i("copy clicked")
                    // Copies the content and confirms it with a toast.
                    Misc.copy(fs.content)
                    Misc.toast("复制成功!")
                }
            })
            if (showAd) {
                // The ad worker gets this row's ad_view as its container, and only the present and
                // click events are logged.
                val adWorker = AdWorkerFactory.getAdWorker(
                    ctx,
                    itemView.findViewById<LinearLayout>(R.id.ad_view),
                    object : MimoAdListener {
                        override fun onAdPresent() {
                            XLog.e("onAdPresent")
                        }

                        override fun onAdClick() {
                            XLog.e("onAdClick")
                        }

                        override fun onAdDismissed() {

                        }

                        override fun onStimulateSuccess() {

                        }

                        override fun onAdFailed(s: String) {

                        }

                        override fun onAdLoaded(p0: Int) {

                        }

                    },
                    AdType.AD_BANNER
                )
                adWorker.loadAndShow(MyApp.adBannerId)
            } else {
                // A recycled holder that showed an ad earlier is emptied, so rows without an ad
                // carry no leftover banner.
                itemView.findViewById<LinearLayout>(R.id.ad_view).removeAllViews()
            }
        }
    }
}

/*
 * Shows Xhy entries as rows with a title, question text, share and copy buttons, and a banner ad
 * slot shown on every fourth row. As in the type list, view type chooses an item or footer layout,
 * and only item rows are bound from datas at the same position. Binding sends share to a system
 * chooser with the question as plain text, and copy to the clipboard with a toast. It then either
 * loads a banner into the row's ad container or empties that container.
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
import com.leo.knowledge.model.Xhy
import com.leo.knowledge.widget.ImageText
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory
import com.miui.zeus.mimo.sdk.listener.MimoAdListener
import com.xiaomi.ad.common.pojo.AdType
import com.youth.xframe.utils.log.XLog

class XhyAdapter(val ctx: Context, val datas: List<Any>) : BaseAdapter<Any>() {

    init {
        // Both context and data go to the base class; onCreateViewHolder inflates with this stored
        // context rather than the parent's.
        context = ctx
        data = datas
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == BaseAdapter.TYPE_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_xhy, parent, false)
            return ItemViewHolder(view)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.list_footer, parent, false)
        return BaseAdapter.FootViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val xhy = datas[position] as Xhy
            // The ad flag is true at positions 1, 5, 9 and so on, since only those leave remainder
            // 1 when divided by 4; position 4 gives 0 and shows no ad.
            holder.bindXhy(xhy, ctx, position % 4 ==1)
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Runs on every bind, so a recycled row's listeners are replaced each time, and each
         * handler captures this row's xhy.
         */
        fun bindXhy(xhy: Xhy, ctx: Context, showAd: Boolean) {
            val title = itemView.findViewById<TextView>(R.id.title)
            title.text = xhy.key

            val content = itemView.findViewById<TextView>(R.id.content)
            content.text = xhy.question

            val share = itemView.findViewById<ImageText>(R.id.share)
            share.setOnClick(object : ImageText.OnItemClickListener {
                override fun onClick() {
                    XLog.i("share clicked")
                    val sharingIntent = Intent()
                    // ACTION_SEND with a text extra and the text/plain type lets the chooser list
                    // apps that accept shared text.
                    sharingIntent.action = Intent.ACTION_SEND
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, xhy.question)
                    sharingIntent.type = "text/plain"
                    ctx.startActivity(
                        Intent.createChooser(
                            sharingIntent,
                            "http://app.example"
                        )
                    )
                }
            }
            )
            //复制
            val copy = itemView.findViewById<ImageText>(R.id.copy)
            copy.setOnClick(object : ImageText.OnItemClickListener {
                override fun onClick() {
                    XLog.i("copy clicked")
                    // Copies only the question, not the key shown in the title.
                    Misc.copy(xhy.question)
                    Misc.toast("复制成功!")
                }
            }
            )

            if(showAd){
                // A new ad worker is created for this row's ad container on each bind where showAd
                // is true; the listener callbacks only log presentation and clicks.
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

                        override fun onAdFailed(s: String) {
                        }

                        override fun onAdLoaded(i: Int) {
                            // 广告加载成功
                        }

                        override fun onStimulateSuccess() {
                        }
                    },
                    AdType.AD_BANNER
                )

                // 加载并展示广告
                adWorker.loadAndShow(MyApp.adBannerId)
            }else{
                // Clearing the container keeps a recycled row from still showing a banner added
                // while it sat at an ad position.
                itemView.findViewById<LinearLayout>(R.id.ad_view).removeAllViews()
            }

        }
    }
}

/*
 * Shows one article fetched from the server. onCreate reads the "id" and "type" extras, and
 * loadData builds a request URL from MyApp.url, the type's path segment and the id. On success the
 * JSON "data" field is parsed into a Knowledge, which fills the heading, the HTML body and the
 * previous and next labels. Tapping a label opens a new DetailActivity for the neighbouring id and
 * closes this one. A Mimo banner ad is then loaded into the ad_view container.
 */
package com.leo.knowledge

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.leo.knowledge.Utils.Http
import com.leo.knowledge.model.Knowledge
import com.loopj.android.http.AsyncHttpResponseHandler
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory
import com.miui.zeus.mimo.sdk.listener.MimoAdListener
import com.xiaomi.ad.common.pojo.AdType
import com.youth.xframe.utils.log.XLog
import cz.msebera.android.httpclient.Header
import org.json.JSONException
import org.json.JSONObject

class DetailActivity : BaseActivity() {
    private val TAG = "DetailActivity"
    /**
     * A key of urlType. It is 1 when the intent carries no "type" extra.
     */
    private var view_type = 1
    /**
     * Maps view_type to the URL path segment. For example, type 2 with id 7 requests MyApp.url +
     * "history/get?id=7".
     */
    private var urlType: Map<Int, String> = mapOf(1 to "knowledge", 2 to "history")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // A missing "id" extra yields 0, and that value is still sent to the server.
        val id = intent.getIntExtra("id", 0)
        view_type = intent.getIntExtra("type", 1)
        loadData(id)
    }

    fun loadData(id: Int) {
        val url = MyApp.url + urlType[view_type] + "/get?id=" + id
        Http.get(url, null, object : AsyncHttpResponseHandler() {
            // Failures are only logged, so the views stay empty and no ad is requested.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                XLog.e("error code $statusCode", error?.message)
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    // Decoded with the platform default charset.
                    var result = String(responseBody)
                    //JSONObject需要被捕捉异常
                    var jsonObject = JSONObject(result)
                    // getString throws JSONException when "data" is absent. The catch below
                    // swallows it, leaving the views unfilled.
                    var data: String = jsonObject.getString("data")
                    val knowledge: Knowledge = JSON.parseObject(data, Knowledge::class.java)
                    // Sets the activity's own title as well as the in-page heading.
                    title = knowledge.title
                    var art_title = findViewById<TextView>(R.id.art_title)
                    art_title.setText(knowledge.title)
                    val content = findViewById<TextView>(R.id.content)
                    // The body arrives as HTML and is rendered as styled text rather than raw
                    // markup.
                    val htmlText = Html.fromHtml(knowledge.content)
                    content.text = htmlText

                    var tv_pre = findViewById<TextView>(R.id.tv_pre)
                    tv_pre.setText(knowledge.pre_title)
                    var tv_next = findViewById<TextView>(R.id.tv_next)
                    tv_next.setText(knowledge.next_title)

                    tv_pre.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            // Passing the same view_type keeps navigation on the same endpoint.
                            // The following finish() removes this screen, so paging through
                            // articles doesn't stack activities.
                            val intent = Intent(this@DetailActivity, DetailActivity::class.java)
                            intent.putExtra("id", knowledge.pre_id)
                            intent.putExtra("type", view_type)
                            startActivity(intent)
                            finish()
                        }
                    })

                    tv_next.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            val intent = Intent(this@DetailActivity, DetailActivity::class.java)
                            // next_id is read from the Knowledge captured when this response was
                            // parsed.
                            intent.putExtra("id", knowledge.next_id)
                            intent.putExtra("type", view_type)
                            startActivity(intent)
                            finish()
                        }
                    })

                    // The banner is requested only after the content has been parsed and shown,
                    // once per successful load.
                    var adWorker = AdWorkerFactory.getAdWorker(
                        this@DetailActivity,
                        findViewById<LinearLayout>(R.id.ad_view),
                        object : MimoAdListener {
                            override fun onAdPresent() {
                                XLog.e("onAdPresent")
                            }

                            override fun onAdClick() {
                                XLog.e("onAdClick")
                            }

                            override fun onAdDismissed() {}
                            override fun onAdFailed(s: String) {}
                            override fun onAdLoaded(i: Int) {}
                            override fun onStimulateSuccess() {}
                        },
                        AdType.AD_BANNER
                    )
                    adWorker.loadAndShow(MyApp.adBannerId)
                } catch (e: JSONException) {
                    // Only JSONException is caught here, and it is just printed.
                    e.printStackTrace()
                }
            }

        })
    }
}

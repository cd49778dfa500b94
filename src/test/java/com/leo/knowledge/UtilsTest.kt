/*
 * Tests the Utils helpers and a logging class from the ad library: Misc's HMAC-SHA1 and
 * small-image file names, checkNetwork's result codes, the progress dialog, and Http's post and
 * download against the test server. checkNetwork is checked to return 1 when Wi-Fi is connected, 2
 * when only mobile is, and 0 when neither is. The logging test is judged only by what ShadowLog
 * records under a tag that contains "-T-".
 */
package com.leo.knowledge

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import com.leo.knowledge.Utils.Http
import com.leo.knowledge.Utils.Misc
import com.loopj.android.http.BinaryHttpResponseHandler
import com.loopj.android.http.JsonHttpResponseHandler
import com.miui.zeus.a.e
import cz.msebera.android.httpclient.Header
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo

class UtilsTest : AppTest() {

    @Test
    fun hmacAndSmallImageNames() {
        val mac = Misc.HmacSHA1Encrypt("The quick brown fox jumps over the lazy dog", "key")
        // Each byte is printed as two lowercase hex digits; a negative byte prints as its unsigned
        // value, so the digest reads as 40 characters.
        assertEquals("de7c9b85b8b78aa6bc8a7a36f70a90701c9db4d9", mac.joinToString("") { "%02x".format(it) })
        // getImgName puts small_ before the part after the last slash and gives null when there is
        // no slash.
        assertEquals("a/b/small_c.jpg", Misc.getImgName("a/b/c.jpg"))
        assertNull(Misc.getImgName("c.jpg"))
        // getName puts small_ after the last dot and gives null when there is none, as with a/c.
        assertEquals("a/c.small_jpg", Misc.getName("a/c.jpg"))
        assertNull(Misc.getName("a/c"))
    }

    @Test
    fun checkNetworkPrefersWifiThenMobile() {
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        // set() installs an available network of the given type in the given state.
        fun set(type: Int, state: NetworkInfo.State) = connectivity.setNetworkInfo(type,
            ShadowNetworkInfo.newInstance(null, type, 0, true, state))
        set(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED)
        set(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED)
        assertEquals(1, Misc.checkNetwork())
        set(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED)
        assertEquals(2, Misc.checkNetwork())
        set(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED)
        assertEquals(0, Misc.checkNetwork())
        // A Wi-Fi-only device has no mobile network.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null)
        set(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED)
        assertEquals(1, Misc.checkNetwork())
    }

    @Test
    fun progressDialogOpensAndCloses() {
        // closePDialog takes no dialog, so Misc must keep the one that ProgressDialog opened; the
        // test checks that the same dialog closes.
        Misc.ProgressDialog(start(TypeActivity::class.java), "加载中")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        Misc.closePDialog()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun httpPostsAndDownloads() {
        var json: JSONObject? = null
        // A post to type/list with no parameters returns the three categories as JSON.
        Http.post(MyApp.url + "type/list", null, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
                json = response
            }
        })
        assertTrue(await { json != null })
        assertEquals(3, json!!.getJSONArray("data").length())
        var bytes: ByteArray? = null
        // The ".*" pattern lets the binary handler accept any content type; limit=1 returns a
        // single saying.
        Http.download(MyApp.url + "famous/list?limit=1", object : BinaryHttpResponseHandler(arrayOf(".*")) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, binaryData: ByteArray?) {
                bytes = binaryData
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, binaryData: ByteArray?, error: Throwable?) {}
        })
        assertTrue(await { bytes != null })
        // The downloaded bytes are the server's raw JSON body, byte for byte.
        assertEquals("{\"data\":[{\"name\":\"孔子\",\"content\":\"学而不思则罔，思而不学则殆。\"}]}", String(bytes!!))
    }

    @Test
    fun zeusLogGatesByLevelAndSplitsLongMessages() {
        e.b()
        e.d("T", "info")
        e.c("T", "warn")
        e.a(4)
        // e.b() runs again in finally, so it is called even when the long call throws.
        try {
            e.e("T", "x".repeat(6500))
        } finally {
            e.b()
        }
        val logs = ShadowLog.getLogs().filter { it.tag.contains("-T-") }
        // Four entries are expected: a 4-character warning, then the 6500-character message as
        // three verbose pieces of 3000, 3000 and 500.
        assertEquals(listOf(Log.WARN, Log.VERBOSE, Log.VERBOSE, Log.VERBOSE), logs.map { it.type })
        assertEquals(listOf(4, 3000, 3000, 500), logs.map { it.msg.length })
    }
}

/*
 * Tests the famous-saying and two-part-saying screens. Each row carries share and copy ImageText
 * buttons: share starts a chooser wrapping an intent whose EXTRA_TEXT is the saying, and copy puts
 * the same text on the clipboard and shows the toast 复制成功!. A second test shrinks the page size to
 * check that the famous list pages on scroll and keeps the order across pages.
 */
package com.leo.knowledge

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import com.leo.knowledge.adapter.BaseAdapter
import com.leo.knowledge.model.Famous
import com.leo.knowledge.widget.ImageText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SayingsTest : AppTest() {

    /** Opens the screen of [button], then shares and copies its first row; returns the shared text. */
    private fun shareAndCopyFirst(button: Int, title: String, rowCount: Int): String {
        val main = start(MainActivity::class.java)
        main.findViewById<View>(button).performClick()
        assertEquals(title, main.title)
        val lv = rows(main)
        // Both the item count and laid-out rows are awaited, because getChildAt(0) needs a bound
        // row to click.
        assertTrue(await { lv.adapter!!.itemCount == rowCount && lv.childCount > 0 })
        val row = lv.getChildAt(0)
        // The click goes to the view with id item inside the ImageText, which is where its click
        // listener sits.
        row.findViewById<ImageText>(R.id.share).findViewById<View>(R.id.item).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual send intent in EXTRA_INTENT; the saying is read from that
        // inner intent.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        row.findViewById<ImageText>(R.id.copy).findViewById<View>(R.id.item).performClick()
        val clipboard = main.getSystemService(ClipboardManager::class.java)
        assertEquals(shared, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast())
        return shared
    }

    @Test
    fun famousSayingsShareAndCopy() {
        // Five sayings and the footer row.
        assertEquals("学而不思则罔，思而不学则殆。", shareAndCopyFirst(R.id.bt_famous, "名人格言", 6))
    }

    @Test
    fun famousSayingsPageOnScroll() {
        // pageSize is a shared companion var, so it is restored in finally for later tests; with
        // 2, four names need at least two pages.
        MyApp.pageSize = 2
        try {
            val main = start(MainActivity::class.java)
            main.findViewById<View>(R.id.bt_famous).performClick()
            val lv = rows(main)
            val names = { (lv.adapter as BaseAdapter<*>).data!!.map { (it as Famous).name } }
            assertTrue(await { names().size >= 2 })
            // Short rows all fit on the screen, so the next pages may load before any scroll.
            lv.scrollToPosition(lv.adapter!!.itemCount - 1)
            assertTrue(await { names().size >= 4 })
            // Pages are appended, so the first four names keep the server's order across the page
            // boundary.
            assertEquals(listOf("孔子", "孟子", "老子", "荀子"), names().take(4))
        } finally {
            MyApp.pageSize = 10
        }
    }

    @Test
    fun twoPartSayingsShareAndCopy() {
        // Five sayings and the footer row again give 6.
        assertEquals("外甥打灯笼——照舅（旧）", shareAndCopyFirst(R.id.bt_xhy, "歇后语", 6))
    }
}

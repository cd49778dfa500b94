/*
 * Checks the category screens against the server's data: TypeActivity lists three categories and a
 * tap opens that category in KLListActivity, and KLListActivity records in preferences under
 * "page.<id>" how far it has paged, then starts from that page when opened again.
 */
package com.leo.knowledge

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CategoryTest : AppTest() {

    @Test
    fun categoriesListAndOpenOne() {
        val types = start(TypeActivity::class.java)
        val lv = rows(types)
        // One request holds all three; no footer follows.
        assertTrue(await { lv.childCount == 3 })
        assertEquals(3, lv.adapter!!.itemCount)
        assertEquals("地理", lv.getChildAt(1).findViewById<TextView>(R.id.title).text.toString())
        // Row 1 is the second category, 地理; next() checks that its tap asked for KLListActivity
        // and starts it.
        lv.getChildAt(1).findViewById<View>(R.id.item).performClick()
        val list = next(types, KLListActivity::class.java)
        assertTrue(await { rows(list).childCount == 3 })
        assertEquals("珠穆朗玛峰", rows(list).getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun categoryListSavesItsPageAndResumesThere() {
        // Category 1's first page is 10 entries plus the footer row, 11 in all, after which page.1
        // reads 1.
        val lv = rows(start(KLListActivity::class.java, Intent().putExtra("id", 1)))
        assertTrue(await { lv.adapter!!.itemCount == 11 })
        assertEquals(1, MyApp.preferences!!.getInt("page.1", 0))
        lv.scrollToPosition(10)
        // The second page of category 1 is short (2 of 12): paging ends, the footer goes.
        assertTrue(await { lv.adapter!!.itemCount == 12 })
        assertEquals(2, MyApp.preferences!!.getInt("page.1", 0))
        // A new screen for category 1 resumes at saved page 2, so only that page's 2 entries show,
        // starting with 银河系.
        val again = rows(start(KLListActivity::class.java, Intent().putExtra("id", 1)))
        assertTrue(await { again.adapter!!.itemCount == 2 })
        assertEquals("银河系", again.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        // Category 2 was never opened, so its key reads as the default 0.
        assertEquals(0, MyApp.preferences!!.getInt("page.2", 0))
    }
}

/*
 * Covers the knowledge list that MainActivity shows first: switching screens and their titles, the
 * banner row, paging on scroll until a short page, pull-to-refresh starting over, and the floating
 * menu's ordering, category and detail actions. titles() reads the adapter's data list rather than
 * the visible rows, so it also sees entries scrolled off screen. The last test appends a path the
 * server does not know to MyApp.url, so every request fails, and checks that each list's spinner
 * still stops.
 */
package com.leo.knowledge

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.leo.knowledge.adapter.BaseAdapter
import com.leo.knowledge.model.Knowledge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class KnowledgeTest : AppTest() {

    private fun titles(lv: RecyclerView) = (lv.adapter as BaseAdapter<*>).data!!.map { (it as Knowledge).title }

    @Test
    fun startShowsTheKnowledgeListAndTheButtonsSwitchScreens() {
        val main = start(MainActivity::class.java)
        assertEquals("百科知识", main.title)
        assertTrue(await { rows(main).childCount > 1 })
        // Row 1 carries a banner; binding it again keeps one.
        val adRow = rows(main).findViewHolderForAdapterPosition(1)!!
        (rows(main).adapter as BaseAdapter<*>).onBindViewHolder(adRow, 1)
        assertEquals(1, adRow.itemView.findViewById<ViewGroup>(R.id.ad_view).childCount)
        // mapOf keeps insertion order, so the screens are visited history, famous, two-part
        // sayings and back to knowledge last.
        val screens = mapOf(R.id.bt_history to "历史上的今天", R.id.bt_famous to "名人格言", R.id.bt_xhy to "歇后语", R.id.bt_knowledge to "百科知识")
        for ((button, title) in screens) {
            main.findViewById<View>(button).performClick()
            assertEquals(title, main.title)
        }
    }

    @Test
    fun pagesLoadOnScrollUntilAShortPageAndRefreshStartsOver() {
        val main = start(MainActivity::class.java)
        val lv = rows(main)
        // A full page of MyApp.pageSize and the footer row.
        assertTrue(await { lv.adapter!!.itemCount == 11 })
        // Position 10 is the eleventh row, after the 10 entries of the first page.
        assertEquals(BaseAdapter.TYPE_FOOTER, lv.adapter!!.getItemViewType(10))
        // Bringing the footer into view is what asks for the next page.
        lv.scrollToPosition(10)
        // The second page has the other 8 of 18 entries: paging ends and the footer goes.
        assertTrue(await { lv.adapter!!.itemCount == 18 })
        // With 18 rows all entries are shown and the last row is an ordinary item, so no footer
        // follows.
        assertEquals(BaseAdapter.TYPE_ITEM, lv.adapter!!.getItemViewType(17))
        // A refresh drops the loaded pages and reloads the first: 10 entries and the footer again.
        pull(main)
        assertTrue(await { lv.adapter!!.itemCount == 11 })
    }

    @Test
    fun menuReloadsInOrderAndOpensCategoriesAndDetails() {
        val main = start(MainActivity::class.java)
        val lv = rows(main)
        assertTrue(await { titles(lv).size == 10 })
        // Menu buttons are found by title; each order option reloads the first page in that order,
        // awaited by the size coming back to 10.
        buttons(main).first { it.title == "顺序" }.performClick()
        assertTrue(await { titles(lv).size == 10 })
        val ascending = titles(lv)
        assertEquals(listOf("太阳", "月球", "珠穆朗玛峰"), ascending.take(3))
        buttons(main).first { it.title == "倒序" }.performClick()
        assertTrue(await { titles(lv).size == 10 })
        val descending = titles(lv)
        assertEquals(listOf("光年", "银杏", "银河系"), descending.take(3))
        buttons(main).first { it.title == "随机" }.performClick()
        assertTrue(await { titles(lv).size == 10 })
        // A random order is expected to differ from both fixed orders.
        assertNotEquals(ascending, titles(lv))
        assertNotEquals(descending, titles(lv))

        // Reading nextStartedActivity consumes that intent, so the detail check further down sees
        // only the detail's intent.
        buttons(main).first { it.title == "分类" }.performClick()
        assertEquals(TypeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        assertTrue(await { lv.childCount > 1 })
        // Tapping a row's memo opens its detail with type 1 and the id of the first entry in the
        // adapter's data.
        lv.getChildAt(0).findViewById<TextView>(R.id.memo).performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        assertEquals(1, detail.getIntExtra("type", 0))
        assertEquals((lv.adapter as BaseAdapter<*>).data!!.map { (it as Knowledge).id }[0], detail.getIntExtra("id", 0))
    }

    @Test
    fun aFailedLoadStopsTheSpinnerOfEveryList() {
        // Every request gets a 404.
        MyApp.url += "none/"
        // Each screen is switched to and pulled, so every list's failure handler is exercised.
        val main = start(MainActivity::class.java)
        for (button in listOf(R.id.bt_knowledge, R.id.bt_history, R.id.bt_famous, R.id.bt_xhy)) {
            main.findViewById<View>(button).performClick()
            val swipe = pull(main)
            assertTrue(await { !swipe.isRefreshing })
        }
        // The two list activities outside MainActivity get the same check.
        for (list in listOf(start(TypeActivity::class.java), start(KLListActivity::class.java, Intent().putExtra("id", 1)))) {
            val swipe = pull(list)
            assertTrue(await { !swipe.isRefreshing })
        }
    }
}

/*
 * Tests DetailActivity, which takes an entry id and a type in its intent (1 for knowledge, 2 for
 * history) and shows the entry's title, content and the titles of its previous and next entries.
 * Tapping a neighbour finishes the current screen and starts another DetailActivity for that
 * neighbour. failures() counts XLog lines that start with "error code", the text the request
 * failure handlers log, so a failed load is detected by that count going up.
 */
package com.leo.knowledge

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class DetailTest : AppTest() {

    private fun detail(id: Int, type: Int) =
        start(DetailActivity::class.java, Intent().putExtra("id", id).putExtra("type", type))

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * The count is cumulative over the test's log, so the second failure makes it 2, not 1.
     */
    private fun failures() = ShadowLog.getLogsForTag("XLog").count { it.msg.startsWith("error code") }

    @Test
    fun knowledgeDetailShowsItsNeighboursAndOpensThem() {
        val detail = detail(2, 1)
        assertTrue(await { text(detail, R.id.art_title) == "月球" })
        assertEquals("月球总是以同一面朝向地球。", text(detail, R.id.content).trim())
        assertEquals("太阳", text(detail, R.id.tv_pre))
        assertEquals("珠穆朗玛峰", text(detail, R.id.tv_next))
        detail.findViewById<View>(R.id.tv_pre).performClick()
        // Following a neighbour closes this screen rather than stacking a new one on top of it.
        assertTrue(detail.isFinishing)
        val previous = next(detail, DetailActivity::class.java)
        assertTrue(await { text(previous, R.id.art_title) == "太阳" })
        // 太阳 is the first entry, so it has no previous title and tv_pre is left empty.
        assertEquals("", text(previous, R.id.tv_pre))
    }

    @Test
    fun historyDetailOpensTheNextEventOfTheSameDay() {
        val detail = detail(2, 2)
        assertTrue(await { text(detail, R.id.art_title) == "阿波罗11号登月" })
        // For history, the neighbours are other events of the same day.
        assertEquals("刺杀希特勒的七月密谋失败", text(detail, R.id.tv_pre))
        detail.findViewById<View>(R.id.tv_next).performClick()
        val following = next(detail, DetailActivity::class.java)
        assertTrue(await { text(following, R.id.art_title) == "海盗1号在火星着陆" })
    }

    @Test
    fun unknownIdOrUnreachableServerLeavesTheScreenEmpty() {
        // Id 999 is not in the server's data, so the load fails once and the title stays empty.
        val unknown = detail(999, 1)
        assertTrue(await { failures() == 1 })
        assertEquals("", text(unknown, R.id.art_title))
        // With the server stopped, the next request's connection is refused.
        server.stop()
        val unreachable = detail(1, 1)
        // The HTTP library retries a refused connection a few times before it gives up.
        assertTrue(await(15) { failures() == 2 })
        assertEquals("", text(unreachable, R.id.art_title))
    }
}

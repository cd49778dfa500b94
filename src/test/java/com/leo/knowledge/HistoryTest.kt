/*
 * Drives the history screen inside MainActivity, whose floating menu buttons are, in order, a date
 * picker, the previous day and the next day. The title shows the chosen day as month-day without
 * padding, and that day's events load into the list; tapping an event starts DetailActivity with
 * the event's id and type 2.
 */
package com.leo.knowledge

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

class HistoryTest : AppTest() {

    /**
     * The history screen is reached the way a user reaches it, by tapping its button on the main
     * screen.
     */
    private fun history(): MainActivity {
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.bt_history).performClick()
        return main
    }

    @Test
    fun dayPickedInTheDialogShowsItsEventsThatOpenTheirDetail() {
        val main = history()
        assertEquals("历史上的今天", main.title)
        buttons(main)[0].performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The picker counts months from 0: July is 6, sent as m=7.
        dialog.updateDate(2020, 6, 20)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val lv = rows(main)
        assertTrue(await { lv.childCount == 3 })
        // Two rows, Apollo's among them, plus the footer row make the three children awaited
        // above.
        assertEquals("历史上的今天 7-20", main.title)
        // The arrows step from the day picked.
        buttons(main)[2].performClick()
        assertEquals("历史上的今天 7-21", main.title)
        buttons(main)[1].performClick()
        assertTrue(await { lv.childCount == 3 })
        // texts() joins the row's date and title with " | ".
        assertEquals("1969-07-20 | 阿波罗11号登月", texts(lv.getChildAt(1)))
        lv.getChildAt(1).findViewById<View>(R.id.item).performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(2, detail.getIntExtra("id", 0))
        assertEquals(2, detail.getIntExtra("type", 0))
    }

    @Test
    fun previousAndNextDayMoveFromToday() {
        val main = history()
        val today = LocalDate.now()
        buttons(main)[1].performClick()
        // One step back from today; two steps forward then pass today and land on tomorrow.
        assertEquals("历史上的今天 ${today.minusDays(1).monthValue}-${today.minusDays(1).dayOfMonth}", main.title)
        buttons(main)[2].performClick()
        buttons(main)[2].performClick()
        assertEquals("历史上的今天 ${today.plusDays(1).monthValue}-${today.plusDays(1).dayOfMonth}", main.title)
    }
}

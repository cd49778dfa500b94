/*
 * Tests behaviour common to the app's screens: a fullscreen window, the in_rightleft enter
 * animation on startActivity, going back on a rightward swipe or the home item with slide_in_left,
 * BackGestureListener opening its goActivity on a leftward swipe, and the ImageText widget. at()
 * builds a MotionEvent at (x, y), a move unless another action is given, with fixed times. Swipes
 * are replayed through dispatchTouchEvent as a down followed by moves.
 */
package com.leo.knowledge

import android.content.Intent
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import com.leo.knowledge.Utils.BackGestureListener
import com.leo.knowledge.widget.ImageText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

class ScreenTest : AppTest() {

    private fun at(x: Float, y: Float, action: Int = MotionEvent.ACTION_MOVE) = MotionEvent.obtain(0, 10, action, x, y, 0)

    @Test
    fun screensAreFullscreenSlideInAndGoBackOnARightSwipeOrUp() {
        val screen = start(TypeActivity::class.java)
        // The fullscreen flag must be among the window's flags.
        assertTrue(screen.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        screen.startActivity(Intent(screen, DetailActivity::class.java))
        assertEquals(R.anim.in_rightleft, shadowOf(screen).pendingTransitionEnterAnimationResourceId)
        // A down at (20, 100) and a move to (220, 110): 200 px right and only 10 down, which
        // counts as a back swipe and finishes the screen.
        screen.dispatchTouchEvent(at(20f, 100f, MotionEvent.ACTION_DOWN))
        screen.dispatchTouchEvent(at(220f, 110f))
        assertTrue(screen.isFinishing)

        val other = start(TypeActivity::class.java)
        // The home item in the action bar finishes the screen as well.
        other.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(other.isFinishing)
        // finish() is called again to read the transition that finishing sets.
        other.finish()
        assertEquals(android.R.anim.slide_in_left, shadowOf(other).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun leftSwipeOpensGoActivityAndDiagonalsDoNothing() {
        val screen = start(TypeActivity::class.java)
        val listener = BackGestureListener(screen)
        // A move 150 px left with no goActivity set returns false and starts nothing.
        assertFalse(listener.onScroll(at(200f, 0f), at(50f, 10f), 0f, 0f))
        // goActivity is a static field, so it is reset in finally to keep it from leaking into
        // other tests.
        BackGestureListener.goActivity = DetailActivity::class.java
        try {
            // From (0, 0) to (150, 80) is diagonal: the listener returns false and nothing opens.
            assertFalse(listener.onScroll(at(0f, 0f), at(150f, 80f), 0f, 0f))
            // One swipe opens it once, however many moves follow past the threshold.
            screen.dispatchTouchEvent(at(200f, 0f, MotionEvent.ACTION_DOWN))
            screen.dispatchTouchEvent(at(50f, 10f))
            screen.dispatchTouchEvent(at(40f, 10f))
            assertEquals(DetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
            // A second read finds no further start, so the extra move did not open the screen
            // again.
            assertNull(shadowOf(screen).nextStartedActivity)
            // A leftward swipe opens the other screen without closing this one.
            assertFalse(screen.isFinishing)
        } finally {
            BackGestureListener.goActivity = null
        }
    }

    @Test
    fun imageTextShowsItsStyledImageAndTextAndTurnsRedWhenClicked() {
        // The image and text come from the widget's styled attributes, here built by Robolectric.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.image, "@drawable/ic_copy").addAttribute(R.attr.text, "复制").build()
        val imageText = ImageText(start(TypeActivity::class.java), attrs)
        val text = imageText.findViewById<TextView>(R.id.it_text)
        assertEquals("复制", text.text.toString())
        assertNotNull(imageText.findViewById<ImageView>(R.id.it_img).drawable)
        var clicked = false
        imageText.setOnClick { clicked = true }
        imageText.findViewById<View>(R.id.item).performClick()
        assertTrue(clicked)
        // setClicked turns the text to the lred colour.
        imageText.setClicked()
        assertEquals(imageText.resources.getColor(R.color.lred), text.currentTextColor)
    }
}

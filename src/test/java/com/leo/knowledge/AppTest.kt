package com.leo.knowledge

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.getbase.floatingactionbutton.AddFloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.leo.knowledge.server.KnowledgeServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs the stand-in server from stubs/ on a free port of this machine, with MyApp.url pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: KnowledgeServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, so tests never clash with a running server;
        // port() reports it.
        server = KnowledgeServer(KnowledgeServer.DATA, 0)
        // Set after MyApp.onCreate has read server_url, so every screen the test starts talks to
        // this server.
        MyApp.url = "http://localhost:${server.port()}/"
    }

    @After
    fun stopServer() = server.stop()

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Starts the activity that [from] asked for last, checking that it is a [type]. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return start(type, intent)
    }

    fun rows(activity: Activity): RecyclerView = activity.findViewById(R.id.lv)

    /** Pulls the list down as a user does: the spinner turns and the list loads again. */
    fun pull(activity: Activity): SwipeRefreshLayout {
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipe.isRefreshing = true
        // The listener only fires from a real drag, so the test reaches the private mListener
        // field by reflection.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        return swipe
    }

    /** The floating menu's own buttons, in the order they were added. */
    fun buttons(activity: Activity): List<FloatingActionButton> {
        val fab = activity.findViewById<FloatingActionsMenu>(R.id.fab)
        // Drops the AddFloatingActionButton that opens the menu, so index 0 is the first added
        // item.
        return (0 until fab.childCount).map { fab.getChildAt(it) }
            .filter { it is FloatingActionButton && it !is AddFloatingActionButton }.map { it as FloatingActionButton }
    }
}

package com.leo.knowledge

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.leo.knowledge.server.KnowledgeServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The app's start here (see README): starts the stand-in server from stubs/, then MyApp and
 * MainActivity in Robolectric, the app's host; waits for the first page, prints the screen's title
 * and rows, saves a screenshot to target/start.png and exits.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        // MyApp.url is not changed here, so server_url must point at KnowledgeServer.PORT, where
        // main started the server.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val lv = activity.findViewById<RecyclerView>(R.id.lv)
        await { lv.childCount > 1 }
        println(activity.title)
        for (i in 0 until lv.childCount) println("- " + texts(lv.getChildAt(i)))
        val root = activity.window.decorView
        // The window has a size only after setup() laid it out; NATIVE graphics mode makes draw
        // produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // target/ must already exist, as FileOutputStream creates no directories.
        FileOutputStream("target/start.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/start.png")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = KnowledgeServer(KnowledgeServer.DATA, KnowledgeServer.PORT)
            // The server is up before the app loads; the test runs in this process, with
            // Robolectric as host.
            val result = JUnitCore.runClasses(Start::class.java)
            server.stop()
            result.failures.forEach { println(it.trace) }
            // Exit code 1 on any failure, after the traces are printed.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

/**
 * Runs the main looper, 50 ms of its clock at a time, until the condition holds or about the given
 * seconds of real time have passed (Robolectric's clock is not the wall clock).
 */
fun await(seconds: Int = 5, condition: () -> Boolean): Boolean {
    // seconds * 50 rounds with a 20 ms sleep each: 5 gives 250 rounds, about 5 s plus the work
    // done.
    for (i in 0 until seconds * 50) {
        if (condition()) return true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The sleep gives the HTTP thread real time to answer; idling the looper alone would not
        // wait for it.
        Thread.sleep(20)
    }
    // One last check once the time runs out.
    return condition()
}

/** The texts that a view shows, joined. */
fun texts(view: View): String = when (view) {
    is TextView -> view.text.toString()
    is ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" | ")
    else -> ""
}

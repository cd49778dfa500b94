/*
 * Base for the app's screens. onCreate makes the window full screen, enables the action bar's up
 * button, gets the notification service and builds a gesture detector with a BackGestureListener.
 * While the back-gesture flag is on, dispatchTouchEvent passes every touch to that detector, and a
 * subclass can turn the flag off through setNeedBackGesture. Resume and pause are reported to the
 * Umeng MobclickAgent, and startActivity and finish add slide transitions.
 */
package com.leo.knowledge

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.leo.knowledge.Utils.BackGestureListener
import com.umeng.analytics.MobclickAgent

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Created in onCreate. dispatchTouchEvent dereferences it with !!, so a touch dispatched
     * before onCreate has run would throw.
     */
    var mGestureDetector: GestureDetector? = null

    internal var toolbar: Toolbar? = null

    protected var notificationManager: NotificationManager? = null

    /**
     * Defaults to true, so every subclass handles the back gesture unless it calls
     * setNeedBackGesture(false).
     */
    private var mNeedBackGesture = true

    protected fun notifyNewMessage() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        //全屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        initGestureDetector()
    }

    private fun initGestureDetector() {
        // The null check keeps an existing detector instead of building a second one.
        if (mGestureDetector == null) {
            mGestureDetector = GestureDetector(applicationContext, BackGestureListener(this))
        }
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (mNeedBackGesture) {
            // When the detector reports the event as handled, super.dispatchTouchEvent is skipped
            // and the view hierarchy never receives that event.
            return mGestureDetector!!.onTouchEvent(ev) || super.dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 是否需要处理滑动返回的手势
     * @param needBackGesture
     */
    fun setNeedBackGesture(needBackGesture: Boolean) {
        mNeedBackGesture = needBackGesture
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Both ids trigger onBackPressed, yet the method still returns the superclass result
        // rather than true.
        if (itemId == android.R.id.home || itemId == android.R.id.navigationBarBackground) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onResume() {
        super.onResume()
        // Paired with the MobclickAgent.onPause call in onPause so the agent sees matching resume
        // and pause events.
        MobclickAgent.onResume(this)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish, which is when a pending transition override takes effect for
        // the closing screen.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }


    override fun startActivity(i: Intent) {
        super.startActivity(i)
        // Every startActivity call from a subclass gets this right-to-left animation, including
        // DetailActivity's previous and next navigation.
        overridePendingTransition(R.anim.in_rightleft, R.anim.out_rightleft)
    }

    companion object {
        private val TAG = BaseActivity::class.java.simpleName
    }
}

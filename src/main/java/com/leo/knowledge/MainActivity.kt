package com.leo.knowledge

import android.os.Bundle
import android.view.View

/**
 * The launcher: one screen each for knowledge, history, famous and two-part sayings, switched by the
 * buttons below the list.
 */
class MainActivity : BaseActivity() {
    private val fragments = listOf(KnowledgeFragment(), HistoryFragment(), FamousFragment(), XhyFragment())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val buttons = listOf(R.id.bt_knowledge, R.id.bt_history, R.id.bt_famous, R.id.bt_xhy)
        for (i in buttons.indices) {
            findViewById<View>(buttons[i]).setOnClickListener { show(fragments[i]) }
        }
        show(fragments[0])
    }

    private fun show(fragment: ListFragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
        // commitNow attaches the fragment before returning, so its activity is set when viewInit
        // runs; with an asynchronous commit it could still be null.
        fragment.viewInit()
    }
}

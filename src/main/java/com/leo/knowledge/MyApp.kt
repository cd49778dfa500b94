package com.leo.knowledge

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * The application: the server address (the server_url setting), paging and ad settings, and the
 * shared preferences and context that the screens and utilities read through the companion.
 */
class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        // Callers append paths such as "type/list" directly, so this value must end with a slash;
        // tests overwrite it afterwards.
        url = getString(R.string.server_url)
        preferences = getSharedPreferences("knowledge", Context.MODE_PRIVATE)
        editor = preferences!!.edit()
    }

    companion object {
        var url: String = ""
        /**
         * The limit of each paged request; tests set 2 and restore 10, since the companion
         * outlives a single screen.
         */
        var pageSize = 10
        var adBannerId = "banner"
        var adQqAppId = "app"
        var adQqBannerId = "banner"
        var preferences: SharedPreferences? = null
        var editor: SharedPreferences.Editor? = null
        var context: Context? = null
    }
}

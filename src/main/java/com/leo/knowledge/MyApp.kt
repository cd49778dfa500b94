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
        c = applicationContext
        url = getString(R.string.server_url)
        perferences = getSharedPreferences("knowledge", Context.MODE_PRIVATE)
        pe = perferences!!.edit()
    }

    companion object {
        var url: String = ""
        var pageSize = 10
        var adBannerId = "banner"
        var adQqAppId = "app"
        var adQqBannerId = "banner"
        var perferences: SharedPreferences? = null
        var pe: SharedPreferences.Editor? = null
        var c: Context? = null
    }
}

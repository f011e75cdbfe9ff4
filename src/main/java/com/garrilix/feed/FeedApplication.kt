/*
 * Sets AppHolder.appContext to the application and ApiService.instance to a new LocalApiServer in
 * Application.onCreate, before any activity starts.
 */
package com.garrilix.feed

import android.app.Application
import com.garrilix.common.app.AppHolder
import com.garrilix.common.network.ApiService
import com.garrilix.server.LocalApiServer

class FeedApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppHolder.appContext = this
        ApiService.instance = LocalApiServer()
    }
}

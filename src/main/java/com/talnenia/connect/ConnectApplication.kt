/*
 * Sets up the app's process-wide services once at start: preferences named after the package, Hawk
 * storage, the Koin module built from this context, and a Picasso singleton whose downloads go
 * through RetrofitClient.client.
 */
package com.talnenia.connect

import android.app.Application
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.talnenia.connect.di.appModule
import com.talnenia.connect.retrofit.RetrofitClient
import org.koin.standalone.StandAloneContext

class ConnectApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Prefs.Builder().setContext(this).setPrefsName(packageName).build()
        Hawk.init(this).build()
        // Prefs and Hawk are built before Koin starts, so anything appModule creates at start
        // finds them ready.
        StandAloneContext.startKoin(listOf(appModule(this)))
        // Images load through the API's client, so that the connect.server setting covers them too. A process
        // sets this once (under tests, the first application's instance stays).
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(this).downloader(OkHttp3Downloader(RetrofitClient.client)).build()) }
    }
}

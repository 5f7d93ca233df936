package com.talnenia.connect

import android.app.Application
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.di.appModule
import org.koin.standalone.StandAloneContext

class ConnectApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Prefs.Builder().setContext(this).setPrefsName(packageName).build()
        Hawk.init(this).build()
        StandAloneContext.startKoin(listOf(appModule(this)))
    }
}

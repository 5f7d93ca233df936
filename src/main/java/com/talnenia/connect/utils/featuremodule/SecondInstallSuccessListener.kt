package com.talnenia.connect.utils.featuremodule

import android.util.Log
import com.google.android.play.core.tasks.OnSuccessListener
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper.ModuleInstallListener

internal class SecondInstallSuccessListener(
    private val tag: String,
    private val listener: ModuleInstallListener
) : OnSuccessListener<Int> {

    override fun onSuccess(sessionId: Int?) {
        Log.i(tag, "install session $sessionId")
        listener.onSuccess()
    }
}

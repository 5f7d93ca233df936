/*
 * Turns a failed Play Core install task into a callback on the app's ModuleInstallListener: it
 * logs the exception under the given tag, then passes on its localized message.
 */
package com.talnenia.connect.utils.featuremodule

import android.util.Log
import com.google.android.play.core.tasks.OnFailureListener
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper.ModuleInstallListener

internal class FirstInstallFailureListener(
    private val tag: String,
    private val listener: ModuleInstallListener
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        Log.e(tag, exception.toString())
        listener.onFailure(exception.localizedMessage)
    }
}

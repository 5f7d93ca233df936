/*
 * A session state listener for split installs: it starts the target activity through
 * ModuleNavigationHelper when its module reports INSTALLED, and shows a toast on FAILED.
 */
package com.talnenia.connect.utils.featuremodule

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus

/**
 * Launches activityName once moduleName has been installed.
 */
internal class InstallAndLaunchListener(
    private val context: Context,
    private val activityName: String,
    private val bundle: Bundle?,
    private val moduleName: String
) : SplitInstallStateUpdatedListener {

    override fun onStateUpdate(state: SplitInstallSessionState) {
        // Updates for sessions that do not include this module are ignored, so the listener reacts
        // only to its own module.
        if (!state.moduleNames().contains(moduleName)) return
        // Other statuses, such as downloading or installing, fall through the when with no action.
        when (state.status()) {
            SplitInstallSessionStatus.INSTALLED ->
                ModuleNavigationHelper.startActivity(context, activityName, bundle, moduleName)
            SplitInstallSessionStatus.FAILED ->
                Toast.makeText(context, "Module install failed", Toast.LENGTH_SHORT).show()
        }
    }
}

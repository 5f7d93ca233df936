/*
 * Opens activities that live in dynamic feature modules, installing a module first when needed.
 * startActivity launches only if SplitInstallManager already lists the module as installed, and
 * otherwise shows a toast. installAndLaunchModule hands off to startActivity when the module is
 * present; if not, it registers InstallAndLaunchListener and starts an install request.
 * installModule only installs the module and reports the result through ModuleInstallListener,
 * using the success and failure adapters. Each call creates its own SplitInstallManager from the
 * context, so the calls share no state.
 */
package com.talnenia.connect.utils.featuremodule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest

class ModuleNavigationHelper {
    companion object {
        fun startActivity(
            context: Context,
            activityName: String,
            bundle: Bundle? = null,
            moduleName: String
        ) {
            val splitInstallManager = SplitInstallManagerFactory.create(context)
            val intent = Intent().apply {
                // An empty name throws before the install check runs, so the exception reaches
                // callers even when the module is installed.
                if (activityName.isNotEmpty()) {
                    setClassName("com.example.connect", activityName)
                } else {
                    throw Exception("Invalid activity name")
                }

                bundle?.let { putExtras(it) }
            }

            if (splitInstallManager.installedModules.contains(moduleName)) {
                context.startActivity(intent)
            } else {
                Toast.makeText(context, "Module not installed", Toast.LENGTH_SHORT).show()
            }
        }

            fun installAndLaunchModule(
                context: Context,
                moduleName: String,
                activityName: String,
                bundle: Bundle? = null,
            ) {

                val splitInstallManager = SplitInstallManagerFactory.create(context)
                val intent = Intent().apply {
                    if (activityName.isNotEmpty()) {
                        setClassName("com.example.connect", activityName)
                    } else {
                        throw Exception("Invalid activity name")
                    }

                    bundle?.let { putExtras(it) }
                }

                // If the module is already installed, startActivity builds its own intent and
                // checks the installed state again.
                if (splitInstallManager.installedModules.contains(moduleName)) {
                    startActivity(context,activityName,bundle, moduleName, )
                } else {
                    // The listener is registered on the manager before startInstall, so it is
                    // already in place when the new session reports its status.
                    splitInstallManager.registerListener(
                        InstallAndLaunchListener(
                            context,
                            activityName,
                            bundle,
                            moduleName
                        )
                    )
                    val request = SplitInstallRequest
                        .newBuilder()
                        .addModule(moduleName)
                        .build()

                    splitInstallManager.startInstall(request)
                }
            }

        fun installModule(context: Context, moduleName: String, listener: ModuleInstallListener){
            val splitInstallManager = SplitInstallManagerFactory.create(context)
            val request = SplitInstallRequest
                .newBuilder()
                .addModule(moduleName)
                .build()

            val tag ="splitinstall"
            // The result goes to the caller's listener through the returned Task's success and
            // failure callbacks, not through session status updates.
            splitInstallManager
                .startInstall(request)
                .addOnSuccessListener(FirstInstallSuccessListener(tag, listener))
                .addOnFailureListener(FirstInstallFailureListener(tag,listener))
        }


    }
    /**
     * Contract for the installModule caller. When the task fails, onFailure receives the
     * exception's localized message.
     */
    interface ModuleInstallListener {
        fun onSuccess()
        fun onFailure(error: String)
    }
}

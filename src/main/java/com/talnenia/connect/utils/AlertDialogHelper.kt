/*
 * Shows a rationale dialog before the runtime storage permission request; Cancel closes it without
 * asking.
 */
package com.talnenia.connect.utils

import android.Manifest
import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

/**
 * Explains why the storage permission is needed and, on Allow, asks for it with request code 1; the
 * activity's onRequestPermissionsResult carries on from there.
 */
class AlertDialogHelper {

    /**
     * The activity passed in both hosts the dialog and receives the permission result, so it has
     * to be the one that handles it.
     */
    fun showDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle("Permission needed")
            .setMessage("Allow access to your photos to pick an image.")
            .setPositiveButton("Allow") { _, _ ->
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}

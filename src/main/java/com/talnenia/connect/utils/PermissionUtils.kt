/*
 * Checks runtime permissions for an activity and asks for any that are missing. Each method reads
 * the grant states with ContextCompat, collects the ones not granted and requests them in one
 * dialog under Constants.PERMISSIONS_CODE. True means nothing was missing. False means a request
 * was started; its answer arrives later in the activity's onRequestPermissionsResult, where both
 * methods share the same request code.
 */
package com.talnenia.connect.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import java.util.ArrayList

object PermissionUtils {


    /**
     * Example: on Android 9 with read granted and write denied, only WRITE_EXTERNAL_STORAGE is
     * requested and false is returned.
     */
    fun checkAndRequestPermission(activity: Activity): Boolean {
        //Getting permission status
        val write = ContextCompat.checkSelfPermission(
            activity.baseContext,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val read = ContextCompat.checkSelfPermission(
            activity.baseContext,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val mediaLocation = ContextCompat.checkSelfPermission(
            activity.baseContext,
            Manifest.permission.ACCESS_MEDIA_LOCATION
        )


        //Adding all non-granted permission
        val listPermissionsNeeded = ArrayList<String>()
        if (write != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (read != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // ACCESS_MEDIA_LOCATION exists from Android 10 on; older devices never grant it.
        if (mediaLocation != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_MEDIA_LOCATION)
        }

        //If any permission not granted, requesting for it
        if (listPermissionsNeeded.isNotEmpty()) {
            // The request is asynchronous and returns before the user answers, so false does not
            // mean denied.
            ActivityCompat.requestPermissions(
                activity,
                listPermissionsNeeded.toTypedArray(),
                Constants.PERMISSIONS_CODE
            )
            return false
        }
        return true
    }

    /**
     * Same flow as checkAndRequestPermission but for READ_PHONE_STATE alone, so the list holds at
     * most one entry.
     */
    fun checkReadStatePermission(activity: Activity): Boolean {
        //Getting permission status
        val read = ContextCompat.checkSelfPermission(
            activity.baseContext,
            Manifest.permission.READ_PHONE_STATE
        )


        //Adding all non-granted permission
        val listPermissionsNeeded = ArrayList<String>()
        if (read != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE)
        }
        //If any permission not granted, requesting for it
        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                activity,
                listPermissionsNeeded.toTypedArray(),
                Constants.PERMISSIONS_CODE
            )
            return false
        }
        return true
    }

}

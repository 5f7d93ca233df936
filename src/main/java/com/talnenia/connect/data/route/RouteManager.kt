/*
 * Starts the activity of class clazz with every entry of bundle copied into the Intent's extras.
 * It holds no state, so AppModule makes a new instance per injection.
 */
package com.talnenia.connect.data.route

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Opens a screen with the given extras.
 */
class RouteManager {

    fun startRoute(context: Context, bundle: Bundle, clazz: Class<*>) {
        context.startActivity(Intent(context, clazz).putExtras(bundle))
    }
}

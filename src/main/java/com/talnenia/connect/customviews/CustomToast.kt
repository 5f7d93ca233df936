/*
 * Shows a message as a short, standard Toast in the context it was built with.
 */
package com.talnenia.connect.customviews

import android.content.Context
import android.widget.Toast

class CustomToast(private val context: Context) {

    fun setCustomToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

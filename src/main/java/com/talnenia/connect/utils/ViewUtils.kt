/*
 * Shows a view, or hides it with GONE, which also frees its layout space.
 */
package com.talnenia.connect.utils

import android.view.View

object ViewUtils {

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }
}

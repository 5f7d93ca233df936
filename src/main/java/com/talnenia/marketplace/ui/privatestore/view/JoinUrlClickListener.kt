/*
 * Click handler that passes its stored meeting URL to the details activity's openInChrome() on
 * every tap, whatever view was clicked.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.view.View

/**
 * Join on a purchased webinar held on another platform: opens its meeting link in the browser.
 */
internal class JoinUrlClickListener(
    private val url: String,
    private val activity: WebinarDetailsActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.openInChrome(url)
    }
}

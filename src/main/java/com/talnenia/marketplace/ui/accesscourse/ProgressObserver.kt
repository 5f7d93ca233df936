/*
 * Receives RespContentProgress updates, null included, and takes no action on any of them.
 */
package com.talnenia.marketplace.ui.accesscourse

import androidx.lifecycle.Observer
import com.talnenia.connect.model.marketplace.RespContentProgress

internal object ProgressObserver : Observer<RespContentProgress> {
    override fun onChanged(progress: RespContentProgress?) {
    }
}

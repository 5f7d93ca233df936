package com.talnenia.connect.views.payment

import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService

/**
 * Gives the store tab its client of the institute's server.
 */
object TransactionCallback {

    /** Built on each use, so that it follows the server setting in force. */
    val userService: UserService get() = ApiUtils.getUserService()
}

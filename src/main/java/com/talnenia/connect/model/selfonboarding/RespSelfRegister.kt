/*
 * The reply of registerNewUser, with an optional message.
 */
package com.talnenia.connect.model.selfonboarding

data class RespSelfRegister(val message: String? = null)

/*
 * Holds the reply's message text for a sent message, which may be null.
 */
package com.talnenia.connect.admin.model.batch

data class RespSendMessage(val message: String? = null)

/*
 * Holds the reply's message text for a resume request, which may be null.
 */
package com.talnenia.connect.admin.model.content

data class RespResumeAttempt(val message: String? = null)

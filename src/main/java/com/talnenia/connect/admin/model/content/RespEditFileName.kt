/*
 * Holds the reply's message text after a rename, which may be null.
 */
package com.talnenia.connect.admin.model.content

data class RespEditFileName(val message: String? = null)

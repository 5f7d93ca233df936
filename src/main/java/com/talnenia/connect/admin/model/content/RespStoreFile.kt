/*
 * Holds the reply's message text after storing files, which may be null.
 */
package com.talnenia.connect.admin.model.content

data class RespStoreFile(val message: String? = null)

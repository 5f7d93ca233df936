/*
 * An entry pairing an optional folderId with an optional name.
 */
package com.talnenia.connect.model.content

data class RespBatchWiseContent(val folderId: String? = null, val name: String? = null)

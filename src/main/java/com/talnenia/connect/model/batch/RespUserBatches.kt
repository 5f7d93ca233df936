/*
 * A batch entry with an optional _id and name.
 */
package com.talnenia.connect.model.batch

data class RespUserBatches(val _id: String? = null, val name: String? = null)

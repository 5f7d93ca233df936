/*
 * Wraps an optional Data payload and an optional message; both may be null.
 */
package com.talnenia.connect.model.marketplace

data class RespMyCourse(
    val `data`: Data?,
    val message: String?
)

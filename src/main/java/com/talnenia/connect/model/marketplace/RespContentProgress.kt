/*
 * Pairs a message with a Double progress value; nothing here limits its range.
 */
package com.talnenia.connect.model.marketplace

data class RespContentProgress(
    val message: String,
    val progress: Double
)

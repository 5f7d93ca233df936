/*
 * Holds two integers; their field names need backticks because Kotlin identifiers cannot begin
 * with digits.
 */
package com.talnenia.connect.model.marketplace

data class ContentStatus(
    val `5ffcb2df8b94faa3b47344fb`: Int,
    val `5ffcb2ea8b94faa3b47344fd`: Int
)

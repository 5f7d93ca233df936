/*
 * Holds book details in which every field is nullable, so any of them may be absent.
 */
package com.talnenia.connect.model.marketplace

data class BookDetails (
    val isbn: String?,
    val pages: Int?,
    val published_year: String?,
    val publisher_name: String?,
    val shipping_duration: Int?
)

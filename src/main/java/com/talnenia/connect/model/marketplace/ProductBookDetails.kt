/*
 * Immutable record of a book's ISBN and page count, either of which may be null.
 */
package com.talnenia.connect.model.marketplace

data class ProductBookDetails(
    val isbn: String?,
    val pages: Int?
)

/*
 * Holds a cover image and its position as strings, plus an untyped others value.
 */
package com.talnenia.connect.model.marketplace

data class AddToCartImageGallery(
    val cover_image: String,
    val image_position: String,
    val others: Any
)

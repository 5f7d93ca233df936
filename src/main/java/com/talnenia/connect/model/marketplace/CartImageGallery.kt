/*
 * Holds a cover image, its position and a list of other images.
 */
package com.talnenia.connect.model.marketplace

data class CartImageGallery(
    val cover_image: String,
    val image_position: String,
    val others: List<String>
)

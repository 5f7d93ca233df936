/*
 * Pairs an optional cover image with an optional list of other image strings.
 */
package com.talnenia.connect.model.marketplace

data class ImageGallery(
    val cover_image: String?,
    val others: List<String>?
)

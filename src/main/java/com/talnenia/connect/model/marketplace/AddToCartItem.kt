/*
 * Describes one item added to a cart, with whole-number price and payable cost, a duration in
 * days, section strings and a nested image gallery.
 */
package com.talnenia.connect.model.marketplace

data class AddToCartItem(
    val allowed_content_types: Any,
    val committed: Boolean,
    val courses: Any,
    val created_at: String,
    val description: String,
    val duration_days: Int,
    val id: String,
    val image_gallery: AddToCartImageGallery,
    val include_handling_fee: Boolean,
    val orgId: String,
    val payable_cost: Int,
    val price: Int,
    val sections: List<String>,
    val tags: Any,
    val title: String,
    val type: String
)

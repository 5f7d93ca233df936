/*
 * Holds one cart item's fields as an immutable value, with equality, hashing and copy generated by
 * the data class and no logic of its own.
 */
package com.talnenia.connect.model.marketplace

/**
 * allowed_content_types and tags are typed Any, so callers must check their runtime type before
 * using them.
 */
data class ItemCart(
    val allowed_content_types: Any,
    val committed: Boolean,
    val courses: List<String>,
    val created_at: String,
    val description: String,
    val duration_days: Int,
    val id: String,
    val image_gallery: CartImageGallery,
    val include_handling_fee: Boolean,
    val orgId: String,
    val payable_cost: Int,
    val price: Int,
    val sections: List<String>,
    val tags: Any,
    val title: String,
    val type: String
)

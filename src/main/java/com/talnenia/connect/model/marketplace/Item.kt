/*
 * Describes one marketplace item as an immutable record that nests its book details and image
 * gallery.
 */
package com.talnenia.connect.model.marketplace

/**
 * Every field is nullable, so each read, including the nested objects, needs a null check.
 */
data class Item(
    val _id: String?,
    val book_details: BookDetails?,
    val committed: Boolean?,
    val created_at: String?,
    val description: String?,
    val duration_days: Int?,
    val image_gallery: ImageGallery?,
    val orgName: List<String>?,
    val orgId: String?,
    val payable_cost: Double?,
    val price: Double?,
    val progress: Double?,
    val title: String?,
    val type: String?,
    val tags: List<String>?,
)

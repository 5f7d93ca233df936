/*
 * Holds the details of one listing: its price and payable cost as Double, its duration in days,
 * its nested sections, and flags for purchase and handling fee. None of its fields can be null,
 * unlike those in Data and CreatedAt.
 */
package com.talnenia.connect.model.marketplace

data class DetailsData(
    val allowed_content_types: List<String>,
    val book_details: BookDetails,
    val committed: Boolean,
    val courses: List<String>,
    val created_at: String,
    val description: String,
    val duration_days: Int,
    val id: String,
    val image_gallery: ImageGallery,
    val include_handling_fee: Boolean,
    val orgId: String,
    val payable_cost: Double,
    val price: Double,
    val sections: List<Section>,
    val tags: List<String>,
    val title: String,
    val is_purchased: Boolean,
    val type: String
)

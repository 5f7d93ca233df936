/*
 * Immutable record of one marketplace package: price, payable cost, purchase flag and nested
 * gallery, sections, summary and extras; fields typed Any hold values of any shape, so readers
 * must check their type.
 */
package com.talnenia.connect.model.marketplace

data class PackageData(
    val allowed_content_types: List<String>,
    val book_details: Any,
    val courses: List<String>,
    val created_at: String,
    val description: String,
    val duration_days: Any,
    val id: String,
    val image_gallery: ImageGallery,
    val orgId: String,
    val payable_cost: Int,
    val price: Int,
    val sections: List<Section>,
    val summary: Summary,
    val tags: Any,
    val title: String,
    val is_purchased: Boolean,
    val type: Any,
    val extras: Extras,
)

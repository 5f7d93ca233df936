/*
 * Holds one marketplace product record: every field may be null except summary, so each instance
 * must carry a Summary while price, progress and lists may be absent.
 */
package com.talnenia.connect.model.marketplace

data class ProductData(
    val _id: String?,
    val book_details: ProductBookDetails?,
    val committed: Boolean?,
    val courses: List<String>?,
    val created_at: String?,
    val description: String?,
    val duration_days: Int?,
    val image_gallery: ImageGallery?,
    val orgId: String?,
    val payable_cost: Double?,
    val price: Double?,
    val progress: Int?,
    val summary: Summary,
    val sections: List<String>?,
    val title: String?,
    val type: String?
)

/*
 * Records a commitment against a cart and item, with amount, status, progress and dates.
 */
package com.talnenia.connect.model.marketplace

/**
 * Dates are plain strings, and no field may be null.
 */
data class CommitData(
    val address: Address,
    val amount: Double,
    val cartId: String,
    val content_status: ContentStatus,
    val created_at: String,
    val exp_date: String,
    val id: String,
    val item_id: String,
    val orgId: String,
    val progress: Int,
    val status: String,
    val userId: String
)

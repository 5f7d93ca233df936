/*
 * Groups one cart's address, items, fees, payment identifiers and state into a single value.
 */
package com.talnenia.connect.model.marketplace

/**
 * Only payable may be null, so every other field must be supplied.
 */
data class CartData(
    val address: Address,
   val convenience_fee:Double,
    val id: String,
    val items: List<ItemCart>,
    val orderId: String,
    val orgId: String,
    val payable: Double?,
    val razorpay_payment_id: String,
    val razorpay_signature: String,
    val state: String,
    val userId: String,
    val value: Int
)

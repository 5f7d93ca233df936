/*
 * Bundles address, items, amounts and payment identifiers into one record; every field is non-null
 * and has no default.
 */
package com.talnenia.connect.model.marketplace

data class AddToCartData(
    val address: AddToCartAddress,
    val convenience_fee: Int,
    val id: String,
    val items: List<AddToCartItem>,
    val orderId: String,
    val orgId: String,
    val payable: Int,
    val razorpay_payment_id: String,
    val razorpay_signature: String,
    val state: String,
    val userId: String,
    val value: Int
)

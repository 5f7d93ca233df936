/*
 * Request body pairing a cart id with Razorpay order, payment and signature values.
 */
package com.talnenia.connect.model.marketplace

data class ReqCommitCart(
    var cartId: String?, // Nullable
    var razorpay_order_id: String?, // Nullable
    var razorpay_payment_id: String?, // Nullable
    var razorpay_signature: String? // Nullable
)

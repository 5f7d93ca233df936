package com.talnenia.connect.admin.model.tutorpayment

/**
 * What the checkout reported for a paid order, sent so that the server records the payment.
 */
data class ReqPaymentCallback(
    var razorpay_payment_id: String? = null,
    var razorpay_order_id: String? = null,
    var razorpay_signature: String? = null,
    var orgId: String? = null,
    var feeId: String? = null
)

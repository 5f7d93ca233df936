package com.talnenia.connect.model.liveclasses

/**
 * The checkout's success for a lecture's order (LectureGatewayActivity), sent to the server.
 */
data class ReqLectureCallback(
    var razorpay_payment_id: String? = null,
    var razorpay_order_id: String? = null,
    var razorpay_signature: String? = null,
    var orgId: String? = null,
    var paymentType: String? = null,
    var lectureId: String? = null
)

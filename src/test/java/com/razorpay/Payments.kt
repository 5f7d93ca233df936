package com.razorpay

/** What Razorpay's checkout hands over on a success (its setters are package-private): for a test's own call. */
fun paymentData(orderId: String, paymentId: String, signature: String) =
    PaymentData().apply { setOrderId(orderId); setPaymentId(paymentId); setSignature(signature) }

/*
 * A reply message and the Razorpay order id for the payment, both nullable.
 */
package com.talnenia.connect.admin.model.tutorpayment

data class RespTutorPaymentInit(val message: String? = null, val razorpayOrderId: String? = null)

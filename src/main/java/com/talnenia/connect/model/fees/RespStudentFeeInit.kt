/*
 * The reply of studentPaymentInit, holding a razorpayOrderId that is null if absent.
 */
package com.talnenia.connect.model.fees

data class RespStudentFeeInit(val razorpayOrderId: String? = null)

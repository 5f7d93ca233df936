/*
 * Holds the reply's message text after the payment callback, which may be null.
 */
package com.talnenia.connect.admin.model.tutorpayment

data class RespPaymentCallback(val message: String? = null)

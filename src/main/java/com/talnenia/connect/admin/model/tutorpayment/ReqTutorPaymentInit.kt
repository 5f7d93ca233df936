/*
 * The organisation and the tutor fee to start a payment for; both mutable.
 */
package com.talnenia.connect.admin.model.tutorpayment

class ReqTutorPaymentInit {
    var orgId: String? = null
    var tutorFeeId: String? = null
}

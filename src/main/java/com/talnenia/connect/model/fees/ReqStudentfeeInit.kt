/*
 * The body of UserService.studentPaymentInit; orgId and studentFeeId are set after construction.
 */
package com.talnenia.connect.model.fees

class ReqStudentfeeInit {
    var orgId: String? = null
    var studentFeeId: String? = null
}

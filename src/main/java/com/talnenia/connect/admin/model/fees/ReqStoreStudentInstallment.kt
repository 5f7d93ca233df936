package com.talnenia.connect.admin.model.fees

/**
 * One installment for one student of a batch. startDate is the collection date and endDate the
 * reminder date (UTC ISO); amount already includes the internet charge when imposeCharge is set.
 */
data class ReqStoreStudentInstallment(
    var amount: Double? = null,
    var paymentType: String? = null,
    var description: String? = null,
    var startDate: String? = null,
    var endDate: String? = null,
    var batchId: String? = null,
    var studentId: String? = null,
    var orgId: String? = null,
    var imposeCharge: Boolean? = null,
    var isRecurring: Boolean? = null,
    var frequency: String? = null,
    var recurType: String? = null,
    var noOfTimes: String? = null
)

package com.talnenia.connect.admin.model.fees

/**
 * One installment for every student of a batch; the fields mean what they mean in
 * ReqStoreStudentInstallment.
 */
data class ReqStoreBatchFees(
    var amount: Double? = null,
    var paymentType: String? = null,
    var description: String? = null,
    var startDate: String? = null,
    var endDate: String? = null,
    var batchId: String? = null,
    var orgId: String? = null,
    var imposeCharge: Boolean? = null
)

/*
 * Contains just orgId, defaulting to an empty string rather than null.
 */
package com.talnenia.connect.admin.model.feedashboard

data class ReqNotifyPendingFeeStudents(
    var orgId: String? = ""
)

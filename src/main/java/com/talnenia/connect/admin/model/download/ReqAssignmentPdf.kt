/*
 * Holds assignmentId, orgId, quizId and two Boolean flags, all null by default; Gson maps each to
 * its same-named JSON key.
 */
package com.talnenia.connect.admin.model.download

import com.google.gson.annotations.SerializedName

data class ReqAssignmentPdf(
    @SerializedName("assignmentId") var assignmentId: String? = null,
    @SerializedName("orgId") var orgId: String? = null,
    @SerializedName("quizId") var quizId: String? = null,
    @SerializedName("finished") var finished: Boolean? = null,
    @SerializedName("unfinished") var unfinished: Boolean? = null
)

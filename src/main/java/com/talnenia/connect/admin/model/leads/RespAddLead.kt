/*
 * Models the add-lead response, with the created lead nested under result; every field has a
 * default, so keys missing from the JSON leave empty values.
 */
package com.talnenia.connect.admin.model.leads

import com.google.gson.annotations.SerializedName

data class RespAddLead (
    var result: Result? = Result()
) {

    data class Result (
        @SerializedName("leadType")
        var LeadType: String? = "",
        var __v: Int? = 0,
        var _id: String? = "",
        var contact: String? = "",
        var course: List<String>? = emptyList(),
        var created_at: String? = "",
        var deletedAt: String? = "",
        var description : String? = "",
        var name: String? = "",
        var orgId: String? = "",
        var updated_at: String? = ""
    )
}

/*
 * Gson-mapped data for several leads that share one orgId, so no LeadArray entry carries its own
 * orgId.
 */
package com.talnenia.connect.admin.model.leads

import com.google.gson.annotations.SerializedName

data class ReqAddMultipleLeads(
    var leadArray: List<LeadArray>? = emptyList(),
    var orgId: String? = ""
) {
    /**
     * The LeadType property of each entry serializes under the JSON key leadType.
     */
    data class LeadArray(
        @SerializedName("leadType")
        var LeadType: String? = "",
        var contact: String? = "",
        var course: List<String>? = emptyList(),
        var name: String? = ""
    )
}

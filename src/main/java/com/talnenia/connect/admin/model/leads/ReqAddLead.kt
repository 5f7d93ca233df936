/*
 * Gson-mapped data for one lead; the property LeadType serializes under the JSON key leadType.
 */
package com.talnenia.connect.admin.model.leads

import com.google.gson.annotations.SerializedName

data class ReqAddLead(
    @SerializedName("leadType")
    var LeadType: String? = "",
    var contact: String? = "",
    var course: List<String>? = emptyList(),
    var name: String? = "",
    var orgId: String? = ""
)

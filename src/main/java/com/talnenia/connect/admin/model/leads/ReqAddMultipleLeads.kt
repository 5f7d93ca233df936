package com.talnenia.connect.admin.model.leads

/**
 * The single orgId covers every entry in leadArray, since entries carry none.
 */
data class ReqAddMultipleLeads(
    var leadArray: List<LeadArray>? = emptyList(),
    var orgId: String? = ""
) {
    data class LeadArray(
        var LeadType: String? = "",
        var contact: String? = "",
        var course: List<String>? = emptyList(),
        var name: String? = ""
    )
}

package com.talnenia.connect.admin.model.leads

/**
 * Every field defaults to an empty value but stays nullable, so null can still be set.
 */
data class ReqAddLead(
    var LeadType: String? = "",
    var contact: String? = "",
    var course: List<String>? = emptyList(),
    var name: String? = "",
    var orgId: String? = ""
)

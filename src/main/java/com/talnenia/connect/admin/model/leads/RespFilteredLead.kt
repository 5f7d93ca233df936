/*
 * Holds one lead as Gson maps it from JSON; only the leadType key is renamed, to LeadType.
 */
package com.talnenia.connect.admin.model.leads

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a JSON null replaces its default instead of failing.
 */
data class RespFilteredLead(
    @SerializedName("leadType")
    var LeadType: String? = "",
    var __v: Int? = 0,
    var _id: String? = "",
    var contact: String? = "",
    var course: List<String>? = emptyList(),
    var created_at: String? = "",
    var deletedAt: String? = "",
    var description: String? = "",
    var name: String? = "",
    var orgId: String? = "",
    var updated_at: String? = ""
)

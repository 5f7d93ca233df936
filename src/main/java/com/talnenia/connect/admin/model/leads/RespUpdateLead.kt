/*
 * Holds the lead found under the updatedLead JSON key. The nested lead has the same fields and
 * JSON names as RespFilteredLead, and it can also be written to a Parcel.
 */
package com.talnenia.connect.admin.model.leads

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

data class RespUpdateLead(
    var updatedLead: UpdatedLead? = UpdatedLead()
) {
    @Parcelize
    data class UpdatedLead(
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
    ) : Parcelable
}

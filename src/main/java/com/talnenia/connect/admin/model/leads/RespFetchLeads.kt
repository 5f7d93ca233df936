/*
 * Describes one fetched lead with the same fields as the add-lead result, but not nested;
 * @Parcelize generates the Parcelable code so instances can pass through Android Bundles.
 */
package com.talnenia.connect.admin.model.leads

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

import com.google.gson.annotations.SerializedName

@Parcelize
data class RespFetchLeads (
    @SerializedName("leadType")
    var LeadType: String? = "",
    var __v: Int? = 0,
    var _id: String? = "",
    var contact: String? = "",
    var course: List<String>? = emptyList(),
    var created_at: String? = "",
    var deletedAt: String? = "",
    var name: String? = "",
    var orgId: String? = "",
    var updated_at: String? = "",
    var description : String? = ""
): Parcelable

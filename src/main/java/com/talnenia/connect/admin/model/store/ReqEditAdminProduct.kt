/*
 * Request body for editing a store product: every field is nullable and defaults to null, and each
 * SerializedName fixes the JSON key, so renaming a property leaves the wire format unchanged.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

data class ReqEditAdminProduct(
    @SerializedName("productId") val productId: String? = null,
    @SerializedName("price") val price: Int? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("orgId") val orgId: String? = null,
    @SerializedName("productCategory") val productCategory: String? =null,
    @SerializedName("courses") val courses: List<String>? = null,
    @SerializedName("gallery") val gallery: List<Gallery>? = null,
)

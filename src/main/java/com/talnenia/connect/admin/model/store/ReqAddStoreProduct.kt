/*
 * Request body that Gson serializes to add a store product; its mutable fields let callers fill it
 * in after construction.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

/**
 * `isStudentPayable` has no annotation, so Gson writes its property name. `productCategory` is a
 * plain String here, and `tags` is fixed at construction.
 */
data class ReqAddStoreProduct(
    @SerializedName("courses")
    var courses: List<String>? = null,

    @SerializedName("price")
    var price: Double? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("orgId")
    var orgId: String? = null,

    @SerializedName("gallery")
    var gallery: List<Gallery>? = null,

    @SerializedName("productCategory")
    var productCategory: String? = null,

    @SerializedName("tags")
    val tags: List<String>? = null,

    var isStudentPayable: Boolean = false
)

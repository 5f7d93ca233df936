/*
 * Holds one store product record read from JSON by Gson, with every field nullable and defaulting
 * to null, so keys missing from the payload simply stay null. Java serialization also needs
 * ProductCategory and GalleryItem to be serializable.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The `_id` key fills `id`. Since `deletedAt` is typed `Any?`, Gson keeps whatever JSON value
 * arrives there, such as a string, a Double for a number or a map for an object.
 */
data class JsonMemberPrivateItem(

    @SerializedName("courses")
    val courses: List<String>? = null,

    @SerializedName("discount")
    val discount: Int? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("userId")
    val userId: String? = null,

    @SerializedName("orgId")
    val orgId: String? = null,

    @SerializedName("tags")
    val tags: List<String>? = null,

    @SerializedName("productCategory")
    val productCategory: ProductCategory? = null,

    @SerializedName("visits")
    val visits: Int? = null,

    @SerializedName("deletedAt")
    val deletedAt: Any? = null,

    @SerializedName("price")
    val price: Double? = null,

    @SerializedName("_id")
    val id: String? = null,

    @SerializedName("gallery")
    val gallery: List<GalleryItem>? = null

) : Serializable

/*
 * Holds one product record in which every field is nullable and defaults to null, so a partially
 * filled record can still be built.
 */
package com.talnenia.connect.model.market

/**
 * Gallery resolves from this same package, since it is not imported.
 */
data class ProductsItem(
    val courses: List<String>? = null,
    val discount: Int? = null,
    val description: String? = null,
    val createdAt: String? = null,
    val title: String? = null,
    val userId: String? = null,
    val orgId: String? = null,
    val tags: List<String>? = null,
    val productCategory: String? = null,
    val deletedAt: Any? = null,
    val updatedAt: String? = null,
    val price: Double? = null,
    val V: Int? = null,
    val _id: String? = null,
    val gallery: List<Gallery>? = null
)

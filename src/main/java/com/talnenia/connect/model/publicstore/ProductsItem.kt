package com.talnenia.connect.model.publicstore

import java.io.Serializable

/**
 * A product of the public store. Serializable: it travels whole to the details screen ("productdetail").
 */
data class ProductsItem(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val price: Double? = null,
    val tags: List<String>? = null,
    val gallery: List<GalleryItem>? = null
) : Serializable

package com.talnenia.connect.admin.model.store

import java.io.Serializable

/** An image of a product; Serializable, as the product travels to the edit screen in its Intent. */
data class GalleryItem(val imageURL: String? = null) : Serializable

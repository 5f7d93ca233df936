/*
 * Holds one gallery image URL; Gson fills id from the JSON key "_id".
 */
package com.talnenia.connect.model.market

import com.google.gson.annotations.SerializedName

data class Gallery(
    val imageURL: String? = null,
    @SerializedName("_id")val id: String? = null)

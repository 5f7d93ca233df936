/*
 * Response for deleting a product, carrying only an optional message string.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

data class RespDeleteProduct(
    @SerializedName("message") val message: String? = null
)

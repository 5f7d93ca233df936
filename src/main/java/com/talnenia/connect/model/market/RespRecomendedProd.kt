/*
 * The reply to UserService.fetchRecomendedProducts. @SerializedName maps the JSON keys public and
 * private onto these names, and both the lists and their items may be null.
 */
package com.talnenia.connect.model.market

import com.google.gson.annotations.SerializedName

/**
 * The institute's own products ("private") and the public ones offered to its students.
 */
data class RespRecomendedProd(val product: Product? = null) {
    data class Product(
        @SerializedName("public") val jsonMemberPublic: List<JsonMemberPublicItem?>? = null,
        @SerializedName("private") val jsonMemberPrivate: List<JsonMemberPublicItem?>? = null
    )
}

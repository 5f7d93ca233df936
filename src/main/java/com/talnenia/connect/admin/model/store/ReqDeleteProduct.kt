/*
 * Request body that names a product and its organization for deletion, with both ids nullable.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

data class ReqDeleteProduct(
    @SerializedName("productId")
    var productId: String? = null,

    @SerializedName("orgId")
    var orgId: String? = null
)

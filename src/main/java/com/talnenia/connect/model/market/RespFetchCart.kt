package com.talnenia.connect.model.market

/**
 * The student's cart at the institute's store, with its products.
 */
data class RespFetchCart(
    val _id: String? = null,
    val orgId: String? = null,
    val userId: String? = null,
    val products: List<JsonMemberPublicItem>? = null
)

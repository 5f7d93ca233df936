package com.talnenia.connect.model.marketplace

/**
 * A checkout request cannot be constructed without an Address.
 */
data class ReqCheckoutCart(
    val address: Address // Required field, non-nullable
)

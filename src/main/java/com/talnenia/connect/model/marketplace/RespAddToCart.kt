package com.talnenia.connect.model.marketplace

/**
 * Both data and message are non-nullable, so every response holds both.
 */
data class RespAddToCart(
    val data: AddToCartData, // Nested object, required
    val message: String // Required field, non-nullable
)

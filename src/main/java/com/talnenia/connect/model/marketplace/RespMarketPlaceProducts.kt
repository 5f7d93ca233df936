/*
 * Wraps an optional ProductData list and optional message; callers must null-check both.
 */
package com.talnenia.connect.model.marketplace

data class RespMarketPlaceProducts(
    val `data`: List<ProductData>?,
    val message: String?
)

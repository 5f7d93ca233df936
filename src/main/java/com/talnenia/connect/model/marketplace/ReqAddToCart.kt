/*
 * Request body carrying item identifiers to add to a cart.
 */
package com.talnenia.connect.model.marketplace

data class ReqAddToCart(
    val items: List<String>? // Nullable
)

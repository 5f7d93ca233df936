/*
 * Pairs a non-null CartData payload with a non-null message string.
 */
package com.talnenia.connect.model.marketplace

data class RespCart(
    val `data`: CartData,
    val message: String
)

/*
 * Holds a postal address whose five fields are all required, non-null strings.
 */
package com.talnenia.connect.model.marketplace

data class AddToCartAddress(
    val city: String,
    val line_1: String,
    val line_2: String,
    val pin_code: String,
    val state: String
)

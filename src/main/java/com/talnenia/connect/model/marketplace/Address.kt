/*
 * Holds a postal address as five non-null strings: two lines, city, state and pin code.
 */
package com.talnenia.connect.model.marketplace

data class Address(
    val city: String,
    val line_1: String,
    val line_2: String,
    val pin_code: String,
    val state: String
)

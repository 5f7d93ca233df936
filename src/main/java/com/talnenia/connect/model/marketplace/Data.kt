/*
 * Wraps a list of Item values that may be null as well as empty.
 */
package com.talnenia.connect.model.marketplace

data class Data(
    val items: List<Item>?
)

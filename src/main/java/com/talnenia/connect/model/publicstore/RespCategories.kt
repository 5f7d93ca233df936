package com.talnenia.connect.model.publicstore

/**
 * A store category; the filter sheets list the names.
 */
data class RespCategories(
    val name: String?
)

/*
 * One carousel entry: image URL, type, web URL and destination type, all nullable.
 */
package com.talnenia.connect.admin.model.main

data class RespCarousel(
    val imageUrl: String? = null,
    val type: String? = null,
    val webUrl: String? = null,
    val destinationType: String? = null
)

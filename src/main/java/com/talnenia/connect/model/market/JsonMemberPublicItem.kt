/*
 * Holds an item's courses, price, discount, text, owner ids, tags, category and Gallery images;
 * every field is nullable except isStudentPayable, which defaults to false.
 */
package com.talnenia.connect.model.market

data class JsonMemberPublicItem(
    val courses: List<String?>? = null,
    val deletedAt: Any? = null,
    val price: Double? = null,
    val discount: Int? = null,
    val description: String? = null,
    val _id: String? = null,
    val title: String? = null,
    val userId: String? = null,
    val gallery: List<Gallery>? = null,
    val orgId: String? = null,
    val tags: List<String?>? = null,
    val productCategory: ProductCategory? = null,
    val isStudentPayable: Boolean = false
)

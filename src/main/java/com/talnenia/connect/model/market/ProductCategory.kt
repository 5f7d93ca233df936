/*
 * A store category with an optional _id and an optional name.
 */
package com.talnenia.connect.model.market

data class ProductCategory(val _id: String? = null, val name: String? = null)

/*
 * A product category's id and name; Serializable so it can travel with the product.
 */
package com.talnenia.connect.admin.model.store

import java.io.Serializable

data class ProductCategory(val _id: String? = null, val name: String? = null) : Serializable

/*
 * Holds the reply's message text after adding a product, which may be null.
 */
package com.talnenia.connect.admin.model.store

data class RespAddStoreProduct(val message: String? = null)

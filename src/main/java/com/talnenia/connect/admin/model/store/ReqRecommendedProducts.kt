/*
 * orgId is declared in the body, so equals, hashCode, toString and copy ignore it.
 */
package com.talnenia.connect.admin.model.store

/** Asks for the institute's store products, a page at a time, optionally of one category or matching a text. */
data class ReqRecommendedProducts(var productCategory: String? = null, var page: Int? = null, var search: String? = null) {
    var orgId: String? = null
}

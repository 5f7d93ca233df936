/*
 * The organisation whose product categories are requested; mutable and nullable.
 */
package com.talnenia.connect.admin.model.store

data class ReqProductCategory(var orgId: String? = null)

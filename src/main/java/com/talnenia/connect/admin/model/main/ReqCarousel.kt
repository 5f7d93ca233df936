/*
 * An organisation id and a role number, sent to fetch carousel entries.
 */
package com.talnenia.connect.admin.model.main

data class ReqCarousel(var orgId: String? = null, var role: Int? = null)

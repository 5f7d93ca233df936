/*
 * Carries only an organisation id, which is mutable and may be null.
 */
package com.talnenia.connect.admin.model.search

data class ReqStudentDetailByPh(var orgId: String? = null)

/*
 * Carries only the organisation id, which is mutable and may be null.
 */
package com.talnenia.connect.admin.model.main

data class ReqTutorPayment(var orgId: String? = null)

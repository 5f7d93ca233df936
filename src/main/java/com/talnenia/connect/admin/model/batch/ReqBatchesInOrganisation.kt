/*
 * Carries the organisation id whose batches are fetched; it defaults to null.
 */
package com.talnenia.connect.admin.model.batch

data class ReqBatchesInOrganisation(val orgId: String? = null)

/*
 * A list of batches, each with an id and a name, all nullable.
 */
package com.talnenia.connect.admin.model.batch

data class RespBatchesInOrganisation(val batches: List<Batche>? = null) {
    data class Batche(val _id: String? = null, val name: String? = null)
}

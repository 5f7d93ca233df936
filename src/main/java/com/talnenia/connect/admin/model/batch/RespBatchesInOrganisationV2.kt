/*
 * Batches of an institute, each with its id, name and offered courses; every field may be null.
 */
package com.talnenia.connect.admin.model.batch

data class RespBatchesInOrganisationV2(val batches: List<Batche>? = null) {
    data class Batche(val _id: String? = null, val name: String? = null, val courseOffered: List<CourseOfferedV2>? = null) {
        data class CourseOfferedV2(val _id: String?, val name: String?)
    }
}

/*
 * A visitor, held as id and name, paired with a count; both nullable.
 */
package com.talnenia.connect.admin.model.content

data class RespFetchLectureLogNew(val visitBy: VisitBy? = null, val count: Int? = null) {
    data class VisitBy(val _id: String? = null, val name: String? = null)
}

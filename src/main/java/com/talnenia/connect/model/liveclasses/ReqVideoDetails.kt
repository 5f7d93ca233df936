/*
 * Holds a class id and a section filter that defaults to 1 when not set.
 */
package com.talnenia.connect.model.liveclasses

data class ReqVideoDetails (
    var classId: String? = null,
    var sectionFilter:Int?= 1
)

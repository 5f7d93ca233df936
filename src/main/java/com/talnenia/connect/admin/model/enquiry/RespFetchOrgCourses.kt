/*
 * The organisation's courses; both the list and each of its entries may be null.
 */
package com.talnenia.connect.admin.model.enquiry

data class RespFetchOrgCourses(val courseOffered: List<CourseOfferedItem?>? = null)

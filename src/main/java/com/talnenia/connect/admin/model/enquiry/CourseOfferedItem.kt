/*
 * A course's id and name; CourseTagAdapter shows the name as a tag.
 */
package com.talnenia.connect.admin.model.enquiry

data class CourseOfferedItem(val _id: String? = null, val name: String? = null)

/*
 * The organisation id whose courses fetchLinkedCoursesInOrg asks the server for.
 */
package com.talnenia.connect.admin.model.enquiry

data class ReqFetchOrgCourses(val orgId: String)

/*
 * Groups a titled list of marketplace Content items into one course section.
 */
package com.talnenia.marketplace.model.coursecontent

import com.talnenia.connect.model.marketplace.Content

data class CourseSection(val title: String, val content: List<Content>)

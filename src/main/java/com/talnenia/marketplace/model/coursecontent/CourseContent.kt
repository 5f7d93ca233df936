/*
 * Wraps a single marketplace Content item as one course content entry.
 */
package com.talnenia.marketplace.model.coursecontent

import com.talnenia.connect.model.marketplace.Content

class CourseContent(val content: Content)

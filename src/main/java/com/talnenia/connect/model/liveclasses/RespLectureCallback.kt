/*
 * The reply to UserService.lectureCallback, with an optional message.
 */
package com.talnenia.connect.model.liveclasses

data class RespLectureCallback(val message: String? = null)

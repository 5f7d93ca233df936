/*
 * A quiz id and a list of user ids, both mutable and nullable.
 */
package com.talnenia.connect.admin.model.content

data class ReqResumeAttempt(var quizId: String? = null, var userId: List<String>? = null)

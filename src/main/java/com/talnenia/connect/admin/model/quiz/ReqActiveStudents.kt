/*
 * Carries one quiz id, which is mutable and may be null.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqActiveStudents(var quizId: String? = null)

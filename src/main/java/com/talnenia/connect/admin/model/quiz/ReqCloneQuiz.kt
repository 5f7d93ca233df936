/*
 * The organisation and the quiz within it to clone; both nullable.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqCloneQuiz(var orgId: String? = null, var quizId: String? = null)

/*
 * The organisation and the quiz within it to delete; both nullable.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqDeleteQuiz(var orgId: String? = null, var quizId: String? = null)

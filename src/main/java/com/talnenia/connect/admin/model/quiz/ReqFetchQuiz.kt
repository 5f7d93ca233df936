/*
 * The organisation whose quizzes are fetched; RespFetchQuiz returns them grouped by state.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqFetchQuiz(var orgId: String? = null)

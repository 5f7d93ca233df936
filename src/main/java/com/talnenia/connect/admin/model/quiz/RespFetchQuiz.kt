/*
 * Wraps the Quiz that groups an institute's quizzes by state; it may be null.
 */
package com.talnenia.connect.admin.model.quiz

data class RespFetchQuiz(val quiz: Quiz? = null)

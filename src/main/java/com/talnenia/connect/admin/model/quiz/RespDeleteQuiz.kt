/*
 * Holds the reply's message text after deleting a quiz, which may be null.
 */
package com.talnenia.connect.admin.model.quiz

data class RespDeleteQuiz(val message: String? = null)

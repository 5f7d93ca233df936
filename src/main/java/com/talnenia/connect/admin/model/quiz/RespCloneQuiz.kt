/*
 * Holds the reply's message text after cloning a quiz, which may be null.
 */
package com.talnenia.connect.admin.model.quiz

data class RespCloneQuiz(val message: String? = null)

/*
 * Holds the reply's message text after unpublishing a quiz, which may be null.
 */
package com.talnenia.connect.admin.model.quiz

data class RespUnpublishQuiz(val message: String? = null)

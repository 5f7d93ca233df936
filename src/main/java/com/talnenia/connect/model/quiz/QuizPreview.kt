/*
 * Wraps a list of question records under a single data field.
 */
package com.talnenia.connect.model.quiz

data class QuizPreview(
    val data: List<Data>
)

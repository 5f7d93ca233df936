package com.talnenia.connect.admin.model.quiz

/**
 * The institute's quizzes by state.
 */
data class Quiz(
    val completed: List<OngoingItem>? = null,
    val ongoing: List<OngoingItem>? = null,
    val upcoming: List<OngoingItem>? = null,
    val deleted: List<DeletedItem>? = null
)

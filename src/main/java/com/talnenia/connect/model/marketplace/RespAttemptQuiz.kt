package com.talnenia.connect.model.marketplace

/**
 * Each response carries a non-null attemptId alongside its message.
 */
data class RespAttemptQuiz(
    val attemptId: String, // Required field, non-nullable
    val message: String // Required field, non-nullable
)

package com.talnenia.connect.model.marketplace

/**
 * contentId is non-nullable, so the request cannot be built without an id.
 */
data class ReqAttemptQuiz(
    val contentId: String // Required field, non-nullable
)

/*
 * Bundles batchId, orgId and quizId with a published flag into one immutable value.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqUnpublishQuiz(
    val batchId: String,
    val orgId: String,
    val published: Boolean,
    val quizId: String
)

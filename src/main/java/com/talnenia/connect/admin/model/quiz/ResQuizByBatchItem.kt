/*
 * Pairs one batch's id and name with its list of Quizze entries.
 */
package com.talnenia.connect.admin.model.quiz

data class ResQuizByBatchItem(
    val batchId: String,
    val batchName: String,
    val quizzes: List<Quizze>
)

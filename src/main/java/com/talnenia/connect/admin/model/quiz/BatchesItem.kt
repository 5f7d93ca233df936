/*
 * Links a quiz to a batch, with schedule start and end as strings.
 */
package com.talnenia.connect.admin.model.quiz

data class BatchesItem(var batchId: String? = null, var quizId: String? = null, var scheduleEnd: String? = null, var scheduleStart: String? = null)

/*
 * Links one QuizId to a schedule window given as start and end strings.
 */
package com.talnenia.connect.admin.model.quiz

data class Quizze(
    val _id: String,
    val quizId: QuizId,
    val scheduleEnd: String,
    val scheduleStart: String
)

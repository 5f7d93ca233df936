/*
 * A Room row of table quiz_user_response, one per questionId; ApplicationDao.deleteQuizResponses
 * empties the whole table.
 */
package com.talnenia.connect.data.model.quiz

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "quiz_user_response")
data class QuizUserResponse(
    @PrimaryKey val questionId: String,
    val quizId: String? = null,
    val answer: String? = null
)

/*
 * A quiz's id, name and instructions; both classes are Serializable, so the object serializes
 * whole.
 */
package com.talnenia.connect.admin.model.quiz

import java.io.Serializable

data class OngoingItem(val quizDetails: QuizDetails? = null) : Serializable {
    data class QuizDetails(val _id: String? = null, val name: String? = null, val instructions: List<String>? = null) : Serializable
}

/*
 * Serializable quiz model holding quiz details and schedule start and end strings. Its Kotlin
 * defaults are an empty list and empty strings.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Completed(
    @SerializedName("deletedAt")
    val deletedAt: Any? = null,
    @SerializedName("quizDetails")
    val quizDetails: List<QuizDetail> = listOf(),
    @SerializedName("scheduleEnd")
    val scheduleEnd: String = "",
    @SerializedName("scheduleStart")
    val scheduleStart: String = ""
): Serializable

/*
 * Holds an _id with correct, inCorrect, notVisited, unattempted and total counts, marked
 * Serializable.
 */
package com.talnenia.connect.admin.model.quiz

import java.io.Serializable

data class Response(
    val _id: Id,
    val correct: Int,
    val inCorrect: Int,
    val notVisited: Int,
    val total: Int,
    val unattempted: Int
):Serializable

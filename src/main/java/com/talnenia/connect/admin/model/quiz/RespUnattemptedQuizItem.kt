/*
 * Holds a name and a phone string together as one immutable value.
 */
package com.talnenia.connect.admin.model.quiz

data class RespUnattemptedQuizItem(
    val name: String,
    val phone: String
)

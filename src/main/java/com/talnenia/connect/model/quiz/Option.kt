/*
 * One answer choice; the correct flag marks which choices count as right.
 */
package com.talnenia.connect.model.quiz

data class Option(
    val _id: String,
    val correct: Boolean,
    val value: String
)

/*
 * Pairs a subject's identifier with its name; each question holds one.
 */
package com.talnenia.connect.model.quiz

data class QSubject(
    val _id: String,
    val name: String
)

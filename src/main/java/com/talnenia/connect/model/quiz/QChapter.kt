/*
 * Pairs a chapter's identifier with its name; each question holds one.
 */
package com.talnenia.connect.model.quiz

data class QChapter(
    val _id: String,
    val name: String
)

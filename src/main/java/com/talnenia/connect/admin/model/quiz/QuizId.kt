/*
 * A quiz's id, name and duration, all required, plus optional published flag and settings.
 */
package com.talnenia.connect.admin.model.quiz

data class QuizId(val _id: String, val name: String, val duration: Int, val published: Boolean? = null, val settings: Setting? = null)

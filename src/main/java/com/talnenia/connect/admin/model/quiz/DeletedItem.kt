/*
 * A deleted quiz's id and name, the element type of Quiz.deleted.
 */
package com.talnenia.connect.admin.model.quiz

data class DeletedItem(val _id: String? = null, val name: String? = null)

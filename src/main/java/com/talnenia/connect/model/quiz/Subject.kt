/*
 * Both fields default to null, and implementing Serializable allows instances to pass through Java
 * serialization.
 */
package com.talnenia.connect.model.quiz

import java.io.Serializable

data class Subject(
    val name: String? = null,
    val _id:String? = null

): Serializable

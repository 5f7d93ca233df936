/*
 * A serializable, Gson-mapped pair of a subject id and an integer, defaulting to an empty string
 * and zero.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Subjects(
        @SerializedName("subjectId")
        val subjectId: String = "",
        @SerializedName("numeric")
        val numeric: Int = 0
) : Serializable

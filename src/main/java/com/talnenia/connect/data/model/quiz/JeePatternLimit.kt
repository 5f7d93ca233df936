/*
 * Holds one Subjects value each for physics, chemistry and maths, mapped from those Gson keys and
 * Serializable.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class JeePatternLimit(
    @SerializedName("physics")
    val physics: Subjects = Subjects(),
    @SerializedName("chemistry")
    val chemistry: Subjects = Subjects(),
    @SerializedName("maths")
    val maths: Subjects = Subjects()
): Serializable

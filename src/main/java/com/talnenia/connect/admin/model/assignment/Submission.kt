/*
 * Parcelable submission evaluation record; every property is nullable, defaulting to empty text,
 * false or zero.
 */
package com.talnenia.connect.admin.model.assignment

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Submission(
        var _id:String?="",
        var evaluated:Boolean?=false,
        var marks:Float?=0.0f,
        var remarks:String?="",
): Parcelable

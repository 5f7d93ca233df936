// Stand-in for multicontactpicker (see MultiContactPicker.kt).
package com.wafflecopter.multicontactpicker

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ContactResult(val displayName: String, val phoneNumbers: List<PhoneNumber>) : Parcelable {

    @Parcelize
    data class PhoneNumber(val number: String) : Parcelable
}

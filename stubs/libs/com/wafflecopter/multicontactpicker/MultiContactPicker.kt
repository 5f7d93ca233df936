// Stand-in for multicontactpicker (com.wafflecopter:multicontactpicker), which no registry here serves:
// the builder opens MultiContactPickerActivity for a result, and obtainResult reads the picked contacts
// back from the result Intent. Only the calls that the app makes.
package com.wafflecopter.multicontactpicker

import android.app.Activity
import android.content.Intent

object MultiContactPicker {

    const val EXTRA_RESULT_SELECTION = "extra_result_selection"

    class Builder(private val activity: Activity) {
        /**
         * These setters ignore their arguments here, so the picker always allows several choices,
         * while the library honours the choice mode and styling.
         */
        fun theme(theme: Int) = this
        fun showTrack(show: Boolean) = this
        fun searchIconColor(color: Int) = this
        fun setChoiceMode(mode: Int) = this
        fun bubbleColor(color: Int) = this
        fun bubbleTextColor(color: Int) = this
        fun setLoadingType(type: Int) = this
        fun limitToColumn(column: LimitColumn) = this

        fun showPickerForResult(requestCode: Int) {
            activity.startActivityForResult(Intent(activity, MultiContactPickerActivity::class.java), requestCode)
        }
    }

    @JvmStatic
    fun obtainResult(data: Intent?): List<ContactResult> =
        data?.getParcelableArrayListExtra<ContactResult>(EXTRA_RESULT_SELECTION) ?: emptyList()
}

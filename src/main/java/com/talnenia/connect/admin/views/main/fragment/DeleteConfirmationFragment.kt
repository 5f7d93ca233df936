/*
 * Asks a yes-or-no question and answers through the default EventBus rather than a callback, so
 * any subscriber registered for AdminDeleteEvent hears it; the dialog itself deletes nothing.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.talnenia.connect.utils.events.AdminDeleteEvent
import org.greenrobot.eventbus.EventBus

/**
 * Confirms a delete and posts the answer as an AdminDeleteEvent; the screen that shows it knows what
 * is deleted (type 4: a content sub-folder).
 */
class DeleteConfirmationFragment(val type: Int) : DialogFragment() {

    /**
     * Only the two buttons post; closing the dialog with back or a tap outside it posts no event
     * at all.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage("Are you sure you want to delete this?")
            .setPositiveButton("Yes") { _, _ -> EventBus.getDefault().post(AdminDeleteEvent(true)) }
            .setNegativeButton("No") { _, _ -> EventBus.getDefault().post(AdminDeleteEvent(false)) }
            .create()
}

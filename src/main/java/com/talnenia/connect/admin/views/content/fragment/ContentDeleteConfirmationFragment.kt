/*
 * A yes/no dialog that deletes nothing itself. It only posts on EventBus, and the delete is done
 * by whichever subscriber handles FolderDeleteEvent.
 */
package com.talnenia.connect.admin.views.content.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.talnenia.connect.utils.events.FolderDeleteEvent
import org.greenrobot.eventbus.EventBus

/**
 * Confirms the delete of one content file; a yes posts a FolderDeleteEvent with its id.
 */
class ContentDeleteConfirmationFragment(val fileId: String) : DialogFragment() {

    /**
     * No has a null listener, so it just closes the dialog. Both buttons dismiss it, as
     * AlertDialog buttons do.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage("Delete this file?")
            .setPositiveButton("Yes") { _, _ -> EventBus.getDefault().post(FolderDeleteEvent(fileId)) }
            .setNegativeButton("No", null)
            .create()
}

/*
 * Handles a list-entry click by storing that entry's _id, looked up by position in the listener's
 * fileList, in the activity's fid, then shows DeleteConfirmationFragment.
 */
package com.talnenia.connect.admin.views.content.activity

import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.fragment.DeleteConfirmationFragment

class ContentItemEventListener(private val listener: ContentListDualListener): EventListeners {
    override fun click(pos: Int) {
        //Opening Delete Confirmation Fragment
        listener.activity.fid =  listener.fileList[pos]._id!!
        DeleteConfirmationFragment(4)
            .show(listener.activity.supportFragmentManager, "Delete Batch")
    }
}

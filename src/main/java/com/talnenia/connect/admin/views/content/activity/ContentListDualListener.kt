/*
 * Turns a content-list row event into the sub-folder options sheet. Any flag other than 1 is
 * ignored.
 */
package com.talnenia.connect.admin.views.content.activity

import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.connect.admin.views.content.fragment.SubfolderActionFragment
import com.talnenia.connect.model.content.FilesItem

/**
 * Row actions of the content list; flag 1 is a sub-folder's options button.
 */
class ContentListDualListener(val activity: AdminContentListActivity, val fileList: List<FilesItem>) : DualEventListeners {
    override fun click(pos: Int, flag: Int) {
        // pos indexes fileList directly, so it must come from the same list the adapter shows. The
        // new listener is built around that single item, so its position 0 points back at this
        // folder.
        if (flag == 1) {
            // The options sheet reports its delete as position 0, so its listener holds this one folder.
            SubfolderActionFragment(fileList[pos], ContentItemEventListener(ContentListDualListener(activity, listOf(fileList[pos]))))
                .show(activity.supportFragmentManager, "Folder Action")
        }
    }
}

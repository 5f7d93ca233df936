/*
 * A bottom sheet of three actions on one file. Each tap forwards to
 * AdminContentListActivity.adminContentListInterface and then closes the sheet. Edit and delete
 * pass the file id, and download passes the link. The sheet keeps no state beyond its constructor
 * arguments; the type argument is held but never used by this sheet's own code.
 */
package com.talnenia.connect.admin.views.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.connect.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.admin.views.content.ActionType
import com.talnenia.connect.admin.views.content.activity.AdminContentListActivity

/**
 * The options of one content file (type CONTENT): rename, delete or download, handled by the list
 * screen that is showing.
 */
class VideoActionFragment(val type: ActionType, val fileId: String, val fileLink: String) : RoundedBottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_action_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The companion's handler is read once, when the view is created, and every button uses
        // that same instance.
        val actions = AdminContentListActivity.adminContentListInterface
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tvEditAction).setOnClickListener {
            actions.onEdit(fileId)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvDeleteAction).setOnClickListener {
            actions.onDelete(fileId)
            dismiss()
        }
        // The download row is forced to VISIBLE here, whatever the layout says. Download is the
        // only action given the file link rather than the id.
        view.findViewById<TextView>(R.id.tvDownloadAction).apply { visibility = View.VISIBLE }.setOnClickListener {
            actions.onDownload(fileLink)
            dismiss()
        }
    }
}

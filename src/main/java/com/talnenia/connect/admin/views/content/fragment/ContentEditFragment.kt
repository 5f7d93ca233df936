/*
 * A bottom sheet with a single name field. Save posts the file id and the typed text on the
 * default EventBus and then closes the sheet, so the rename happens in a LectureEditEvent
 * subscriber rather than here.
 */
package com.talnenia.connect.admin.views.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.connect.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.utils.events.LectureEditEvent
import org.greenrobot.eventbus.EventBus

/**
 * Asks for a content file's new name and posts it as a LectureEditEvent.
 */
class ContentEditFragment(val fileId: String) : RoundedBottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_content_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The post happens before dismiss, so the event is already sent even though the sheet
        // closes right away.
        view.findViewById<Button>(R.id.btnSaveFileName).setOnClickListener {
            // The text is read when Save is tapped, not when the view is created, so it is
            // whatever the field holds at that moment.
            EventBus.getDefault().post(LectureEditEvent(fileId, view.findViewById<EditText>(R.id.etFileName).text.toString()))
            dismiss()
        }
    }
}

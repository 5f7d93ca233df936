/*
 * A rounded bottom sheet that shows one of two layouts, chosen by an int argument. In the selector
 * layout the user picks a file or an image. In the file-view layout it shows the chosen name, a
 * downloadable switch and an upload button. Every button posts an event on the default EventBus
 * and then dismisses the sheet, so the reaction happens in whatever subscriber is registered.
 * onCreate reads the arguments before onViewCreated uses them to toggle the layouts.
 */
package com.talnenia.connect.admin.views.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.connect.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.utils.events.FileEvent
import com.talnenia.connect.utils.events.FileUploadEvent
import com.talnenia.connect.utils.events.ImgEvent

import kotlinx.android.synthetic.main.bottomsheet_content_admin.view.*

import org.greenrobot.eventbus.EventBus

class ContentUploadBottomSheet : RoundedBottomSheetDialogFragment() {

    /**
     * Stays -1 when no type argument was given; onViewCreated then changes neither layout's
     * visibility, leaving the XML defaults.
     */
    private var sheetType = -1
    /**
     * Filled only for SHEET_TYPE_FILE_VIEW; in selector mode it stays empty even if a name was
     * passed.
     */
    private var fileName = ""
    /**
     * Mirrors the switch and starts false, so pressing upload without touching the switch posts
     * FileUploadEvent(false).
     */
    private var isDownloadable = false

    companion object {
        /**
         * Values go into the arguments bundle so that onCreate can read them back when the
         * fragment is created.
         */
        fun newInstance(sheetType: Int, fileName: String): ContentUploadBottomSheet {
            val bundle = Bundle().apply {
                putInt(KEY_SHEET_TYPE, sheetType)
                putString(KEY_FILE_NAME, fileName)
            }
            val sheet = ContentUploadBottomSheet()
            sheet.arguments = bundle
            return sheet
        }

        const val KEY_SHEET_TYPE = "sheet type"
        const val KEY_FILE_NAME = "filename"

        const val SHEET_TYPE_SELECTOR = 0
        const val SHEET_TYPE_FILE_VIEW = 1
    }

    /**
     * Assigned in onCreateView; onViewCreated and setupListners reach every child view through it,
     * so neither may run earlier.
     */
    lateinit var layoutView: View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        layoutView = inflater.inflate(R.layout.bottomsheet_content_admin, container, false)
        return layoutView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A type other than 0 or 1 passes this check but matches no branch, so visibility is left
        // unchanged.
        if (sheetType != -1) {
            when (sheetType) {
                SHEET_TYPE_SELECTOR -> {
                    layoutView.ll_upload_type_selector.visibility = View.VISIBLE
                    layoutView.ll_uploadFile.visibility = View.GONE
                }
                SHEET_TYPE_FILE_VIEW -> {
                    layoutView.ll_uploadFile.visibility = View.VISIBLE
                    layoutView.ll_upload_type_selector.visibility = View.GONE
                    layoutView.tvContentName.text = fileName
                }
            }
        }
        // All listeners are attached in both modes, including those on views that are currently
        // GONE.
        setupListners()
    }

    private fun setupListners() {
        layoutView.tvButtonCancelAdminConent.setOnClickListener {
            dismiss()
        }

        layoutView.tvButtonUploadAdminConent.setOnClickListener {
            // Sends the switch state as it is at click time.
            EventBus.getDefault().post(FileUploadEvent(isDownloadable))
            dismiss()
        }

        layoutView.ivContentUploadIFile.setOnClickListener {
            EventBus.getDefault().post(FileEvent())
            dismiss()
        }
        layoutView.ivContentUploadImage.setOnClickListener {
            EventBus.getDefault().post(ImgEvent())
            dismiss()
        }

        layoutView.switch_downloadable_content.setOnCheckedChangeListener { _, isChecked ->
            isDownloadable = isChecked
        }
    }

    /**
     * This runs before onCreateView and onViewCreated, so sheetType and fileName are set before
     * the layout is chosen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key yields -1, the same value as "no type".
            sheetType = arguments!!.getInt(KEY_SHEET_TYPE, -1)
            if (sheetType == SHEET_TYPE_FILE_VIEW) {
                fileName = arguments!!.getString(KEY_FILE_NAME, "")
            }

        }
    }
}

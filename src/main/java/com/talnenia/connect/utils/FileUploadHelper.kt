/*
 * Shows a bottom sheet that either lets the user pick between a document and an image, or previews
 * a chosen file and uploads it through an injected UploadFileViewModel. newInstance puts the
 * dialog type into the arguments, plus the UploadBody for the uploaded type, and onCreate reads
 * them back. onCreateView keeps the inflated layout, and onViewCreated runs setupView, which
 * copies the name, type and multipart part from the UploadBody into fields. An upload calls the
 * view model, swaps a progress bar for the cancel icon and observes the view model's success and
 * error LiveData, and callers hear the outcome through FileUploadListener.
 */
package com.talnenia.connect.utils

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.graphics.BitmapFactory

import androidx.constraintlayout.widget.ConstraintLayout

import com.connect.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment

import okhttp3.MultipartBody

import org.koin.android.ext.android.inject

class FileUploadHelper() : RoundedBottomSheetDialogFragment() {

    companion object {
        /**
         * Builds the fragment with its arguments. The body is stored only for
         * DIALOG_TYPE_FILE_UPLOADED and is dropped for DIALOG_TYPE_FILE_SELECTOR, so the selector
         * sheet never has a file to upload.
         */
        fun newInstance(body: UploadBody?, dialogType: Int): FileUploadHelper {
            val fragment = FileUploadHelper()
            val args = Bundle()
            args.putInt(KEY_DIALOG_TYPE, dialogType)
            if (dialogType ==
                DIALOG_TYPE_FILE_UPLOADED
            ) {
                args.putSerializable(KEY_UPLOAD_BODY, body)
            }
            fragment.arguments = args
            return fragment
        }

        const val KEY_UPLOAD_BODY = "body"
        const val KEY_DIALOG_TYPE = "Dialog type"
        /**
         * Any other value, including the 0 that onCreate reads when the key is missing, is handled
         * by setupView like the uploaded type.
         */
        const val DIALOG_TYPE_FILE_SELECTOR = 10
        const val DIALOG_TYPE_FILE_UPLOADED = 11

        /**
         * Matched against UploadBody.fileType to pick the document or image layout and progress
         * bar. The default 0 matches neither, so no preview is shown and no progress bar is
         * toggled.
         */
        const val FILE_TYPE_IMAGE = 1
        const val FILE_TYPE_DOCUMENT = 2
    }

    private val uploadViewModel: UploadFileViewModel by inject()

    /**
     * Set in onCreateView and used by every findViewById here, so setupView, setProgress and the
     * upload methods must not run before the view is inflated.
     */
    private lateinit var layoutView: View

    private var dialogType = 0
    private var fileType: Int = 0
    private var filename: String = ""
    /**
     * Filled only by setupView from uploadBody. It stays null in selector mode, which makes
     * uploadFileToServer do nothing.
     */
    private var body: MultipartBody.Part? = null
    private var uploadBody: UploadBody? = null
    /**
     * Read in setupView and at the end of onViewCreated, so enableAutoUpload only takes effect
     * when it is called before the sheet's view is created.
     */
    private var isAutoUpload: Boolean = false

    /**
     * Held only in memory, not in the arguments. While a listener is null, the callbacks that
     * would use it are skipped.
     */
    private var fileTypeSelectorListener: FileUploadSelectorListener? = null
    private var uploadListener: FileUploadListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            dialogType = it.getInt(KEY_DIALOG_TYPE)
            if (dialogType == DIALOG_TYPE_FILE_UPLOADED) {
                uploadBody = it.getSerializable(KEY_UPLOAD_BODY) as UploadBody
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false, so the dialog attaches the returned view rather than inflate.
        layoutView = inflater.inflate(R.layout.bottom_sheet_file_upload, container, false)
        return layoutView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupView must run first because it copies the part into body. Both the upload button
        // and the auto upload below depend on that field.
        setupView()

        layoutView.findViewById<TextView>(
            R.id.tvButtonUploadFile
        ).setOnClickListener {
            uploadFileToServer()
        }

        layoutView.findViewById<TextView>(
            R.id.tvButtonCancelUpload
        ).setOnClickListener {
            dismiss()
        }

        layoutView.findViewById<ImageView>(
            R.id.btCancelImageFileupload
        ).setOnClickListener {
            dismiss()
        }

        layoutView.findViewById<ImageView>(
            R.id.btCancelDocFileUpload
        ).setOnClickListener {
            dismiss()
        }

        // With auto upload, setupView has already hidden the button row, so the upload starts here
        // instead.
        if (isAutoUpload) uploadFileToServer()
    }

    fun uploadFileToServer() {
        if (body != null) {
            // The request starts before the observers are attached. LiveData still hands them its
            // latest value once they are attached.
            uploadViewModel.uploadFileToServer(body!!)

            setProgress(true)

            // observe the result of the upload operation, once: the observers of an earlier upload report this one
            if (uploadViewModel.fileUploadLiveData.hasObservers()) return
            // viewLifecycleOwner ties the observers to the sheet's view, so they are removed when
            // that view is destroyed. On success the progress bar is hidden, the listener gets the
            // url and message, and the sheet closes.
            uploadViewModel.fileUploadLiveData.observe(viewLifecycleOwner, {
                setProgress(false)
                showToast("File upload successful")
                uploadListener?.onFileUploadSuccess(it.url, it.message)
                dismiss()
            })

            // On error the sheet stays open with the cancel icon back, so the user can press
            // upload again or dismiss. The message goes to both a toast and the listener.
            uploadViewModel.uploadErrorLiveData.observe(viewLifecycleOwner, {
                setProgress(false)
                showToast(it)
                uploadListener?.onFIleUploadFailure(it)
            })
        }
    }

    /**
     * Runs the same flow as uploadFileToServer but uploads the part of the given UploadBody
     * instead of the body field. The progress bar still follows this fragment's own fileType,
     * which setupView sets, not uploadBody.fileType.
     */
    fun uploadFileDirectlyToServer(uploadBody: UploadBody, context: Context) {
        if (uploadBody.body != null) {
            uploadViewModel.uploadFileToServer(uploadBody.body!!)

            setProgress(true)

            // observe the result of the upload operation, once: the observers of an earlier upload report this one
            if (uploadViewModel.fileUploadLiveData.hasObservers()) return
            uploadViewModel.fileUploadLiveData.observe(viewLifecycleOwner, {
                setProgress(false)
                showToast("File upload successful")
                uploadListener?.onFileUploadSuccess(it.url, it.message)
                dismiss()
            })

            uploadViewModel.uploadErrorLiveData.observe(viewLifecycleOwner, {
                setProgress(false)
                showToast(it)
                uploadListener?.onFIleUploadFailure(it)
            })
        }
    }

    /**
     * Swaps the progress bar and cancel icon of the layout that fileType selects. For example,
     * fileType 1 with true shows progressImageUpload and hides btCancelImageFileupload. With
     * fileType 0 no branch matches and the views stay as they are.
     */
    private fun setProgress(isVisible: Boolean) {
        if (fileType == FILE_TYPE_IMAGE && isVisible) {
            layoutView.findViewById<ProgressBar>(
                R.id.progressImageUpload
            ).visibility = View.VISIBLE
            layoutView.findViewById<ImageView>(
                R.id.btCancelImageFileupload
            ).visibility = View.GONE
        } else if (fileType == FILE_TYPE_IMAGE && !isVisible) {
            layoutView.findViewById<ProgressBar>(
                R.id.progressImageUpload
            ).visibility = View.GONE
            layoutView.findViewById<ImageView>(
                R.id.btCancelImageFileupload
            ).visibility = View.VISIBLE
        } else if (fileType == FILE_TYPE_DOCUMENT && isVisible) {
            layoutView.findViewById<ProgressBar>(
                R.id.progressFileUpload
            ).visibility = View.VISIBLE
            layoutView.findViewById<ImageView>(
                R.id.btCancelDocFileUpload
            ).visibility = View.GONE
        } else if (fileType == FILE_TYPE_DOCUMENT && !isVisible) {
            layoutView.findViewById<ProgressBar>(
                R.id.progressFileUpload
            ).visibility = View.GONE
            layoutView.findViewById<ImageView>(
                R.id.btCancelDocFileUpload
            ).visibility = View.VISIBLE
        }
    }

    private fun setupView() {
        // Reset first so that selector mode, which has no uploadBody, keeps fileType at 0 and
        // setProgress leaves the views alone.
        filename = ""
        fileType = 0

        if (dialogType == DIALOG_TYPE_FILE_SELECTOR) {
            layoutView.findViewById<LinearLayout>(
                R.id.ll_upload_type_selector
            ).visibility = View.VISIBLE
            layoutView.findViewById<LinearLayout>(
                R.id.ll_uploadFile
            ).visibility = View.GONE
        } else {
            layoutView.findViewById<LinearLayout>(
                R.id.ll_upload_type_selector
            ).visibility = View.GONE
            layoutView.findViewById<LinearLayout>(
                R.id.ll_uploadFile
            ).visibility = View.VISIBLE
        }

        // The picker icons forward to the selector listener. The sheet does not dismiss itself
        // here, so the caller decides what happens next.
        layoutView.findViewById<ImageView>(
            R.id.ivFileUploadIFile
        ).setOnClickListener {
            fileTypeSelectorListener?.onFileSelected()
        }

        layoutView.findViewById<ImageView>(
            R.id.ivFileUploadImage
        ).setOnClickListener {
            fileTypeSelectorListener?.onImageSelected()
        }

        uploadBody?.let { uploadBody ->
            filename = uploadBody.fileName
            fileType = uploadBody.fileType
            body = uploadBody.body

            // Hides the button row, since onViewCreated starts the upload itself.
            if (isAutoUpload) {
                layoutView.findViewById<LinearLayout>(
                    R.id.llFileUploadButtons
                ).visibility = View.GONE
            }

            if (fileType == FILE_TYPE_DOCUMENT) {
                layoutView.findViewById<ConstraintLayout>(
                    R.id.layout_file_upload_docs
                ).visibility = View.VISIBLE

                layoutView.findViewById<ConstraintLayout>(
                    R.id.layout_file_upload_image
                ).visibility = View.GONE

                layoutView.findViewById<TextView>(
                    R.id.tvContentName
                ).text = filename
            }

            if (fileType == FILE_TYPE_IMAGE) {
                layoutView.findViewById<ConstraintLayout>(
                    R.id.layout_file_upload_docs
                ).visibility = View.GONE

                layoutView.findViewById<ConstraintLayout>(
                    R.id.layout_file_upload_image
                ).visibility = View.VISIBLE

                layoutView.findViewById<TextView>(
                    R.id.tvFileUploadImageName
                ).text = filename

                // imageDrawable is used as a file path. If the file cannot be decoded, decodeFile
                // returns null and the preview stays empty.
                val bitmap = BitmapFactory.decodeFile(
                    uploadBody.imageDrawable)
                layoutView.findViewById<ImageView>(
                    R.id.ivFileUploadPreview
                ).setImageBitmap(bitmap)
            }
        }
    }

    fun setUploadListener(listener: FileUploadListener) {
        this.uploadListener = listener
    }

    fun enableAutoUpload(autoUpload: Boolean) {
        this.isAutoUpload = autoUpload
    }

    fun setFileSelectorListener(listener: FileUploadSelectorListener) {
        this.fileTypeSelectorListener = listener
    }

    private fun showToast(message: String) {
        Toast.makeText(
            activity, message, Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * onFileUploadSuccess is called just before the sheet dismisses, while onFIleUploadFailure
     * leaves it open.
     */
    interface FileUploadListener {
        fun onFileUploadSuccess(url: String, message: String)

        fun onFIleUploadFailure(message: String)
    }

    /**
     * onFileSelected and onImageSelected are called by the picker icons that setupView wires up.
     */
    interface FileUploadSelectorListener {
        fun onNoSelection()

        fun onFileSelected()

        fun onImageSelected()
    }
}

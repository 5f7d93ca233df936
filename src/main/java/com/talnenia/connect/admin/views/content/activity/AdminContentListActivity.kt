/*
 * Shows the files and subfolders of one content folder and lets an admin upload, rename and delete
 * entries through ContentViewModel. onResume fetches the folder and renders its merged file and
 * subfolder list, and each change observes its response LiveData and fetches again on success.
 * Uploading runs in order: a picker result in onActivityResult fills type, size, name and
 * fileUploadBody, a FileUploadEvent sends that part, and the returned URL is stored under
 * folderID. EventBus events, received only between onStart and onStop, drive picking, renaming and
 * deletion. The static adminContentListInterface and the public fid carry calls in from list
 * items.
 */
package com.talnenia.connect.admin.views.content.activity

import android.Manifest
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.content.ReqContentFileDelete
import com.talnenia.connect.admin.model.content.ReqEditFileName
import com.talnenia.connect.admin.model.content.ReqStoreFile
import com.talnenia.connect.admin.model.content.RespContentFileDelete
import com.talnenia.connect.admin.model.content.RespDeleteSubFolder
import com.talnenia.connect.admin.model.content.RespEditFileName
import com.talnenia.connect.admin.model.content.RespStoreFile
import com.talnenia.connect.admin.model.content.StoreFileItem
import com.talnenia.connect.admin.views.content.ActionType
import com.talnenia.connect.admin.views.content.adapter.ContentUploadedAdapter
import com.talnenia.connect.admin.views.content.fragment.ContentDeleteConfirmationFragment
import com.talnenia.connect.admin.views.content.fragment.ContentEditFragment
import com.talnenia.connect.admin.views.content.fragment.ContentUploadBottomSheet
import com.talnenia.connect.admin.views.content.fragment.VideoActionFragment
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.model.content.FilesItem
import com.talnenia.connect.model.content.ReqFolderWiseContent
import com.talnenia.connect.model.content.RespFolderWiseContent
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.FileDownloader
import com.talnenia.connect.utils.PathUtils
import com.talnenia.connect.utils.PermissionUtils
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.AdminDeleteEvent
import com.talnenia.connect.utils.events.FileEvent
import com.talnenia.connect.utils.events.FileUploadEvent
import com.talnenia.connect.utils.events.FolderDeleteEvent
import com.talnenia.connect.utils.events.ImgEvent
import com.talnenia.connect.utils.events.LectureEditEvent

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class AdminContentListActivity : AppCompatActivity() {
    
    private val contentViewModel:ContentViewModel by inject()
    private val utils: Utils by inject()
    
    private var folderName:String = ""
    private var folderID:String = ""
    /**
     * type, size and name describe the last picked file and are read later by callStoreFileAPI;
     * type holds the extension from getMimeType, and size holds the text from getSize.
     */
    private var type:String = ""
    private var size:String = ""
    private var name:String = ""
    /**
     * Multipart part built from the last picked file; nothing here clears it, so it keeps the last
     * pick until a new pick replaces it.
     */
    private var fileUploadBody: MultipartBody.Part?=null
    private val WRITE_PERMISSION_CODE:Int = 1001
    /**
     * Updated only by onRequestPermissionsResult and never read elsewhere in this class.
     */
    private var hasReadWritePermission:Boolean = false
    /**
     * Copied from FileUploadEvent and sent as isdownload when the uploaded file is stored.
     */
    private var isDownloadable = false
    /**
     * Set to 1 by ImgEvent and to 2 by FileEvent, so that a later permission grant reopens the
     * matching picker.
     */
    private var ACTION_CODE:Int = 0
    /**
     * From the "subfolder" extra; when false the add-content card is hidden and
     * fetchSubFolderWiseContent is used, when true fetchFolderWiseContent is used.
     */
    private var subFolder = false
    
    /**
     * Callbacks that list items use to open the action sheet, the rename dialog or the delete
     * confirmation for one entry, or to download its link.
     */
    interface AdminContentListInterface{
        fun onOptions(fileID:String, fileLink:String)
        fun onEdit(fileID:String)
        fun onDelete(fileID:String)
        fun onDownload(fileLink: String)
    }
    companion object{
        /**
         * Assigned in setupUI, so reading it before any instance has run onCreate throws
         * UninitializedPropertyAccessException; each newly created activity replaces the previous
         * implementation.
         */
        lateinit var adminContentListInterface: AdminContentListInterface
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_content_list)
        // Missing extras become empty strings, so the fetch request then carries an empty folder
        // id.
        folderName = intent.getStringExtra("folder_name") ?: ""
        folderID = intent.getStringExtra("folder_id") ?: ""
        subFolder = intent.getBooleanExtra("subfolder", false)
        
        // Registered once per activity instance: after a subfolder delete succeeds, it reloads the
        // folder and toasts the server message.
        contentViewModel.deleteSubFolderSuccess().observe(this, object : Observer<RespDeleteSubFolder> {
            override fun onChanged(folder: RespDeleteSubFolder) {
                callFetchFolderDetailsAPI()
                Toast.makeText(this@AdminContentListActivity, folder.message, Toast.LENGTH_SHORT).show()
            }
        })
        
        setupUI()
    }
    
    private fun setupUI() {
        val toolbar = findViewById<View>(R.id.admin_toolbar)
        val tvToolbarHeading = toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading)
        
        //Setting the current folder name in ToolBar Heading
        tvToolbarHeading.text = folderName
        // A tap anywhere on the toolbar acts as back navigation.
        findViewById<View>(R.id.admin_toolbar).setOnClickListener {
            super.onBackPressed()
        }
        
        // The add-subfolder card is offered only when the "subfolder" extra was true.
        if (!subFolder)
            findViewById<MaterialCardView>(R.id.cdAddContent).visibility = View.GONE
        
        //Opening the BottomSheet for the Content Upload
        findViewById<MaterialButton>(R.id.btnUploadFiles).setOnClickListener {
            ContentUploadBottomSheet.newInstance(ContentUploadBottomSheet.SHEET_TYPE_SELECTOR, "").apply {
                this.isCancelable = true
            }.show(supportFragmentManager, "Selector")
        }
        
        // Opens AddContentSubFolder for this folder; when that screen finishes, onResume reloads
        // the list.
        findViewById<MaterialCardView>(R.id.cdAddContent).setOnClickListener {
            val intent = Intent(this, AddContentSubFolder::class.java)
            intent.putExtra("folder_id", folderID)
            startActivity(intent)
        }
        
        adminContentListInterface = object : AdminContentListInterface {
            override fun onOptions(fileID: String, fileLink: String) {
                // The action sheet gets ActionType.CONTENT together with the entry's id and link.
                VideoActionFragment(ActionType.CONTENT, fileID, fileLink).show(supportFragmentManager, "Action Content")
            }
            
            override fun onEdit(fileID: String) {
                ContentEditFragment(fileID).show(supportFragmentManager, "Action Content")
            }
            
            override fun onDownload(fileLink: String) {
                downloadFile(fileLink)
            }
            
            override fun onDelete(fileID: String) {
                ContentDeleteConfirmationFragment(fileID)
                    .show(supportFragmentManager, "Content Delete")
            }
            
        }
    }
    
    /**
     * If checkAndRequestPermission returns true, the gallery opens at once; otherwise ACTION_CODE
     * lets onRequestPermissionsResult open the gallery after a grant.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ImgEvent) {
        //Checking external storage permission
        ACTION_CODE = 1
        if (PermissionUtils.checkAndRequestPermission(this))
            pickImage()
    }
    
    /**
     * Same flow as the image event, but it opens the any-type file chooser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FileEvent) {
        //Checking external storage permission
        ACTION_CODE = 2
        if (PermissionUtils.checkAndRequestPermission(this))
            pickFile()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LectureEditEvent) {
        // On success, the observer toasts the message and reloads the list.
        callEditFilenameAPI(event.lectureId, event.newName)
    }
    
    /**
     * Id of the entry chosen for deletion: ContentItemEventListener sets it before showing
     * DeleteConfirmationFragment, and the AdminDeleteEvent handler reads it.
     */
    var fid:String = ""
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdminDeleteEvent) {
        // Runs only when the event confirms; the result reaches the deleteSubFolderSuccess
        // observer registered in onCreate.
        if (event.delete)
            contentViewModel.deleteSubFolder(fid)
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: FolderDeleteEvent) {
        // The event's folderID is used as the file id of the delete request.
        callDeleteFileAPI(event.folderID)
    }
    
    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list also refreshes after returning from pickers,
        // dialogs or AddContentSubFolder.
        callFetchFolderDetailsAPI()
    }
    
    private fun callFetchFolderDetailsAPI() {
        
        //Showing the Progress loader
        findViewById<ProgressBar>(R.id.pbContentLoader).visibility = View.VISIBLE
        //Hiding the previous list
        findViewById<RecyclerView>(R.id.rvContentList).visibility = View.GONE
        
        //Calling the api to fetch if have some files in the list the fill them in list
        val folderRequest = ReqFolderWiseContent(folderID)
        // When subFolder is false, fetchSubFolderWiseContent is called; otherwise
        // fetchFolderWiseContent is called. Both use the same request and the same response
        // LiveData.
        if (!subFolder)
            contentViewModel.fetchSubFolderWiseContent(folderRequest)
        else
            contentViewModel.fetchFolderWiseContent(folderRequest)
        contentViewModel.folderWiseContentResponse().observe(this@AdminContentListActivity, object : Observer<List<RespFolderWiseContent>> {
            override fun onChanged(folders: List<RespFolderWiseContent>?) {
                // Only the first element is used; a null or empty list leaves the RecyclerView
                // hidden as set above.
                if (!folders.isNullOrEmpty())
                //Calling the list setup
                //Rendering the data in the view
                    folders[0]?.let {
                        // Files come first, then subfolders: 2 files and 1 subfolder give
                        // positions 0 and 1 to the files and 2 to the subfolder, the same indices
                        // ContentListDualListener sees in fileList.
                        val mergedList = mutableListOf<FilesItem>()
                        if (!it.files.isNullOrEmpty())
                            mergedList.addAll(it.files)
                        if (!it.subFolder.isNullOrEmpty())
                            mergedList.addAll(it.subFolder)
                        setupRecyclerView(mergedList)
                    }
            }
        })
        
        // Hides or shows the loader as the ViewModel reports progress, including after a load that
        // returned nothing.
        contentViewModel.contentLoader().observe(this@AdminContentListActivity, object : Observer<Boolean> {
            override fun onChanged(loading: Boolean) {
                findViewById<ProgressBar>(R.id.pbContentLoader).visibility = if (loading) View.VISIBLE else View.GONE
            }
        })
        
        contentViewModel.contentError().observe(this@AdminContentListActivity, object: Observer<String>{
            // The message is not shown here; any error from this LiveData switches the screen to
            // the no-item layout.
            override fun onChanged(message: String) {
                //Showing the No Item layout
                findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
                //Hiding the empty list view
                findViewById<RecyclerView>(R.id.rvContentList).visibility = View.GONE
            }
        })
    }
    
    private fun setupRecyclerView(fileList: List<FilesItem>) {
        // Covers a folder whose files and subFolder were both null or empty.
        if (fileList.isEmpty()) {
            //Showing the No Item layout
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
            //Hiding the empty list view
            findViewById<RecyclerView>(R.id.rvContentList).visibility = View.GONE
        } else {
            //Making the list visible
            findViewById<RecyclerView>(R.id.rvContentList).visibility = View.VISIBLE
            //Setting the data to the list
            findViewById<RecyclerView>(R.id.rvContentList).apply {
                layoutManager = LinearLayoutManager(this@AdminContentListActivity)
                // A new adapter is created on every reload, and the same fileList goes to both the
                // adapter and the listener so that click positions index the shown list.
                adapter = ContentUploadedAdapter(fileList, this@AdminContentListActivity, ContentListDualListener(this@AdminContentListActivity, fileList))
            }
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.GONE
        }
    }
    
    /**
     * Request code 256 sends the result to the image branch of onActivityResult, which reads a
     * filesystem path from MediaStore.
     */
    private fun pickImage() {
        //Creating the intent to select the storage IMG Files
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        //Setting the type of the file to IMG Files
        intent.type = "image/*"
        //Starting the activity to get the IMG path
        startActivityForResult(intent, 256);
    }
    
    /**
     * Request code 1024 sends the result to the file branch of onActivityResult, which resolves
     * the path through PathUtils.
     */
    private fun pickFile() {
        //Creating the intent to select the storage File
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        //Setting the type of the file to Any Files
        intent.type = "*/*"
        //Starting the activity to get the File path
        startActivityForResult(Intent.createChooser(intent, "Choose a File"), 1024);
    }
    
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for Constants.PERMISSIONS_CODE are handled, and only the first grant result
        // is checked.
        if (requestCode == Constants.PERMISSIONS_CODE) {
            //Updating the permission status
            hasReadWritePermission = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            
            if (hasReadWritePermission) {
                // ACTION_CODE 0, the value before any pick event, opens nothing.
                when (ACTION_CODE) {
                    1 -> pickImage()
                    2 -> pickFile()
                }
            } else {
                //Permission is needed to access the files
                AlertDialog.Builder(this)
                    .setMessage("Storage permission is needed to access files.")
                    .setPositiveButton("Ok", DialogInterface.OnClickListener { di, i ->
                        //Requesting the actual permission
                        ActivityCompat.requestPermissions(this, arrayOf(WRITE_EXTERNAL_STORAGE), WRITE_PERMISSION_CODE)
                    }).setCancelable(false).show()
            }
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or one that returned no Intent, only shows the toast.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 256) {
                // The !! throws NullPointerException if the result Intent carries no URI.
                val selectedImage = data.data!!
                // MediaStore's DATA column holds a filesystem path, which File needs for the
                // upload body.
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = contentResolver.query(selectedImage, filePathColumn, null, null, null)
                if (cursor != null) {
                    cursor.moveToFirst()
                }
                val columnIndex = cursor?.getColumnIndex(filePathColumn[0])
                // The !! throws if the query returned no cursor or the row has no path.
                val picturePath = cursor?.getString(columnIndex!!)!!
                cursor.close()
                
                val file = File(picturePath)
                // For example, a picked "/storage/emulated/0/DCIM/photo.jpg" gives type "jpg", and
                // its byte length becomes the size text.
                type = getMimeType(file.toString())
                size = getSize(file.length())
                name = file.name
                
                val reqFile = RequestBody.create(MediaType.parse("*/*"), file)
                // The part uses the form field "file", with the file name as its filename.
                fileUploadBody = MultipartBody.Part.createFormData("file", name, reqFile)
                // The sheet cannot be cancelled, so the user must act on it; a FileUploadEvent
                // then starts the upload.
                ContentUploadBottomSheet.newInstance(ContentUploadBottomSheet.SHEET_TYPE_FILE_VIEW, name).apply {
                    this.isCancelable = false
                }.show(supportFragmentManager, "Upload")
                
            } else if (requestCode == 1024) {
                val uri = data.data!!
                // The upload reads from this resolved path, while the shown name comes from the
                // provider's DISPLAY_NAME.
                val fileURI = PathUtils.getPath(this, uri)
                var decodedName: String? = null
                val cursor = contentResolver.query(uri, null, null, null, null)
                if (cursor != null) {
                    cursor.moveToFirst()
                }
                if (cursor != null) {
                    decodedName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
                if (cursor != null) {
                    cursor.close()
                }
                val file = File(fileURI)
                type = getMimeType(file.toString())
                size = getSize(file.length())
                // Falls back to "ChosenFile" when the provider returned no cursor.
                name = decodedName ?: "ChosenFile"
                
                val reqFile = RequestBody.create(MediaType.parse("*/*"), file)
                fileUploadBody = MultipartBody.Part.createFormData("file", name, reqFile)
                ContentUploadBottomSheet.newInstance(ContentUploadBottomSheet.SHEET_TYPE_FILE_VIEW, name).apply {
                    this.isCancelable = false
                }.show(supportFragmentManager, "Upload")
                
            }
        } else {
            Toast.makeText(this, "No file selected", Toast.LENGTH_SHORT).show()
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFileUploadMessageEvent(event: FileUploadEvent) {
        // Nothing is uploaded if no file has been picked yet.
        if (fileUploadBody != null)
            uploadFileToServer(fileUploadBody!!)
        isDownloadable = event.isDownloadable
    }
    
    /**
     * Runs in two steps: the multipart upload returns a URL, and callStoreFileAPI then records
     * that URL under folderID.
     */
    private fun uploadFileToServer(body: MultipartBody.Part) {
        //Uploading the selected file to the server
        contentViewModel.uploadFileToServer(body)
        contentViewModel.uploadedFileResponse().observe(this@AdminContentListActivity, object : Observer<UploadResponse> {
            override fun onChanged(response: UploadResponse) {
                //Calling store the file API to save the uploaded file link in the API so that it can be accessed by the user
                callStoreFileAPI(response.url)
            }
        })
        
        contentViewModel.contentError().observe(this@AdminContentListActivity, object : Observer<String> {
            override fun onChanged(message: String) {
                // Errors are shown through Utils.showError, while the same LiveData also drives
                // the no-item layout set up in callFetchFolderDetailsAPI.
                utils.showError(message)
            }
        })
    }
    
    private fun callStoreFileAPI(link: String) {
        // The organization id comes from the "my_organization" preference, which defaults to an
        // empty string.
        val file = StoreFileItem(
            size = size,
            name = name,
            contentType = type,
            orgId = Prefs.getString("my_organization", ""),
            url = link,
            isdownload = isDownloadable
        )
        
        // Wraps the single uploaded file in a list, together with the organization and the current
        // folder.
        val addFileReq = ReqStoreFile(
            files = listOf(file),
            orgID = Prefs.getString("my_organization", ""),
            folderID = folderID
        )
        contentViewModel.addFile(addFileReq)
        // On success, the observer toasts the server message and reloads the folder, so the new
        // file appears.
        contentViewModel.storeFileResponse().observe(this@AdminContentListActivity, object : Observer<RespStoreFile> {
            override fun onChanged(file: RespStoreFile) {
                Toast.makeText(this@AdminContentListActivity, file.message, Toast.LENGTH_SHORT).show()
                callFetchFolderDetailsAPI()
            }
        })
        
        contentViewModel.contentError().observe(this@AdminContentListActivity, object : Observer<String> {
            override fun onChanged(message: String) {
                utils.showError(message)
            }
        })
    }
    
    private fun downloadFile(url: String) {
        // Permission is requested only when both WRITE and READ external storage are denied; if
        // either is granted, the download starts.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestWritePermission()
        } else {
            // FileDownloader receives a one-element list holding the entry's link.
            FileDownloader.downloadAll(listOf(url), this)
            Toast.makeText(this, "Downloading", Toast.LENGTH_SHORT).show()
        }
    }
    
    private fun callEditFilenameAPI(fileID:String, newName: String){
        // The rename request carries the new name, the organization id from preferences and the
        // file id taken from the LectureEditEvent.
        val req = ReqEditFileName(name = newName, organizationID = Prefs.getString("my_organization", ""), fileID = fileID)
        contentViewModel.editContentFileName(req)
        contentViewModel.editFileNameResponse().observe(this@AdminContentListActivity, object : Observer<RespEditFileName> {
            override fun onChanged(response: RespEditFileName?) {
                // A null response is ignored, and the list is not reloaded.
                response?.let {
                    Toast.makeText(this@AdminContentListActivity, it.message, Toast.LENGTH_SHORT).show()
                    callFetchFolderDetailsAPI()
                }
            }
        })
        contentViewModel.contentError().observe(this@AdminContentListActivity, object : Observer<String> {
            override fun onChanged(message: String) {
                utils.showError(message)
            }
        })
    }
    
    private fun callDeleteFileAPI(fileID:String){
        val delete = ReqContentFileDelete(fid = fileID, organizationID = Prefs.getString("my_organization", ""))
        contentViewModel.deleteContentFile(delete)
        contentViewModel.contentFileDeleteResponse().observe(this@AdminContentListActivity, object : Observer<RespContentFileDelete> {
            override fun onChanged(delete: RespContentFileDelete) {
                // The toast text is fixed and does not use the response message.
                Toast.makeText(this@AdminContentListActivity, "File deleted successfully", Toast.LENGTH_SHORT).show()
                callFetchFolderDetailsAPI()
            }
        })
        contentViewModel.contentError().observe(this@AdminContentListActivity, object : Observer<String> {
            override fun onChanged(message: String) {
                utils.showError(message)
            }
        })
    }
    
    /**
     * Scans backward until the last '.', then reverses what it collected: "a/report.pdf" gives
     * "pdf". A path with no '.' comes back whole, and a path ending in '.' gives "".
     */
    private fun getMimeType(path: String): String {
        //Returns the text after the last '.' of the path
        var i = path.length - 1
        var type = ""
        while (i >= 0) {
            if (path[i] == '.')
                break
            type += path[i]
            i--
        }
        return type.reversed()
    }
    
    /**
     * Uses integer division, so values are rounded down: 1536 gives "1 KB", and 5,000,000 gives
     * 4882 KB, which is at least 1024, so the result is "4 MB".
     */
    private fun getSize(size: Long): String {
        return when {
            size < 1024 -> "$size bytes"
            size / 1024 < 1024 -> "${size / 1024} KB"
            size / 1024 / 1024 < 1024 -> "${size / 1024 / 1024} MB"
            size / 1024 / 1024 / 1024 < 1024 -> "${size / 1024 / 1024 / 1024} GB"
            else -> "${size / 1024 / 1024 / 1024}"
        }
    }
    
    private fun requestWritePermission() {
        // When Android says a rationale should be shown, a dialog explains why before the system
        // prompt; otherwise the prompt appears at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder(this)
                .setMessage("Please provide permission to download the file")
                .setPositiveButton("OK", DialogInterface.OnClickListener { di, i ->
                    //Requesting the actual permission
                    ActivityCompat.requestPermissions(this, arrayOf(WRITE_EXTERNAL_STORAGE), WRITE_PERMISSION_CODE)
                }).setCancelable(false).show()
        } else {
            //Requesting the permission to write on external storage
            ActivityCompat.requestPermissions(this, arrayOf(WRITE_EXTERNAL_STORAGE), WRITE_PERMISSION_CODE)
        }
    }
    
    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means fragment events reach this
        // activity only while it is visible.
        EventBus.getDefault().register(this)
    }
    
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Releases the ViewModel's resources when the activity is destroyed.
        contentViewModel.disposeElements()
    }

}

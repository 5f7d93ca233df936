/*
 * Drives the admin content screens against the test server: browsing folders, creating and
 * renaming sub-folders, and uploading, renaming, deleting and downloading files. Before each test
 * the admin opens the content root and then its first folder, whose list screen is kept in list.
 * List screens are built with Robolectric controllers kept in screens, so a test can pause and
 * resume the newest one and all of them are torn down afterwards. File picking is faked: pick()
 * writes the file into filesDir, PickedFiles answers queries for its name and path, and the shadow
 * content resolver returns its bytes.
 */
package com.talnenia.connect.admin.views.content

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.content.activity.AddContentSubFolder
import com.talnenia.connect.admin.views.content.activity.AdminContentListActivity
import com.talnenia.connect.admin.views.content.activity.ContentFoldersActivity
import com.talnenia.connect.admin.views.main.activity.AdminHomeActivity
import com.talnenia.connect.utils.FileUploadHelper
import com.talnenia.connect.utils.UploadBody
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

class ContentTest : AppTest() {

    /** What a document picker's provider gives: a file's name and its path (its bytes: registerInputStream). */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            (projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA)).let { columns ->
                MatrixCursor(columns).apply { addRow(columns.map { if (it == MediaStore.MediaColumns.DATA) file(uri).path else file(uri).name }) }
            }
        /**
         * Only queries are used; the other provider operations do nothing.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        /**
         * Maps a URI to the file in filesDir named by its last path segment, which is where pick()
         * writes it.
         */
        private fun file(uri: Uri) = File(context!!.filesDir, uri.lastPathSegment!!)
    }

    /**
     * Every list screen built in a test, so closeScreens can destroy each one and refresh can
     * reload the newest.
     */
    private val screens = ArrayList<ActivityController<AdminContentListActivity>>()
    /**
     * The first folder's list screen, opened in setup; options, confirm and pick all act on it.
     */
    private lateinit var list: AdminContentListActivity

    @Before
    fun openMathsNotes() {
        // Registers the fake provider under the authority that pick() uses in its URIs.
        Robolectric.setupContentProvider(PickedFiles::class.java, "test.files")
        loginAs("9000000001")
        val home = start<AdminHomeActivity>()
        home.view<Button>(R.id.btAdminContent).performClick()
        val root = start<ContentFoldersActivity>(waitForStart(home, ContentFoldersActivity::class.java))
        // Waits for the three root folders in this order before clicking the first.
        waitUntil("root folders") { names(root, R.id.rvContentFolders) == listOf("Maths Notes", "Shared Handouts", "Physics Lab") }
        rows(root, R.id.rvContentFolders)[0].performClick()
        // Built through open() rather than start, so the screen is tracked in screens and can be
        // refreshed.
        list = open(waitForStart(root, AdminContentListActivity::class.java))
        waitUntil("folder") { names(list) == listOf("Syllabus.txt", "Algebra") }
    }

    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    /**
     * Builds the activity from the intent and takes it through Robolectric's setup, which creates,
     * starts and resumes it, then records the controller.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(AdminContentListActivity::class.java, intent).setup().also { screens.add(it) }.get()

    private fun rows(activity: Activity, id: Int = R.id.rvContentList): List<View> {
        val rv = activity.view<RecyclerView>(id)
        // A hidden list counts as having no rows, so names() gives an empty list when a folder
        // shows its empty state.
        if (rv.visibility != View.VISIBLE) return emptyList()
        // Measuring with unspecified specs and laying out in a 1000 by 3000 box makes the
        // adapter's rows into children.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 3000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * A row that is itself a TextView gives its own text, and any other row gives the text of its
     * tvContentName child, so both row layouts can be read.
     */
    private fun names(activity: Activity, id: Int = R.id.rvContentList) =
        rows(activity, id).map { ((it as? TextView) ?: it.findViewById(R.id.tvContentName)).text.toString() }

    private fun options(name: String, tag: String): Fragment {
        // Clicks the options icon on the row with exactly this name and returns the sheet under
        // the tag; first throws if no row matches.
        rows(list).first { it.findViewById<TextView>(R.id.tvContentName).text == name }.findViewById<View>(R.id.ivOptions).performClick()
        return list.fragment(tag)
    }

    /**
     * Pausing and resuming the newest screen; the tests rely on resuming to fetch the list again
     * after another screen changed it.
     */
    private fun refresh() = screens.last().pause().resume()

    private fun confirm() {
        // Runs pending fragment transactions so the confirmation dialog exists before it is
        // fetched and accepted.
        list.supportFragmentManager.executePendingTransactions()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    private fun grantStorage() = shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION)

    /** Picks a file through the chosen picker (image or file) and returns the sheet that offers its upload. */
    private fun pick(choice: Int, name: String, bytes: ByteArray): Fragment {
        // The file goes into filesDir for the provider's name and path, and its bytes are
        // registered as a stream so opening the URI returns them.
        File(app.filesDir, name).writeBytes(bytes)
        val uri = Uri.parse("content://test.files/$name")
        shadowOf(app.contentResolver).registerInputStream(uri, bytes.inputStream())
        list.view<View>(R.id.btnUploadFiles).performClick()
        list.fragment<Fragment>("Selector").view<View>(choice).performClick()
        // No picker ever runs; the result for the requested picker is handed straight back with
        // the file's URI as data, as if a user had chosen it.
        val picker = shadowOf(list).nextStartedActivityForResult
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        return list.fragment("Upload")
    }

    @Test
    fun aFolderListsItsFilesThenItsSubFoldersWhichOpen() {
        // Row 1 is the sub-folder because files are listed first; its screen is headed by the
        // folder's name and hides the add-content card, while the parent screen keeps it.
        rows(list)[1].performClick()
        val sub = open(waitForStart(list, AdminContentListActivity::class.java))
        waitUntil("sub-folder") { names(sub) == listOf("Quadratics.txt") }
        assertEquals("Algebra", sub.view<TextView>(R.id.tvAdminToolbarHeading).text.toString())
        assertEquals(View.GONE, sub.view<View>(R.id.cdAddContent).visibility)
        assertEquals(View.VISIBLE, list.view<View>(R.id.cdAddContent).visibility)
    }

    @Test
    fun anUploadedFileIsListedAndItsBytesComeBackOnDownload() {
        grantStorage()
        // The string is 22 bytes long, which the stored size must report as "22 bytes".
        val bytes = "%PDF-1.4 lecture notes".toByteArray()
        val sheet = pick(R.id.ivContentUploadIFile, "notes.pdf", bytes)
        assertEquals("notes.pdf", sheet.view<TextView>(R.id.tvContentName).text.toString())
        sheet.view<CompoundButton>(R.id.switch_downloadable_content).isChecked = true
        sheet.view<View>(R.id.tvButtonUploadAdminConent).performClick()
        waitForToast("File uploaded successfully")
        // The new file is listed with the other files, ahead of the sub-folder.
        waitUntil("listed") { names(list) == listOf("Syllabus.txt", "notes.pdf", "Algebra") }
        val stored = server.find("contentFiles", "name", "notes.pdf")!!
        // The stored record must carry the folder id, a pdf type, the byte count, the switch's
        // state and a URL under the server's files path.
        assertEquals(listOf("cfolder1", "pdf", "22 bytes", "true", server.url + "/files/notes.pdf"),
            listOf("folderId", "contentType", "size", "downloadable", "url").map { stored[it].asString })

        // Downloading goes through the file's options, and the same bytes must land in the app's
        // external downloads directory.
        options("notes.pdf", "Action Content").view<View>(R.id.tvDownloadAction).performClick()
        waitForToast("Downloading")
        val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "notes.pdf")
        waitUntil("download") { saved.exists() && saved.readBytes().contentEquals(bytes) }
    }

    @Test
    fun anImageIsUploadedUnderItsOwnName() {
        grantStorage()
        // The downloadable switch is left untouched, so the record stores false, and the server
        // keeps exactly the three uploaded bytes.
        val sheet = pick(R.id.ivContentUploadImage, "photo.jpg", byteArrayOf(1, 2, 3))
        assertEquals("photo.jpg", sheet.view<TextView>(R.id.tvContentName).text.toString())
        sheet.view<View>(R.id.tvButtonUploadAdminConent).performClick()
        waitForToast("File uploaded successfully")
        val stored = server.find("contentFiles", "name", "photo.jpg")!!
        assertEquals(server.url + "/files/photo.jpg", stored["url"].asString)
        assertEquals(false, stored["downloadable"].asBoolean)
        assertArrayEquals(byteArrayOf(1, 2, 3), server.uploads["photo.jpg"])
    }

    @Test
    fun pickingAFileFirstAsksForStorageAccess() {
        // Without storage permissions, choosing a file first requests them; the request shows both
        // as the last requested permission and as the system's permission activity.
        list.view<View>(R.id.btnUploadFiles).performClick()
        list.fragment<Fragment>("Selector").view<View>(R.id.ivContentUploadIFile).performClick()
        val asked = shadowOf(list).lastRequestedPermission
        assertEquals(77, asked.requestCode)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(list).nextStartedActivityForResult.intent.action)
        grantStorage()
        // An IntArray of zeros reports every permission as PERMISSION_GRANTED, after which the
        // file chooser opens.
        list.onRequestPermissionsResult(77, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(list).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun aSubFolderIsCreatedAndRenamed() {
        list.view<View>(R.id.cdAddContent).performClick()
        val add = start<AddContentSubFolder>(waitForStart(list, AddContentSubFolder::class.java))
        add.view<EditText>(R.id.etFolderTitle).setText("Geometry")
        add.view<Button>(R.id.btnCreateFolder).performClick()
        waitForToast("Folder created")
        // The create screen finishes itself after the toast, but the list shows the new folder
        // only after refresh().
        assertEquals(true, add.isFinishing)
        refresh()
        waitUntil("created") { names(list) == listOf("Syllabus.txt", "Algebra", "Geometry") }

        // Editing a folder reuses the create screen, now labelled for updating.
        options("Algebra", "Folder Action").view<View>(R.id.tvEditAction).performClick()
        val edit = start<AddContentSubFolder>(waitForStart(list, AddContentSubFolder::class.java))
        assertEquals("Update Folder", edit.view<Button>(R.id.btnCreateFolder).text.toString())
        edit.view<EditText>(R.id.etFolderTitle).setText("Algebra II")
        edit.view<Button>(R.id.btnCreateFolder).performClick()
        waitForToast("Folder updated")
        refresh()
        waitUntil("renamed") { names(list) == listOf("Syllabus.txt", "Algebra II", "Geometry") }
    }

    @Test
    fun aFolderNeedsAName() {
        // Started directly with just a folder id; submitting an empty title must be refused, and
        // the server keeps 4 folders.
        val add = start<AddContentSubFolder>(Intent(app, AddContentSubFolder::class.java).putExtra("folder_id", "cfolder1"))
        add.view<Button>(R.id.btnCreateFolder).performClick()
        waitForToast("Folder name is mandatory")
        assertEquals(4, server.list("contentFolders").size())
    }

    @Test
    fun aFileIsRenamedFromItsOptions() {
        options("Syllabus.txt", "Action Content").view<View>(R.id.tvEditAction).performClick()
        // After the edit action, pending transactions run and the fragment under the same tag is
        // fetched again; it holds the name field.
        list.supportFragmentManager.executePendingTransactions()
        val edit = list.fragment<Fragment>("Action Content")
        edit.view<EditText>(R.id.etFileName).setText("Course plan.txt")
        edit.view<View>(R.id.btnSaveFileName).performClick()
        waitForToast("File renamed")
        waitUntil("renamed") { names(list) == listOf("Course plan.txt", "Algebra") }
        assertEquals("Course plan.txt", server.find("contentFiles", "_id", "cfile1")!!["name"].asString)
    }

    @Test
    fun aDeletedFileAndSubFolderAreGone() {
        options("Syllabus.txt", "Action Content").view<View>(R.id.tvDeleteAction).performClick()
        confirm()
        waitForToast("File deleted successfully")
        // With the file gone, only the sub-folder is listed.
        waitUntil("file gone") { names(list) == listOf("Algebra") }

        options("Algebra", "Folder Action").view<View>(R.id.tvDeleteAction).performClick()
        confirm()
        waitForToast("Folder deleted")
        // Deleting the sub-folder empties the folder, so the no-items view appears; the server
        // then holds three folders and the single file cfile3.
        waitUntil("empty") { list.view<View>(R.id.llNoItemError).visibility == View.VISIBLE }
        assertEquals(listOf("cfolder1", "cfolder2", "cfolder3"), server.list("contentFolders").map { it.asJsonObject["_id"].asString })
        assertEquals(listOf("cfile3"), server.list("contentFiles").map { it.asJsonObject["_id"].asString })
    }

    @Test
    fun theUploadSheetSendsItsFile() {
        // Uses the upload sheet on its own with a plain-text body of four bytes, and records the
        // URL its listener receives.
        val body = MultipartBody.Part.createFormData("file", "plan.txt", RequestBody.create(MediaType.parse("text/plain"), "plan"))
        var link = ""
        FileUploadHelper.newInstance(UploadBody(body, "plan.txt", FileUploadHelper.FILE_TYPE_DOCUMENT), FileUploadHelper.DIALOG_TYPE_FILE_UPLOADED).apply {
            setUploadListener(object : FileUploadHelper.FileUploadListener {
                override fun onFileUploadSuccess(url: String, message: String) { link = url }
                override fun onFIleUploadFailure(message: String) {}
            })
        }.show(list.supportFragmentManager, "FileUpload")
        val sheet = list.fragment<Fragment>("FileUpload")
        assertEquals("plan.txt", sheet.view<TextView>(R.id.tvContentName).text.toString())
        sheet.view<View>(R.id.tvButtonUploadFile).performClick()
        waitForToast("File upload successful")
        assertEquals(server.url + "/files/plan.txt", link)
        assertArrayEquals("plan".toByteArray(), server.uploads["plan.txt"])
    }
}

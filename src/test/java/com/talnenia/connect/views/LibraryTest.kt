/*
 * Tests the student's content library: the folder listing from the home, a folder's files and
 * sub-folders, downloading a file, the PDF viewer and the HTML zoom viewer. Before each test the
 * student logs in, and an organisation holding batch1 is saved as theirs. folder opens a folder
 * screen directly through its folderid extra, and names reads the label of each bound row.
 */
package com.talnenia.connect.views

import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.connect.talnenia.R
import com.orhanobut.hawk.Hawk
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.rows
import com.talnenia.connect.data.model.analysis.UserResponse
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.zoomwebview.ZoomWebViewActivity
import com.talnenia.connect.views.content.ContentActivity
import com.talnenia.connect.views.homepage.StudentHomeActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LibraryTest : AppTest() {

    @Before
    fun login() {
        loginAs("9000000002")
        Hawk.put(Constants.ORGANISATION, listOf(UserResponse.Organisation("org1", batches = listOf("batch1"))))
    }

    private fun folder(id: String) = start<MyContentFilesActivity>(Intent(app, MyContentFilesActivity::class.java).putExtra("folderid", id))

    private fun names(folder: MyContentFilesActivity) =
        folder.view<RecyclerView>(R.id.rvMyContent).rows().map { it.findViewById<TextView>(R.id.componentName).text.toString() }

    @Test
    fun theLibraryListsTheFoldersOfTheStudentsBatches() {
        val home = start<StudentHomeActivity>()
        home.view<View>(R.id.tvShowAllContent).performClick()
        val library = start<ContentActivity>(waitForStart(home, ContentActivity::class.java))
        val folders = library.view<LinearLayout>(R.id.llContentFolders)
        // The folders arrive as TextViews inside a LinearLayout, and the test waits until their
        // texts are exactly these two, in this order.
        waitUntil("folders") { (0 until folders.childCount).map { (folders.getChildAt(it) as TextView).text.toString() } == listOf("Maths Notes", "Shared Handouts") }
        folders.getChildAt(1).performClick()
        // The second folder opens a folder screen for cfolder3, passed as the folderid extra.
        assertEquals("cfolder3", waitForStart(library, MyContentFilesActivity::class.java).getStringExtra("folderid"))
    }

    @Test
    fun aFolderListsItsFilesAndSubFoldersAndAFileIsDownloaded() {
        val maths = folder("cfolder1")
        // Here the file row comes first and the sub-folder second; the sub-folder's label spans
        // two lines.
        waitUntil("items") { names(maths) == listOf("Syllabus.txt", "Algebra\n(1)") }
        // Destructures the two rows, which the wait above has ensured exist.
        val (file, sub) = maths.view<RecyclerView>(R.id.rvMyContent).rows()
        sub.findViewById<View>(R.id.viewLabel).performClick()
        val open = waitForStart(maths, MyContentFilesActivity::class.java)
        // Both extras are compared as one list so a failure shows both values; a sub-folder opens
        // with subfolder set to true.
        assertEquals(listOf("cfolder4", "true"), listOf(open.getStringExtra("folderid"), open.getBooleanExtra("subfolder", false).toString()))
        // File rows hide the label view that opens sub-folders, so a file is downloaded from its
        // details view instead.
        assertEquals(View.GONE, file.findViewById<View>(R.id.viewLabel).visibility)
        file.findViewById<View>(R.id.tvDetails).performClick()
        waitForToast("Downloading")
        // The file lands in the app's external downloads directory under a lowercase name.
        val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "syllabus.txt")
        // Waits for the file to exist and for its text to begin as the server's copy does.
        waitUntil("download") { saved.exists() && saved.readText().startsWith("Term 1") }
    }

    @Test
    fun aPdfOpensSecurelyWithItsPagesAndTheReader() {
        val handouts = folder("cfolder3")
        waitUntil("pdf") { names(handouts) == listOf("Exam handout.pdf") }
        // Tapping a PDF's label opens the viewer.
        handouts.view<RecyclerView>(R.id.rvMyContent).rows()[0].findViewById<View>(R.id.viewLabel).performClick()
        val pdf = start<ViewPdfActivity>(waitForStart(handouts, ViewPdfActivity::class.java))
        waitUntil("pages") { pdf.view<TextView>(R.id.tvPageCount).text.toString() == "2" }
        assertEquals(2, pdf.view<ViewPager>(R.id.pdfViewPager).adapter!!.count)
        // The toolbar shows the file's name, and the page shows the student's user id.
        assertEquals(listOf("Exam handout.pdf", "user2"), listOf(R.id.textvToolbarHeading, R.id.tvPdfUserID).map { pdf.view<TextView>(it).text.toString() })
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        assertTrue(pdf.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
    }

    @Test
    fun aPdfThatCannotBeHadShowsAnError() {
        // A URL the server cannot serve must end in the error toast.
        start<ViewPdfActivity>(Intent(app, ViewPdfActivity::class.java).putExtra("url", server.url + "/files/missing.pdf"))
        waitForToast("Error occurred!")
    }

    @Test
    fun htmlIsShownWithZoomControls() {
        // The HTML includes the characters % and #, which have to reach the WebView unaltered.
        val zoom = start<ZoomWebViewActivity>(Intent(app, ZoomWebViewActivity::class.java).putExtra(Constants.ZOOM_WEB_VIEW_STRING, "<p>x<sup>2</sup> is 100% of #1</p>"))
        val web = zoom.view<WebView>(R.id.web_zoom)
        // The data loaded with a base URL is exactly the string passed in the extra.
        assertEquals("<p>x<sup>2</sup> is 100% of #1</p>", shadowOf(web).lastLoadDataWithBaseURL.data)
        assertTrue(web.settings.builtInZoomControls)
    }
}

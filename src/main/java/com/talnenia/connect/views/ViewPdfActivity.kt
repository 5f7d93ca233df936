/*
 * Shows a remote PDF full-screen with screenshots blocked. onCreate reads the "url" and "fileName"
 * extras and creates a RemotePDFViewPager, which downloads the file and reports back through the
 * DownloadFile.Listener callbacks. On success, a PDFPagerAdapter is built for the downloaded file,
 * the page count is displayed and the pager is attached to pdfRoot. On failure, the spinner is
 * hidden and a toast is shown. The adapter is closed in onDestroy, and the stored user_id is
 * displayed in a text view on the screen.
 */
package com.talnenia.connect.views

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.util.FileUtil

class ViewPdfActivity : AppCompatActivity(), DownloadFile.Listener {
    /**
     * Assigned in initViewer from onCreate, before any download callback can use it.
     */
    lateinit var remotePDFViewPager: RemotePDFViewPager
    /**
     * Stays null until onSuccess, so onDestroy skips closing it if the download never finished.
     */
    var adapter: PDFPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_pdf)

        // Block screenshots and screen recording of the document
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        val url = intent.getStringExtra("url")
        val fileName = intent.getStringExtra("fileName")

        val toolbarHeaderTV = findViewById<TextView>(R.id.textvToolbarHeading)
        toolbarHeaderTV.text = fileName
        val toolbarBack = findViewById<LinearLayout>(R.id.buttonToolbarBack)

        toolbarBack.setOnClickListener {
            super.onBackPressed()
        }

        // A missing "url" extra makes the !! throw and ends the activity's creation.
        Log.d("dana", url!!);
        findViewById<ProgressBar>(R.id.pdfProgress).visibility = View.VISIBLE;
        initViewer(url);

        val pdfUserIdTV = findViewById<TextView>(R.id.tvPdfUserID)
        pdfUserIdTV.text = Prefs.getString("user_id","")
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.close()
    }

    private fun initViewer(fileUrl: String){
        // The pager starts the download here but is not added to the layout until onSuccess. Until
        // then only the progress bar is visible.
        remotePDFViewPager = RemotePDFViewPager(this, fileUrl, this);
        // A view built in code has no id, so one is assigned here from resources.
        remotePDFViewPager.id = R.id.pdfViewPager
    }

    override fun onSuccess(url: String?, destinationPath: String?) {
        findViewById<ProgressBar>(R.id.pdfProgress).visibility = View.INVISIBLE;
        // The adapter opens the local copy by the file name taken from the url, not by
        // destinationPath.
        adapter = PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url))
        findViewById<TextView>(R.id.tvPageCount).text = adapter?.count.toString();
        remotePDFViewPager.adapter = adapter
        findViewById<RelativeLayout>(R.id.pdfRoot).addView(remotePDFViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById<TextView>(R.id.tvNavigationHint).visibility = View.VISIBLE
        // Shows the navigation hint for 5000 ms after the document appears, then hides it.
        Handler().postDelayed({
            findViewById<TextView>(R.id.tvNavigationHint).visibility = View.GONE
        }, 5000)
        Log.d("dana","Success")
    }

    override fun onFailure(e: Exception?) {
        findViewById<ProgressBar>(R.id.pdfProgress).visibility = View.INVISIBLE;
        Log.d("dana","PDF Fail ${e}")
        Toast.makeText(this,"Error occurred!", Toast.LENGTH_SHORT).show()
    }

    /**
     * Progress is not shown; the spinner stays until onSuccess or onFailure hides it.
     */
    override fun onProgressUpdate(progress: Int, total: Int) {
    }

}

/*
 * Shows an HTML string from the launching intent in a zoomable WebView, under a toolbar titled
 * "View". The toolbar's back button calls onBackPressed. onCreate reads the extra, sets up the
 * toolbar, configures the WebView settings, and only then loads the HTML.
 */
package com.talnenia.connect.utils.zoomwebview

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R

class ZoomWebViewActivity:AppCompatActivity() {

    /**
     * The empty default means that, without the extra, the blank check below leaves the WebView
     * unloaded.
     */
    private var htmlString: String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom_web_view)

        if (intent != null) {
            // The "web view zoom" extra must be present; if it is missing, the !! throws a
            // NullPointerException during onCreate.
            htmlString = intent.getStringExtra("web view zoom")!!
        }

        val toolbar = findViewById<View>(R.id.toolbar_zoom_web)
        val heading = toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading)
        heading.text = "View"

        // This looks up the same toolbar view again and wires its back button to the normal back
        // navigation.
        findViewById<View>(R.id.toolbar_zoom_web).findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener{
            onBackPressed()
        }

        val webView = findViewById<WebView>(R.id.web_zoom)
        val webSettings: WebSettings = webView.settings
        webSettings.defaultFontSize = 17
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = true
        // Blank HTML leaves the WebView empty. Other content loads as UTF-8 HTML with JavaScript
        // and zoom controls enabled ('#' and '%' as they are: loadData would read them as URL encoding).
        if (!htmlString!!.isBlank()) {
            webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null)
        }

    }

}

/*
 * Shows one web address full-screen under a toolbar whose back control leaves the screen; all the
 * work happens once, in onCreate, and no state is kept.
 */
package com.talnenia.connect.admin.views.main.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R

/**
 * The web page of a carousel slide, given as the "url" extra.
 */
class CarouselWebActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_carousel_web)
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        val webView = findViewById<WebView>(R.id.wvCarousel)
        // Scripts stay enabled for slide pages, and the lint warning about this is silenced on
        // onCreate.
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps links the user follows inside this WebView instead of
        // handing them to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}

/*
 * Shows the store landing screen: applies the theme for the saved store color before inflating,
 * titles the toolbar "Store" and wires the back button. attachBaseContext installs SplitCompat so
 * code and resources from dynamically delivered modules can be reached from this activity. The
 * class also holds helpers to check whether a messaging app's package is installed and to send
 * that app an invite to download this one.
 */
package com.talnenia.marketplace.ui.publicstore.view

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.connect.talnenia.R
import com.google.android.play.core.splitcompat.SplitCompat
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.publicstore.ProductsItem
import com.talnenia.connect.model.publicstore.RespPublicStoreProducts
import com.talnenia.connect.retrofit.ApiUtils

import kotlinx.android.synthetic.main.activity_public_store_landing.*

class PublicStoreLandingActivity : AppCompatActivity() {
    val userService = ApiUtils.getUserService()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var color: String? = Prefs.getString("publicstorethemecolor", "#0088FF")
        when (color) {
            "#BB4848" -> setTheme(R.style.ThemeOne)
            "#8F00FF" -> setTheme(R.style.ThemeTwo)
            "#C95594" -> setTheme(R.style.ThemeThree)
            "#0088FF" -> setTheme(R.style.ThemeFour)
            "#61A156" -> setTheme(R.style.ThemeFive)
        }

        // The layout comes from the marketplace module's R while the theme styles come from the
        // connect module's R.
        setContentView(com.talnenia.marketplace.R.layout.activity_public_store_landing)
        tvMarketPlaceToolbarHeading.text = "Store"
        btMarketToolbarBack.setOnClickListener {
            super.onBackPressed()
        }



    }
    override fun onResume() {
        super.onResume()
    }

    // Returns true when getPackageInfo finds the package and false when it throws
    // NameNotFoundException.
    private fun checkWhatsAppInstalled(): Boolean {
        val pm: PackageManager = packageManager
        var app_installed: Boolean

        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            app_installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            app_installed = false
        }
        return app_installed
    }

    // The invite links to this app's own store listing, built from its package name; setPackage
    // limits the send to one app, so startActivity throws ActivityNotFoundException when it is
    // missing, which checkWhatsAppInstalled can check beforehand.
    private fun shareWithWhatsApp() {
        val packageName: String = this.packageName
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "I am inviting you to download my app from https://play.google.com/store/apps/details?id=$packageName"
        )
        shareIntent.type = "text/plain"
        shareIntent.setPackage("com.whatsapp")
        startActivity(shareIntent)
    }

    fun setProductsRv(resp: RespPublicStoreProducts) {

    }

    fun setTrendingProduct(prod: List<ProductsItem>?) {

    }
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Runs after super so the base context is already attached when SplitCompat installs into
        // it.
        SplitCompat.install(this)
    }

}

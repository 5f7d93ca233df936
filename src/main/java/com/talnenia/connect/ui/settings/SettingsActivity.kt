/*
 * Builds the settings screen. It shows the app version and the saved organisation name and binds
 * two switches to boolean preferences. Its rows open links, a bug-report email and organisation
 * selection. The activity itself listens to both switches, and onCheckedChanged writes each toggle
 * straight into Prefs. Logout goes through expireUserToken, which asks the server to expire the
 * stored token and then calls utils.logoutUser whatever the outcome. Links go through
 * openInChrome, which tries Chrome first and falls back to any app that can view the URL.
 */
package com.talnenia.connect.ui.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

import com.connect.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.store.ReqRecommendedProducts
import com.talnenia.connect.admin.model.store.RespAddStoreProduct
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.ui.organisation.SelectOrganisation
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingsActivity : AppCompatActivity(),CompoundButton.OnCheckedChangeListener {

    private val toolbarHelper by inject<ToolbarHelper>()
    private val utils by inject<Utils>()
    private val applicationDao by inject<ApplicationDao>()
    /**
     * Created when the activity object is constructed, while the injected fields above are
     * resolved lazily on first use.
     */
    val userService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        val tvToolbarHeading = findViewById<TextView>(R.id.tvToolbarHeading)
        tvToolbarHeading.text = "Settings"
        val btToolbarBack = findViewById<LinearLayout>(R.id.btToolbarBack)
        btToolbarBack.setOnClickListener {
            super.onBackPressed()
        }
        // Reads the version of the app's own package; versionNumber below gets the same value from
        // a second lookup.
        val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        val versionName: String = pInfo.versionName

        val tvAppVersion = findViewById<RegularTextView>(R.id.tvAppVersion)
        tvAppVersion.text = "You are currently on app version: $versionName"

        val selectCoaching = findViewById<RegularTextView>(R.id.selectCoaching)
        // Shows an empty label when no organisation name has been saved.
        selectCoaching.text = Prefs.getString("orgname", "")
        val notificationSwitch = findViewById<SwitchCompat>(R.id.notificationSwitch)
        // Both switches share this activity as listener, and onCheckedChanged tells them apart by
        // view id. Each shows its saved value first, so setting it does not store or announce it again.
        notificationSwitch.isChecked = Prefs.getBoolean("shownotification", notificationSwitch.isChecked)
        notificationSwitch.setOnCheckedChangeListener(this)
        val themeSwitch = findViewById<SwitchCompat>(R.id.darkThemeSwitch)
        // With no stored value, each switch keeps the checked state the layout gave it.
        themeSwitch.isChecked = Prefs.getBoolean("darkTheme", themeSwitch.isChecked)
        themeSwitch.setOnCheckedChangeListener(this)

        val manager: PackageManager = packageManager
        val info: PackageInfo = manager.getPackageInfo(
            packageName, 0)
        val version = info.versionName
        val versionNumberTv = findViewById<RegularTextView>(R.id.versionNumber)
        versionNumberTv.text = version.toString()

        selectCoaching.setOnClickListener {
            // Starts organisation selection with no extra data; the label above is only set here
            // in onCreate.
            utils.startNewActivity(this,null,SelectOrganisation::class.java)
        }

        val privacyPolicy = findViewById<RelativeLayout>(R.id.privacyPolicy)
        privacyPolicy.setOnClickListener {
            val url = "https://company.example/privacy-policy/"
            openInChrome(url)
        }

        val terms = findViewById<RelativeLayout>(R.id.terms)
        terms.setOnClickListener {
            val url = "https://company.example/terms-and-conditions/"
            openInChrome(url)
        }
        val rateus = findViewById<RelativeLayout>(R.id.rateus)
        rateus.setOnClickListener {
            // Built from packageName, so the link points at the store listing of whichever build
            // is running.
            val url = "https://play.google.com/store/apps/details?id=$packageName"
            openInChrome(url)
        }

        val reportBug = findViewById<RelativeLayout>(R.id.reportBug)
        reportBug.setOnClickListener {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "*/*"
            val emailId = "devteam@company.example"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailId))
            // The subject combines the flavored_name string resource with the version from the
            // second lookup.
            val appV = "version:$version"
            emailIntent.putExtra(
                Intent.EXTRA_SUBJECT, "Issue report in app ${getString(R.string.flavored_name)} $appV"
            )

            emailIntent.type = "text/html"
            // If no app can handle the intent, the click does nothing instead of throwing
            // ActivityNotFoundException.
            if (emailIntent.resolveActivity(packageManager) != null) startActivity(
                emailIntent
            )
        }

        val logoutSetting = findViewById<RelativeLayout>(R.id.logout)

        logoutSetting.setOnClickListener {
            expireUserToken()
        }

    }

    /**
     * Clears the Prefs store, all Hawk entries and the DAO's data in that order, then returns true
     * without checking any step.
     */
    private fun clearAppData(): Boolean{
        Prefs.clear()
        Hawk.deleteAll()
        applicationDao.deleteAllData()
        return true
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The switches are told apart by view id; a null button or any other id falls through and
        // nothing is stored.
        when(buttonView?.id){
            R.id.notificationSwitch->{
                if (isChecked){
                    Prefs.putBoolean("shownotification", true)
                    utils.showMessage("Notifications turned on")
                }else{
                    Prefs.putBoolean("shownotification", false)
                    utils.showMessage("Notifications turned off")
                }
            }
            // Unlike the notification switch, the theme switch only stores its value and shows no
            // message.
            R.id.darkThemeSwitch->{
                if (isChecked){
                    Prefs.putBoolean("darkTheme", true)

                } else {
                    Prefs.putBoolean("darkTheme", false)
                }
            }
        }
    }

    fun expireUserToken(){
        // The header carries the saved token, defaulting to a single space, and the body's orgId
        // carries the saved organisation id.
        val res = userService.expireUserTokenApi(
            "Bearer ${Prefs.getString("token", " ")}",
            ReqRecommendedProducts(null, 1, null).apply {  orgId = Prefs.getString("my_organization","")  }
        )
        // Logout runs in both callbacks, and onResponse also fires for HTTP error codes, so the
        // user is signed out locally whether or not the server accepted the request.
        res.enqueue(object : Callback<RespAddStoreProduct> {
            override fun onResponse(call: Call<RespAddStoreProduct>, response: Response<RespAddStoreProduct>) {
                utils.logoutUser(this@SettingsActivity, this@SettingsActivity, applicationDao)
            }
            override fun onFailure(call: Call<RespAddStoreProduct>, t: Throwable) {
                utils.logoutUser(this@SettingsActivity, this@SettingsActivity, applicationDao)
            }
        })

    }

    private fun openInChrome(url:String){
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK starts the browser in its own task rather than on top of this activity's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Limits the first attempt to Chrome; if Chrome is absent, startActivity throws and the
        // catch below retries.
        intent.setPackage("com.android.chrome")

        try {
            this.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            // Chrome browser presumably not installed
            // so allow user to choose browser
            intent.setPackage(null)
            // With the package cleared, the system resolves any installed app that can view the
            // URL.
            this.startActivity(intent)
        }
    }
}

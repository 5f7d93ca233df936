package com.talnenia.connect.views.homepage

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.google.android.material.tabs.TabLayout
import com.talnenia.connect.ui.settings.SettingsActivity
import com.talnenia.connect.views.dashboard.DashBoardNewFragment
import com.talnenia.connect.views.homepage.marketplace.MarketplaceFragment
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreAllProductsActivity
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreLandingActivity
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreLoginActivity

/**
 * The student side's home.
 */
class StudentHomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_home)
        title = Prefs.getString(Constants.ORG_NAME, "")
        findViewById<TextView>(R.id.tvHomeUser).text = Prefs.getString("userName", "")
        findViewById<TextView>(R.id.btStudentSettings).setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
        // Two tabs, the dashboard (first, shown at the start) and the store: both stay added, the tab shows one.
        val tags = listOf("dashboard", "store")
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.flStudentHome, DashBoardNewFragment(), tags[0]).add(R.id.flStudentHome, MarketplaceFragment(), tags[1]).commitNow()
        val tabs = findViewById<TabLayout>(R.id.tabsStudentHome)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val pages = tags.map { supportFragmentManager.findFragmentByTag(it)!! }
                supportFragmentManager.beginTransaction().apply { pages.forEachIndexed { i, page -> if (i == tab.position) show(page) else hide(page) } }.commit()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        tabs.addTab(tabs.newTab().setText(R.string.home_dashboard))
        tabs.addTab(tabs.newTab().setText(R.string.home_store))
        findViewById<TextView>(R.id.btStudentStore).setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(this, "marketPlace", "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreLandingActivity")
        }
        findViewById<TextView>(R.id.btStudentPublicStore).setOnClickListener { startActivity(Intent(this, PublicStoreLandingActivity::class.java)) }
        findViewById<TextView>(R.id.btStudentPublicProducts).setOnClickListener { startActivity(Intent(this, PublicStoreAllProductsActivity::class.java)) }
        findViewById<TextView>(R.id.btStudentStoreLogin).setOnClickListener { startActivity(Intent(this, PublicStoreLoginActivity::class.java)) }
    }
}

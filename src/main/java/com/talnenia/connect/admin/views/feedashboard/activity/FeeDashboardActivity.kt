/*
 * Sets up the fee dashboard screen: the toolbar gets a fixed heading and closes the screen when
 * tapped, and a ViewPager2 fed by FeeDashboardPagerAdapter is linked to a TabLayout.
 * TabLayoutMediator labels each tab by looking up its page position in tabTitles.
 */
package com.talnenia.connect.admin.views.feedashboard.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.connect.talnenia.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talnenia.connect.admin.views.feedashboard.adapter.FeeDashboardPagerAdapter

class FeeDashboardActivity : AppCompatActivity() {

    /**
     * Indexed by page position, so the adapter must not report more pages than this list holds.
     */
    private val tabTitles = listOf("Month", "Week", "Day", "Year")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fee_dashboard)
        setupUI()
    }

    private fun setupUI() {
        this.findViewById<View>(R.id.admin_toolbar)
            .findViewById<TextView>(R.id.tvAdminToolbarHeading).text =
            getString(R.string.fee_dashboard)

        findViewById<View>(R.id.admin_toolbar).setOnClickListener {
            super.onBackPressed()
        }

        findViewById<ViewPager2>(R.id.viewPagerFee).adapter = FeeDashboardPagerAdapter(this)
        // Keeps up to three pages on each side of the current one alive, so swiping between nearby
        // tabs does not rebuild them.
        findViewById<ViewPager2>(R.id.viewPagerFee).offscreenPageLimit = 3

        // attach() links tab selection and page swipes both ways.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tabLayoutFee),
            findViewById<ViewPager2>(R.id.viewPagerFee)
        ) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }
}

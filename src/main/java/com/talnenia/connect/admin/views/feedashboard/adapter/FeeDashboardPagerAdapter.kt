/*
 * Supplies the fee dashboard's ViewPager2 with four pages: month, week, day and year, in that
 * order. Each page is a new fragment made for its position when the pager asks for it.
 */
package com.talnenia.connect.admin.views.feedashboard.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.talnenia.connect.admin.views.feedashboard.fragment.FeeDayFragment
import com.talnenia.connect.admin.views.feedashboard.fragment.FeeMonthFragment
import com.talnenia.connect.admin.views.feedashboard.fragment.FeeWeekFragment
import com.talnenia.connect.admin.views.feedashboard.fragment.FeeYearFragment

class FeeDashboardPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return 4
    }

    override fun createFragment(position: Int): Fragment {
        // Any position above 3 falls back to the month page, but with a count of four the pager
        // only asks for positions 0 to 3.
        return when (position) {
            0 -> FeeMonthFragment()
            1 -> FeeWeekFragment()
            2 -> FeeDayFragment()
            3 -> FeeYearFragment()
            else -> FeeMonthFragment() // Default fragment
        }
    }
}

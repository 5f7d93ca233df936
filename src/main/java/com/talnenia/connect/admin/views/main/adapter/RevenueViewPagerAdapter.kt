/*
 * Backs a ViewPager2 with four revenue pages, creating a fresh fragment for each position and
 * passing the same type string to every one.
 */
package com.talnenia.connect.admin.views.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.talnenia.connect.admin.views.main.fragment.RevenueDayFragment
import com.talnenia.connect.admin.views.main.fragment.RevenueMonthFragment
import com.talnenia.connect.admin.views.main.fragment.RevenueWeekFragment
import com.talnenia.connect.admin.views.main.fragment.RevenueYearFragment

class RevenueViewPagerAdapter(fragmentActivity: FragmentActivity,val type:String) :
    FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int = 4

    override fun createFragment(position: Int): Fragment {
        // Position 0 is month, 1 is week and 2 is day, while 3 falls to else as year. This order
        // sets which page appears first.
        return when (position) {
            0 -> RevenueMonthFragment(type)
            1 -> RevenueWeekFragment(type)
            2 -> RevenueDayFragment(type)
            else -> RevenueYearFragment(type)
        }
    }

}

/*
 * Four functions with class-like names are called like constructors, so a call such as
 * RevenueWeekFragment(type) still compiles and returns a Fee fragment; type is accepted and
 * dropped.
 */
package com.talnenia.connect.admin.views.main.fragment

import androidx.fragment.app.Fragment
import com.talnenia.connect.admin.views.feedashboard.fragment.FeeDayFragment
import com.talnenia.connect.admin.views.feedashboard.fragment.FeeMonthFragment
import com.talnenia.connect.admin.views.feedashboard.fragment.FeeWeekFragment
import com.talnenia.connect.admin.views.feedashboard.fragment.FeeYearFragment

// The revenue tabs of RevenueViewPagerAdapter are the fee dashboard's tabs under their older names:
// each name gives the fuller Fee* fragment of the same period. The store has no revenue tabs of its
// own, so every type shows the institute's fee revenue.

fun RevenueMonthFragment(type: String): Fragment = FeeMonthFragment()

/**
 * Each call returns a new instance, and none is cached.
 */
fun RevenueWeekFragment(type: String): Fragment = FeeWeekFragment()

fun RevenueDayFragment(type: String): Fragment = FeeDayFragment()

fun RevenueYearFragment(type: String): Fragment = FeeYearFragment()

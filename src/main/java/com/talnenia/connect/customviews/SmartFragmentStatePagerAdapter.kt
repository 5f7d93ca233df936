package com.talnenia.connect.customviews

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * The base of MyPagerAdapter: a state pager whose pages are dropped and rebuilt as they scroll.
 */
abstract class SmartFragmentStatePagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager)

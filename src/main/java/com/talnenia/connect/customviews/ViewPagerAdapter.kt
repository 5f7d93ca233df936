/*
 * Serves a fixed list of fragments and titles to a pager and remembers which fragment instance was
 * actually attached at each position. Every fragment must be added through addFragment, which
 * keeps the two lists the same length so that getPageTitle can use the same position as getItem.
 * Instances are held weakly, so getFragment returns null for positions never instantiated or whose
 * fragment has been collected.
 */
package com.talnenia.connect.customviews

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.lang.ref.WeakReference

internal class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {

    private val mFragmentList = ArrayList<Fragment>()
    private val mFragmentTitleList = ArrayList<String>()
    private val instantiatedFragments = SparseArray<WeakReference<Fragment>>()

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    internal fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The base class can return a fragment the FragmentManager already holds rather than the
        // mFragmentList entry, so the returned instance is recorded.
        val fragment = super.instantiateItem(container, position) as Fragment
        instantiatedFragments.put(position, WeakReference(fragment))
        return fragment
    }

    internal fun getFragment(position: Int): Fragment? {
        val fragment = instantiatedFragments.get(position)
        return fragment?.get()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentTitleList[position]
    }

}

/*
 * Reaches the store screens the way a user would and provides helpers shared by store and home
 * tests. landing() picks its starting screen from the loggedIn pref; allProducts() goes on from
 * the landing through the trending show-all link. Further helpers lay out a list to read or tap
 * rows by title, drive the filter sheet, and catch a started intent while checking its class.
 */
package com.talnenia.marketplace.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.store.fragment.StoreFilterBottomSheetFilter
import com.talnenia.connect.ui.login.OtpLoginActivity
import com.talnenia.connect.views.homepage.StudentHomeActivity
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreAllProductsActivity
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreLandingActivity
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/**
 * The store's screens as they are reached: the landing from the login screen before login, from the student
 * home's Store button after it; then the landing's lists.
 */
abstract class StoreScreens : AppTest() {

    fun landing(): PrivateStoreLandingActivity {
        // The loggedIn pref decides whether the landing is reached from the student home or from
        // the OTP login screen.
        val from: Activity = if (Prefs.getBoolean("loggedIn", false)) start<StudentHomeActivity>() else start<OtpLoginActivity>()
        from.view<Button>(if (from is StudentHomeActivity) R.id.btStudentStore else R.id.openStoreOtpLogin).performClick()
        // Only the intent is caught, so the landing activity is then started from it.
        return start(waitForStart(from, PrivateStoreLandingActivity::class.java))
    }

    fun allProducts(): PrivateStoreAllProductsActivity {
        val landing = landing()
        // The show-all link is tapped only after the public store is visible.
        waitUntil("landing") { landing.view<View>(R.id.layoutPublicStore).visibility == View.VISIBLE }
        landing.view<View>(R.id.tvShowAllTrending).performClick()
        val all = start<PrivateStoreAllProductsActivity>(waitForStart(landing, PrivateStoreAllProductsActivity::class.java))
        // The list is returned only once its adapter is set.
        waitUntil("products") { all.view<RecyclerView>(R.id.rvAllPublicProducts).adapter != null }
        return all
    }

    /** The titles of the rows on screen. */
    fun Activity.titles(list: Int): List<String> {
        val rv = view<RecyclerView>(list)
        // A measure spec of 0 means unspecified size, and laying out at 1000 by 5000 gives the
        // list room to create its rows; without this its child count can be 0.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 5000)
        // Only rows that fit in the laid-out height are counted.
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvProdName).text.toString() }
    }

    fun Activity.open(list: Int, title: String) {
        // Called for its layout step, so the rows exist before they are searched.
        titles(list)
        val rv = view<RecyclerView>(list)
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvProdName).text == title }.performClick()
    }

    /** Picks this name in the filter sheet and applies it; null clears the filter. */
    fun FragmentActivity.filter(name: String?) {
        view<View>(R.id.imgToolbarFilter).performClick()
        val sheet = fragment<StoreFilterBottomSheetFilter>("Filter")
        val group = sheet.view<RadioGroup>(R.id.rgFilterTags)
        // The radio button is matched by its text, and an unknown name throws.
        if (name != null) (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == name }.performClick()
        sheet.view<Button>(if (name == null) R.id.btnClearFilter else R.id.btnApplyFilter).performClick()
    }

    /** Waits for a start of an activity that the store opens by its class name, and returns its intent. */
    fun started(from: Activity, className: String): Intent {
        var next: Intent? = null
        waitUntil("start of $className") { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        // The started component's class must equal the given name.
        assertEquals(className, next!!.component!!.className)
        return next!!
    }
}

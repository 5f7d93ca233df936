/*
 * Builds the student home through Robolectric after logging in and reaches its dashboard and store
 * tabs. The home's ActivityController is kept in a field so that revisit() and leave() can move
 * the same activity through later lifecycle steps; home() must therefore run first. Extension
 * helpers read list texts once an adapter exists and catch the next started intent. Screen tests
 * extend this class and reuse the store helpers inherited from StoreScreens.
 */
package com.talnenia.connect.views.homepage

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.google.android.material.tabs.TabLayout
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.rows
import com.talnenia.connect.ui.profileprogress.ProfileProgressBottomSheet
import com.talnenia.connect.views.dashboard.DashBoardNewFragment
import com.talnenia.connect.views.homepage.marketplace.MarketplaceFragment
import com.talnenia.marketplace.ui.StoreScreens
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The student home as the student reaches it after login, its dashboard tab (first) and its store tab.
 */
abstract class StudentHomeScreens : StoreScreens() {

    /** The student's home; unless told otherwise the profile counts as complete, so its sheet stays away. */
    fun home(profileDone: Boolean = true): StudentHomeActivity {
        loginAs("9000000002")
        // The flag is set before setup because the profile sheet's check runs while the home is
        // being created.
        if (profileDone) Prefs.putInt(ProfileProgressBottomSheet.KEY_USER_PROFILE_COMPLETED, 1)
        // setup() runs the activity from create through resume, so the tabs and their requests
        // start here.
        homeController = Robolectric.buildActivity(StudentHomeActivity::class.java, Intent(app, StudentHomeActivity::class.java)).setup()
        return homeController.get()
    }

    /**
     * lateinit makes revisit() and leave() throw if home() has not been called yet.
     */
    private lateinit var homeController: ActivityController<StudentHomeActivity>

    /** The student leaves the home for another screen and comes back to it. */
    fun revisit() {
        homeController.pause().resume()
    }

    /** The student leaves the home (back): it and its tabs are destroyed. */
    fun leave() {
        homeController.pause().stop().destroy()
    }

    /**
     * The dashboard is the first tab, so its fragment exists without selecting a tab.
     */
    fun StudentHomeActivity.dashboard(): DashBoardNewFragment = fragment("dashboard")

    fun StudentHomeActivity.store(): MarketplaceFragment {
        // The store fragment is looked up only after its tab is selected.
        view<TabLayout>(R.id.tabsStudentHome).getTabAt(1)!!.select()
        return fragment("store")
    }

    /** The texts of this view in the list's rows, once the list has them. */
    fun RecyclerView.texts(id: Int): List<String> {
        // Rows can be read only after an adapter is set; their text is then read as it is at that
        // moment.
        waitUntil("rows") { adapter != null }
        return rows().map { it.findViewById<TextView>(id).text.toString() }
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The next intent that this activity (or a fragment of it) starts. */
    fun next(from: Activity): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the value is captured inside the
        // wait and each call sees a different start.
        waitUntil("a start") { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        return next!!
    }
}

/*
 * Tests the student home's store tab: the products-for-you and students-viewing lists, the empty
 * state, the resume-lecture card and the show-all link. Each test reaches the tab through
 * home().store(), with server lists or Prefs changed beforehand, and waits for the loaded views.
 */
package com.talnenia.connect.views.homepage.marketplace

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.rows
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.views.homepage.StudentHomeScreens
import org.junit.Assert.assertEquals
import org.junit.Test

class MarketplaceTest : StudentHomeScreens() {

    /**
     * These are the store's products in the order the for-you list shows them.
     */
    private val trending = listOf("Algebra Foundations", "Careers in Science", "Board Exam Strategy", "Physics Mock Tests",
        "English Grammar Workbook", "Admission Fee 2026")

    @Test
    fun theStoreTabListsTheProductsForYouAndWhatOthersViewAndOpensOne() {
        val home = home()
        val store = home.store()
        val forYou = store.view<RecyclerView>(R.id.rvPublicProductsForYou)
        assertEquals(trending, forYou.texts(R.id.tvRecentlyPurchasedCourseName))
        // the same products in another order
        assertEquals(trending.sorted(), store.view<RecyclerView>(R.id.rvPublicProductsStudentViewing).texts(R.id.tvRecentlyPurchasedCourseName).sorted())
        // The loading placeholder is expected to be hidden once the products are shown.
        assertEquals(View.GONE, store.view<View>(R.id.shimmer_view_container).visibility)
        // Row 4 is English Grammar Workbook, so the grammar book's package id is expected.
        forYou.rows()[4].performClick()
        assertEquals("pkg-grammar-book", started(home, "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity").getStringExtra("course id"))
    }

    @Test
    fun aStoreWithoutProductsSaysSo() {
        // Removing every package before the home starts makes the store load an empty list.
        server.list("packages").removeAll { true }
        val store = home().store()
        waitUntil("empty") { store.view<View>(R.id.llEmptyCourses).visibility == View.VISIBLE }
        assertEquals(View.GONE, store.view<View>(R.id.shimmer_view_container).visibility)
    }

    @Test
    fun theLastLectureResumesFromTheStoreTabUntilClosed() {
        // The card reads these Prefs when the tab is built, so they are set before home().
        Prefs.putBoolean(Constants.LAST_LECTURE_AVAILABLE, true)
        Prefs.putString("last_lecture_name", "One variable")
        Prefs.putString("last_lecture_course_id", "pkg-algebra")
        val home = home()
        val store = home.store()
        val card = store.view<View>(R.id.llResumeCourseLayout)
        assertEquals("One variable", card.text(R.id.tvResumeCourseLectureNameMarket))
        card.performClick()
        assertEquals("pkg-algebra", started(home, "com.talnenia.marketplace.ui.accesscourse.ViewCourseActivity").getStringExtra("course id"))
        store.view<View>(R.id.ivCourseResumeClose).performClick()
        assertEquals(View.GONE, card.visibility)
        // Because the default here is true, only an explicitly stored false passes.
        assertEquals(false, Prefs.getBoolean(Constants.LAST_LECTURE_AVAILABLE, true))
    }

    @Test
    fun showAllOpensAllTheStoresProducts() {
        val home = home()
        val store = home.store()
        // The link is tapped only after the store layout is visible, which means the products have
        // loaded.
        waitUntil("products") { store.view<View>(R.id.layoutMarketStore).visibility == View.VISIBLE }
        store.view<View>(R.id.tvShowAllStudentViewing).performClick()
        started(home, "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreAllProductsActivity")
    }
}

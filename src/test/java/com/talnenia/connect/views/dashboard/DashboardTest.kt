/*
 * Tests the student dashboard tab against the test server: the slides, social links, recent
 * videos, content card, course lists, resume card, invite, cart count, and what happens to replies
 * that come after the home is gone. Each test seeds server lists or Prefs before calling home(),
 * because the dashboard loads its data while the home is being set up. Results arrive
 * asynchronously, so every check on loaded data sits behind waitUntil or a helper that waits.
 * Helpers from StudentHomeScreens and StoreScreens build the home, pick tabs and catch started
 * intents.
 */
package com.talnenia.connect.views.dashboard

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.rows
import com.talnenia.connect.admin.views.tap
import com.talnenia.connect.retrofit.RetrofitClient
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.views.homepage.StudentHomeScreens
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DashboardTest : StudentHomeScreens() {

    @Test
    fun theDashboardShowsTheStudentsSlidesAndFromTheNextVisitTheInstitutesLinks() {
        val home = home()
        val dash = home.dashboard()
        // Two slides mean the slide request has answered; the social links come from a separate
        // reply that is stored in Prefs.
        waitUntil("slides") { dash.viewPager.adapter?.itemCount == 2 }
        waitUntil("links") { Prefs.getString(Constants.TWITTER, "") == "https://twitter.example/northfield" }
        // The icons read the stored links only when the home comes back to the front, so the test
        // pauses and resumes it before checking them.
        revisit()
        // Twitter and Facebook are expected to show and YouTube to stay hidden.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(R.id.imgTwitter, R.id.imgFacebook, R.id.imgYoutube).map { dash.view<View>(it).visibility })
        // The test device has no such app, so tapping the first slide ends in the not-installed
        // toast rather than a start.
        dash.viewPager.tap(0)
        waitForToast("Whatsapp Not Installed")
    }

    @Test
    fun recentVideosAndTheContentCardAreOfTheStudentsBatches() {
        val home = home()
        val dash = home.dashboard()
        assertEquals(listOf("Triangles", "Linear Equations"), dash.rvVideos.texts(R.id.tvDashboardVideoName))
        waitUntil("content card") { dash.view<TextView>(R.id.tvContentCardName).text == "Shared Handouts" }
        dash.view<View>(R.id.tvShowAllContent).performClick()
        // started() also checks the class name, so a start of any other screen fails the test.
        started(home, "com.talnenia.connect.views.content.ContentActivity")
    }

    @Test
    fun ongoingCoursesAreThePurchasedCoursesAndOpenTheirScreens() {
        // Both purchases belong to user2 in org1, so they count for the logged-in student; the
        // book purchase is there to prove that non-course products are left out.
        server.list("purchases").add(server.obj("userId" to "user2", "packageId" to "pkg-algebra", "orgId" to "org1"))
        server.list("purchases").add(server.obj("userId" to "user2", "packageId" to "pkg-grammar-book", "orgId" to "org1"))
        val home = home()
        val dash = home.dashboard()
        val list = dash.view<RecyclerView>(R.id.rvCourses)
        // the book is not a course
        assertEquals(listOf("Careers in Science", "Algebra Foundations"), list.texts(R.id.tvMyCourseCourseName))
        // progress is the share of the course's items done (none yet)
        assertEquals(listOf("Purchased", "0 % Completed"), list.texts(R.id.tvMyCourseProgressValue))
        assertEquals(listOf("View Details", "Tap to start"), list.texts(R.id.tvMyCourseCourseResumeText))
        // Row 1 is the algebra course and row 0 is the webinar, following the order asserted
        // above.
        list.rows()[1].performClick()
        val sections = started(home, "com.talnenia.marketplace.ui.accesscourse.SectionsActivity")
        assertEquals("pkg-algebra", sections.getStringExtra("course id"))
        // The false default means the test passes only if the extra is actually set to true.
        assertTrue(sections.getBooleanExtra(Constants.IS_COURSE_PURCHASED, false))
        list.rows()[0].performClick()
        assertEquals("pkg-webinar-careers", started(home, "com.talnenia.marketplace.ui.privatestore.view.WebinarDetailsActivity").getStringExtra("course id"))
        dash.view<View>(R.id.tvShowAllCourses).performClick()
        started(home, "com.talnenia.marketplace.ui.mycourses.MyPurchasedCoursesActivity")
    }

    @Test
    fun coursesYouMayLikeAreTheStoresProductsAndOpenTheirDetails() {
        val home = home()
        val dash = home.dashboard()
        val list = dash.view<RecyclerView>(R.id.rvCoursesYouLike)
        // The order is the store's product order, and it includes the book and the fee that the
        // ongoing list leaves out.
        assertEquals(listOf("Algebra Foundations", "Careers in Science", "Board Exam Strategy", "Physics Mock Tests",
            "English Grammar Workbook", "Admission Fee 2026"), list.texts(R.id.tvRecentlyPurchasedCourseName))
        // Row 3 is Physics Mock Tests, so its package id is expected in the details intent.
        list.rows()[3].performClick()
        assertEquals("pkg-physics-tests", started(home, "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity").getStringExtra("course id"))
        dash.view<View>(R.id.tvShowAllLikeCourses).performClick()
        started(home, "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreAllProductsActivity")
    }

    @Test
    fun theLastLectureResumesUntilItsCardIsClosed() {
        // The resume card reads these Prefs when the dashboard is built, so they must be set
        // before home().
        Prefs.putBoolean(Constants.LAST_LECTURE_AVAILABLE, true)
        Prefs.putString("last_lecture_name", "One variable")
        Prefs.putString("last_lecture_course_id", "pkg-algebra")
        Prefs.putString("LAST_LECT_CPURSE_NAME", "Algebra Foundations")
        val home = home()
        val dash = home.dashboard()
        val card = dash.view<View>(R.id.llResumeCourseLayout)
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals("One variable", card.text(R.id.tvResumeCourseLectureName))
        assertEquals("Algebra Foundations", card.text(R.id.tvResumeCourseCourseName))
        card.performClick()
        assertEquals("pkg-algebra", started(home, "com.talnenia.marketplace.ui.accesscourse.ViewCourseActivity").getStringExtra("course id"))
        dash.view<View>(R.id.ivCourseResumeCloseDashBoard).performClick()
        assertEquals(View.GONE, card.visibility)
        // The default passed here is true, so the check passes only if closing the card stored
        // false.
        assertFalse(Prefs.getBoolean(Constants.LAST_LECTURE_AVAILABLE, true))
    }

    @Test
    fun inviteSharesTheAppAndASocialLinkOpensItsPage() {
        val home = home()
        home.dashboard().view<View>(R.id.cdInvite).performClick()
        val invite = next(home)
        assertEquals(Intent.ACTION_CHOOSER, invite.action)
        // The share intent is wrapped in a chooser, so its action is read from the EXTRA_INTENT
        // extra.
        assertEquals(Intent.ACTION_SEND, invite.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        // Any non-empty Facebook link shows that the links reply has been stored; the revisit then
        // makes the icon read it.
        waitUntil("links") { Prefs.getString(Constants.FACEBOOK, "") != "" }
        revisit()
        home.dashboard().view<View>(R.id.imgFacebook).performClick()
        assertEquals("https://facebook.example/northfield", next(home).dataString)
    }

    @Test
    fun repliesThatArriveAfterTheStudentLeftTheHomeAreDropped() {
        // the server answers only once the home is gone; the courses requests run one after another
        val io = Executors.newSingleThreadExecutor()
        // All IO work runs on one thread, so requests queue one after another instead of running
        // together.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        // what an observer throws would end the app on a phone
        val crashes = ArrayList<Throwable>()
        // Errors that reach RxJava's global handler are collected here instead of ending the test
        // process.
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        try {
            // Holding the server's lock keeps its replies back until home() and leave() are both
            // done.
            synchronized(server) {
                home()
                leave()
            }
            // An empty task on a single-thread executor finishes only after every task queued
            // before it, so this waits out the queued requests.
            io.submit {}.get()
            // The HTTP client's dispatcher reports zero running calls once every reply has come
            // back.
            waitUntil("replies") { RetrofitClient.client.dispatcher().runningCallsCount() == 0 }
            // Callbacks posted to the main thread run here, so any error they throw reaches the
            // handler before the assertion.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            // Without the reset, later tests would keep this scheduler and error handler.
            RxJavaPlugins.reset()
            io.shutdown()
        }
    }

    @Test
    fun theCartCountIsKeptForTheStudent() {
        // A cart with two products for user2 in org1 should end up as a stored count of 2.
        server.list("storeCarts").add(server.obj("_id" to "cart9", "userId" to "user2", "orgId" to "org1",
            "products" to listOf("product1", "product2")))
        home()
        // The default of -1 tells a count that was never stored apart from a stored 0.
        waitUntil("cart count") { Prefs.getInt(FetchCartCallback.CART_COUNT, -1) == 2 }
    }
}

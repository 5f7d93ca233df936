/*
 * Checks the admin home's carousel: once its five slides load, tapping each must start the right
 * screen, and a web slide must load its page. The slides come from the server, so @Before waits
 * for the adapter count before any tap.
 */
package com.talnenia.connect.admin.views.main

import android.content.Intent
import android.webkit.WebView
import com.connect.talnenia.R
import com.github.islamkhsh.CardSliderViewPager
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.tap
import com.talnenia.connect.admin.views.main.activity.AdminHomeActivity
import com.talnenia.connect.admin.views.main.activity.CarouselWebActivity
import com.talnenia.connect.admin.views.store.activity.RecommendedProductsActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CarouselTest : AppTest() {

    private lateinit var home: AdminHomeActivity

    @Before
    fun openHome() {
        loginAs("9000000001")
        home = start()
        waitUntil("slides") { home.view<CardSliderViewPager>(R.id.vpAdminCarousel).adapter?.itemCount == 5 }
    }

    /** Taps the slide at this position and returns what it starts. */
    private fun tap(position: Int): Intent {
        home.view<CardSliderViewPager>(R.id.vpAdminCarousel).tap(position)
        // nextStartedActivity takes the intent off Robolectric's started queue, so each tap's
        // intent is read once and in order.
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun eachSlideOpensItsScreen() {
        assertEquals(CarouselWebActivity::class.java.name, tap(0).component!!.className)
        assertEquals(RecommendedProductsActivity::class.java.name, tap(1).component!!.className)
        // These targets are compared by class name string.
        assertEquals("com.talnenia.connect.admin.views.fees.activity.InstallmentBatchActivity", tap(2).component!!.className)
        assertEquals("com.talnenia.connect.admin.views.quiz.activity.AdminQuizActivity", tap(3).component!!.className)
        val invite = tap(4)
        // The last slide wraps an ACTION_SEND in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, invite.action)
        assertEquals(Intent.ACTION_SEND, invite.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    @Test
    fun aWebSlideShowsItsPage() {
        val web = start<CarouselWebActivity>(tap(0))
        // The web view's last loaded URL must be the server's base URL plus the slide's file path.
        assertEquals(server.url + "/files/logo.png", shadowOf(web.view<WebView>(R.id.wvCarousel)).lastLoadedUrl)
    }
}

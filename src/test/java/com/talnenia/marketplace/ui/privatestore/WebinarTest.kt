/*
 * Robolectric tests of the webinar details screen and what it launches. Each test logs in by phone
 * number, opens a product by its title from the all-products list, and builds the details screen
 * from the intent that list fired. The account and product pick the case: a webinar not yet bought
 * shows Enroll, a bought one shows Join, and one account's webinar joins by an external link.
 * Tests check the screen's texts and visibility, the intents recorded for payment, meeting and
 * browser, and the meeting's toasts. The main looper is advanced by hand wherever layout or
 * delayed posts must finish first.
 */
package com.talnenia.marketplace.ui.privatestore

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.marketplace.ui.StoreScreens
import com.talnenia.marketplace.ui.jitsi.MeetingActivity
import com.talnenia.marketplace.ui.privatestore.view.WebinarDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WebinarTest : StoreScreens() {

    /**
     * Waiting for the product name to equal the title keeps callers from reading the screen before
     * its data has been bound; the details activity is built from the very intent the list
     * started.
     */
    private fun webinar(phone: String, title: String): WebinarDetailsActivity {
        loginAs(phone)
        val all = allProducts()
        all.open(R.id.rvAllPublicProducts, title)
        val webinar = start<WebinarDetailsActivity>(waitForStart(all, WebinarDetailsActivity::class.java))
        waitUntil("webinar") { webinar.view<TextView>(R.id.tvProdName).text == title }
        return webinar
    }

    /**
     * Depth-first, this collects the text of every TextView under a view, button labels included
     * because Button is a TextView. Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun webinarDetailsShowTheSpeakersAndTheSeatsLeft() {
        val webinar = webinar("9000000002", "Board Exam Strategy")
        assertEquals("Webinar", webinar.view<TextView>(R.id.tvTag).text)
        assertEquals("1 Speaker(s)", webinar.view<TextView>(R.id.tvSpeakers).text)
        // two places, one bought
        assertEquals("1 seats left", webinar.view<TextView>(R.id.tvSeats).text)
        // Only the figure is checked, so any currency sign or suffix around 299 still passes.
        assertTrue(webinar.view<TextView>(R.id.tvProdPrice).text.contains("299"))
        // A webinar not yet bought offers Enroll and hides Join; the purchased case further down
        // is the reverse.
        assertEquals(View.VISIBLE, webinar.view<View>(R.id.btnEnroll).visibility)
        assertEquals(View.GONE, webinar.view<View>(R.id.btnJoin).visibility)
    }

    @Test
    fun theFirstFaqStaysClosedOnceMeasuredAndOpensOnATap() {
        val webinar = webinar("9000000002", "Careers in Science")
        val faqs = webinar.view<RecyclerView>(R.id.rvFaq)
        // Exactly one FAQ row has to be attached before its state is read.
        waitUntil("faq") { faqs.childCount == 1 }
        // the row's next layout ends the measuring of its expanded height
        faqs.getChildAt(0).requestLayout()
        // This advances the paused main looper by 500 ms, running the layout pass and any posts
        // delayed within that window before the answer's visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.GONE, faqs.getChildAt(0).findViewById<View>(R.id.tvAnswer).visibility)
        // The click goes to the row itself, not to the answer view, and that click must open the
        // answer.
        faqs.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.VISIBLE, faqs.getChildAt(0).findViewById<View>(R.id.tvAnswer).visibility)
    }

    @Test
    fun enrollingGoesToPayment() {
        val webinar = webinar("9000000002", "Board Exam Strategy")
        webinar.view<View>(R.id.btnEnroll).performClick()
        // The payment screen is matched by its class name. The product id travels as a one-element
        // string list under productid, and the title travels under ProductName.
        val payment = started(webinar, "com.talnenia.marketplace.ui.cart.StorePaymentActivity")
        assertEquals(arrayListOf("pkg-webinar-exams"), payment.getStringArrayListExtra("productid"))
        assertEquals("Board Exam Strategy", payment.getStringExtra("ProductName"))
    }

    @Test
    fun aPurchasedWebinarShowsJoinWhichOpensTheMeetingInItsRoom() {
        val webinar = webinar("9000000002", "Careers in Science")
        // For this account the product counts as bought, so the purchased mark replaces Enroll.
        assertEquals(View.VISIBLE, webinar.view<View>(R.id.tvPurchased).visibility)
        assertEquals(View.GONE, webinar.view<View>(R.id.btnEnroll).visibility)
        webinar.view<View>(R.id.btnJoin).performClick()
        val meeting = start<MeetingActivity>(waitForStart(webinar, MeetingActivity::class.java))
        waitForToast("Joined Live!")
        val shown = meeting.window.decorView.texts()
        // The room name and the user's name must both appear somewhere among the meeting screen's
        // texts.
        assertTrue(shown.containsAll(listOf("Room: northfield-careers-science", "You: Ravi Kumar")))
        // FIND_VIEWS_WITH_TEXT gathers every view whose text contains Leave; single() fails the
        // test if there is none or more than one.
        val leave = ArrayList<View>().also { meeting.window.decorView.findViewsWithText(it, "Leave", View.FIND_VIEWS_WITH_TEXT) }
        (leave.single() as Button).performClick()
        waitForToast("Live ended!")
        assertTrue(meeting.window.decorView.texts().contains(meeting.getString(R.string.store_live_ended)))
    }

    @Test
    fun backingOutOfTheMeetingLeavesIt() {
        val webinar = webinar("9000000002", "Careers in Science")
        webinar.view<View>(R.id.btnJoin).performClick()
        // An activity controller is used here in place of start() so the test can run pause, stop
        // and destroy itself.
        val meeting = Robolectric.buildActivity(MeetingActivity::class.java, waitForStart(webinar, MeetingActivity::class.java)).setup()
        waitForToast("Joined Live!")
        meeting.get().onBackPressed()
        meeting.pause().stop().destroy()
        // The latest toast is read at once, without waiting, so backing out plus the teardown must
        // already have shown Live ended.
        assertEquals("Live ended!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWebinarOnAnotherPlatformJoinsByItsLink() {
        // This account sees the same webinar hosted elsewhere, so Join fires a view intent for its
        // link rather than opening the meeting screen.
        val webinar = webinar("9000000003", "Board Exam Strategy")
        webinar.view<View>(R.id.btnJoin).performClick()
        // nextStartedActivity removes and returns the next intent the shadow recorded; no browser
        // actually starts.
        val browser = shadowOf(webinar).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://meet.example/board-exams", browser.dataString)
    }

    @Test
    fun theSocialLinksOpenInTheBrowser() {
        val webinar = webinar("9000000002", "Careers in Science")
        // The Twitter icon stays hidden for this product, while the YouTube icon fires a view
        // intent with its link.
        assertEquals(View.GONE, webinar.view<View>(R.id.ivShareTwitter).visibility)
        webinar.view<View>(R.id.ivShareYoutube).performClick()
        assertEquals("http://youtube.example/northfield", shadowOf(webinar).nextStartedActivity.dataString)
    }
}

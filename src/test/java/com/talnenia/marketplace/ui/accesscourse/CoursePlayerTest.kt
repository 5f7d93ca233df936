/*
 * Tests the course player started for one section of the algebra course: which items it lists,
 * moving between items with next and previous, the video players, locked items, a live class, a
 * quiz attempt and the progress record. player() logs in by phone and waits for the expected first
 * item. items() lays out the content tree and collects the visible item rows by name so tests can
 * tap them. Some tests change the server's course data first, and the player reads that data when
 * it starts.
 */
package com.talnenia.marketplace.ui.accesscourse

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.google.gson.JsonArray
import com.talnenia.marketplace.ui.StoreScreens
import com.talnenia.marketplace.ui.jitsi.MeetingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CoursePlayerTest : StoreScreens() {

    /** The player as a section row opens it (MainSectionAdapter), once it shows its first item. */
    private fun player(phone: String, section: Int, first: String): ViewCourseActivity {
        loginAs(phone)
        // The section index and a purchased flag are passed as extras, next to the course id.
        val player = start<ViewCourseActivity>(Intent(app, ViewCourseActivity::class.java).putExtra("course id", "pkg-algebra")
            .putExtra("orgName", "Northfield Academy").putExtra("section numbr", section).putExtra("purchased course", true))
        waitUntil("first item") { player.shown() == first }
        return player
    }

    private fun ViewCourseActivity.shown() = view<TextView>(R.id.tvMarketplaceLectName).text.toString()

    /** The item rows of the content tree, laid out, by name. */
    private fun ViewCourseActivity.items(): Map<String, View> {
        val tree = view<RecyclerView>(R.id.rv_marketplace_viewCourse)
        // The exact width of 1000 and an unspecified height let the tree measure all its rows, and
        // the layout then uses that measured height.
        tree.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0); tree.layout(0, 0, 1000, tree.measuredHeight)
        val rows = HashMap<String, View>()
        fun collect(v: View) {
            // Children are visited first, so rows inside nested lists are reached.
            if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
            // The visibility check uses the content layout when there is one, and the view itself
            // otherwise.
            val row = v.findViewById<View>(R.id.llContentLayout) ?: v
            // Only children of nested lists count, not the top-level children of the tree, and
            // only rows that are visible and shown on screen.
            if (v.parent is RecyclerView && v.parent !== tree && row.visibility == View.VISIBLE && v.isShown)
                // Rows are keyed by name, so a later row with the same name replaces an earlier
                // one.
                rows[v.findViewById<TextView>(R.id.tvCourseContnetName).text.toString()] = v
        }
        collect(tree)
        return rows
    }

    @Test
    fun thePlayerShowsTheSectionsItemsAndNextMarksTheItemDone() {
        // This phone's progress is recorded as user3.
        val player = player("9000000003", 0, "One variable")
        assertEquals(setOf("One variable", "Worksheet 1", "Quick check"), player.items().keys)
        // no stream can be had from YouTube here: the video plays in YouTube's player by its id
        waitUntil("youtube player") { player.view<View>(R.id.rlYtbPlayer).visibility == View.VISIBLE }
        assertEquals("https://www.youtube.com/embed/Qm2d8Lx4ZkA", shadowOf(player.view<WebView>(R.id.youtubePlayerView)).lastLoadedUrl)
        player.view<View>(R.id.nextContent).performClick()
        // Next records the item just left as done for user3.
        waitUntil("progress") { server.list("courseProgress").map { it.asJsonObject }.any { it["userId"].asString == "user3" && it["contentId"].asString == "c-alg-1" } }
        assertEquals("Worksheet 1", player.shown())
        // The count now reads the second of seven items.
        assertEquals("2 / 7", player.view<TextView>(R.id.tvMarketplaceLectCount).text)
        player.view<View>(R.id.btMarketplaceViewContent).performClick()
        val pdf = started(player, "com.talnenia.connect.views.ViewPdfActivity")
        // A worksheet opens in the PDF viewer with its file URL on the server.
        assertEquals(server.url + "/files/worksheet.pdf", pdf.getStringExtra("url"))
    }

    @Test
    fun aYouTubeLinkWithAStartTimeOrAShortLinkPlaysItsVideo() {
        // The server's item data is changed in place, so each new player reads the URL set in the
        // loop.
        val extras = server.find("courseItems", "contentId", "c-alg-1")!!.getAsJsonObject("extras")
        for (url in listOf("https://www.youtube.com/watch?v=Qm2d8Lx4ZkA&t=42s", "http://youtu.be/Qm2d8Lx4ZkA?t=42")) {
            extras.addProperty("url", url)
            val player = player("9000000003", 0, "One variable")
            // Both link forms, each with a start time, should load the same embed URL without a
            // start time.
            waitUntil("video of $url") { shadowOf(player.view<WebView>(R.id.youtubePlayerView)).lastLoadedUrl == "https://www.youtube.com/embed/Qm2d8Lx4ZkA" }
        }
    }

    @Test
    fun aSectionWithAnEmptySubSectionPlaysAnotherItem() {
        val contents = server.pkg("pkg-algebra").getAsJsonArray("sections")[1].asJsonObject.getAsJsonArray("contents")
        // An empty sub-section is added to section 1 before the player loads it.
        contents.add(server.obj("_id" to "c-alg-9", "name" to "More practice", "type" to "sub-section", "contents" to JsonArray()))
        val player = player("9000000003", 1, "Factorising")
        player.items().getValue("Doubt session").performClick()
        // The empty sub-section adds no item, and the section's other items are still listed.
        assertEquals(setOf("Factorising", "Doubt session", "The formula", "Worksheet 2"), player.items().keys)
        assertEquals("Doubt session", player.shown())
    }

    @Test
    fun aHostedVideoIsDecryptedAndALockedItemDoesNotOpen() {
        val player = player("9000000003", 1, "Factorising")
        // A hosted video plays in the in-app player rather than in the YouTube view.
        assertEquals(View.VISIBLE, player.view<View>(R.id.exoPlayerStore).visibility)
        assertEquals("https://media.northfield.example/algebra/factorising.mp4", player.playingUri.toString())
        player.items().getValue("Worksheet 2").performClick()
        waitForToast("This content is locked!")
        // Tapping a locked item leaves the current item shown.
        assertEquals("Factorising", player.shown())
        // one who did not buy the course opens only its preview
        val preview = player("9000000002", 0, "One variable")
        preview.items().getValue("Worksheet 1").performClick()
        waitForToast("This content is locked!")
        assertEquals("One variable", preview.shown())
    }

    @Test
    fun aLiveClassOpensItsMeetingAndAQuizStartsAnAttempt() {
        val player = player("9000000003", 1, "Factorising")
        // Next from Factorising moves to Doubt session.
        player.view<View>(R.id.nextContent).performClick()
        assertEquals("Doubt session", player.shown())
        player.view<View>(R.id.btMarketplaceViewContent).performClick()
        assertEquals("northfield-algebra-doubts", waitForStart(player, MeetingActivity::class.java).getStringExtra("meetingId"))
        player.view<View>(R.id.prevContent).performClick()
        // The second previous tap crosses back from section 1's first item to section 0's Quick
        // check.
        player.view<View>(R.id.prevContent).performClick()
        assertEquals("Quick check", player.shown())
        player.view<View>(R.id.btMarketplaceViewContent).performClick()
        waitForToast("Quiz started")
        // Exactly one attempt is expected, for user3, this item and quiz1.
        val attempt = server.list("courseQuizAttempts").single().asJsonObject
        assertEquals(listOf("user3", "c-alg-3", "quiz1"), listOf("userId", "contentId", "quizId").map { attempt[it].asString })
    }
}

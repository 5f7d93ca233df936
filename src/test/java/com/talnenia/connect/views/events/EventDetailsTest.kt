/*
 * Tests the flow from the student home's events button to the event list dialog and on to the
 * event details screen. A second details screen, started straight from an intent, checks how a
 * blank joining link is handled.
 */
package com.talnenia.connect.views.events

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.connect.talnenia.R
import com.talnenia.connect.AppTest
import com.talnenia.connect.views.homepage.StudentHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class EventDetailsTest : AppTest() {

    @Test
    fun aStudentsEventOpensWithItsDetails() {
        loginAs("9000000002")
        val home = start<StudentHomeActivity>()
        home.view<Button>(R.id.btStudentEvents).performClick()
        // the dashboard may show its profile sheet too
        waitUntil("events") { ShadowDialog.getShownDialogs().any { it is AlertDialog } }
        // The events dialog is the last AlertDialog shown, so any sheet shown before it is
        // skipped.
        val events = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last().listView
        assertEquals(listOf("Parents' meeting", "Annual day"), (0 until events.adapter.count).map { events.adapter.getItem(it).toString() })
        // Position 0 is the parents' meeting, the first name in the list.
        events.performItemClick(null, 0, 0)
        // waitForStart returns only the intent, so the details activity is then built from it.
        val details = start<EventDetailsActivity>(waitForStart(home, EventDetailsActivity::class.java))
        assertEquals(listOf("Event Detail", "Parents' meeting", "Meeting", "Term results and next steps, for the parents of Class 10.",
            "Join url:- https://meet.northfield.example/parents-10"),
            listOf(R.id.tvToolbarHeading, R.id.tvEventTitle, R.id.tvEventType, R.id.tvEventDesc, R.id.tvJoiningLink).map { details.view<TextView>(it).text.toString() })

        // A joining link that is a single space counts as no link, so its row is hidden.
        val noLink = start<EventDetailsActivity>(Intent(app, EventDetailsActivity::class.java).putExtra("title", "Annual day").putExtra("joininglink", " "))
        assertEquals(View.GONE, noLink.view<View>(R.id.tvJoiningLink).visibility)
    }
}

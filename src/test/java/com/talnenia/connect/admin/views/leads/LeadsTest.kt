/*
 * Checks the admin's leads screen against the server's seeded leads: listing, status filter,
 * search, adding leads by hand or from phone contacts, bulk messages, and viewing and editing one
 * lead. The @Before step logs in, walks from the admin home to LeadsActivity and waits for the
 * three seeded rows, so every test starts from that list held in leads. Bottom sheets are found by
 * fragment tag, and their inner pages are reached through child(), which waits for whatever
 * fragment currently fills flBottomContainer. Results are read back both from the rows shown and
 * from the stored leads collection.
 */
package com.talnenia.connect.admin.views.leads

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.google.android.material.chip.Chip
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.leads.activity.LeadDetailsActivity
import com.talnenia.connect.admin.views.leads.activity.LeadUpdateActivity
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity
import com.talnenia.connect.admin.views.leads.fragment.AddLeadContainerFragment
import com.talnenia.connect.admin.views.main.activity.AdminHomeActivity
import com.wafflecopter.multicontactpicker.ContactResult
import com.wafflecopter.multicontactpicker.MultiContactPicker
import com.wafflecopter.multicontactpicker.MultiContactPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LeadsTest : AppTest() {

    /**
     * Set by openLeads before every test; the rotation test builds and uses its own activity
     * instead.
     */
    private lateinit var leads: LeadsActivity

    @Before
    fun openLeads() {
        loginAs("9000000001")
        val home = start<AdminHomeActivity>()
        home.view<Button>(R.id.btAdminLeads).performClick()
        leads = start(waitForStart(home, LeadsActivity::class.java))
        // Exactly three rows means the server's reply has been shown, so no test starts from an
        // empty or partial list.
        waitUntil("leads") { rows().size == 3 }
    }

    private fun rows(): List<String> {
        val list = leads.view<RecyclerView>(R.id.rvLeads)
        // A hidden list counts as no rows, so a waitUntil on the row count keeps waiting while an
        // empty or loading state is on screen.
        if (list.visibility != android.view.View.VISIBLE) return emptyList()
        // Measuring and laying out by hand in a tall 1000 by 3000 box makes the RecyclerView bind
        // its rows as child views, so all of them can be read.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvStudentTitle).text.toString() }
    }

    private fun storedLeads() = server.list("leads").map { it.asJsonObject }

    private fun addLeadSheet(): Fragment {
        // Clicking the add card shows the container sheet; its content is a child fragment reached
        // through child().
        leads.view<android.view.View>(R.id.mcvAddLead).performClick()
        return leads.fragment<AddLeadContainerFragment>("AddLeadContainerFragment")
    }

    private fun <F : Fragment> Fragment.child(): F {
        var found: Fragment? = null
        // The test waits until the container holds a fragment whose view exists, then keeps that
        // fragment. The sheet swaps its inner fragment, so callers ask again after each step
        // instead of holding on to an old one.
        waitUntil("child") { childFragmentManager.findFragmentById(R.id.flBottomContainer)?.takeIf { it.view != null }?.also { found = it } != null }
        @Suppress("UNCHECKED_CAST") return found as F
    }

    @Test
    fun theInstitutesLeadsAreListed() {
        // The order is the order the list shows.
        assertEquals(listOf("Kiran Patil", "Sana Iqbal", "Tom Dsouza"), rows())
    }

    @Test
    fun theFilterShowsOnlyTheChosenStatus() {
        leads.view<Button>(R.id.btnFilter).performClick()
        val filter = leads.fragment<Fragment>("LeadFilterFragment")
        // With Claimed and Lost unticked, only Potential remains, which leaves just Kiran Patil.
        filter.view<Chip>(R.id.chipClaimed).isChecked = false
        filter.view<Chip>(R.id.chipLost).isChecked = false
        filter.view<Button>(R.id.btnDone).performClick()
        waitUntil("filtered") { rows() == listOf("Kiran Patil") }
    }

    @Test
    fun theFilterSheetStaysOpenThroughARotation() {
        // The activity is built directly so that recreate() can run a configuration change on it.
        // Afterwards the sheet is looked up again on the new activity, and it must keep Lost
        // unticked and the other two ticked.
        val screen = Robolectric.buildActivity(LeadsActivity::class.java).setup()
        screen.get().view<Button>(R.id.btnFilter).performClick()
        screen.get().fragment<Fragment>("LeadFilterFragment").view<Chip>(R.id.chipLost).isChecked = false
        screen.recreate()
        val sheet = screen.get().fragment<Fragment>("LeadFilterFragment")
        assertEquals(listOf(true, true, false), listOf(R.id.chipClaimed, R.id.chipPotential, R.id.chipLost).map { sheet.view<Chip>(it).isChecked })
    }

    @Test
    fun searchKeepsTheMatchingNames() {
        // Search ignores case, so "SAN" keeps "Sana Iqbal".
        leads.view<EditText>(R.id.etSearchBatch).setText("SAN")
        assertEquals(listOf("Sana Iqbal"), rows())
    }

    @Test
    fun aLeadAddedByHandIsStoredWithItsTypeAndListed() {
        val sheet = addLeadSheet()
        sheet.child<Fragment>().view<Button>(R.id.btnAddManually).performClick()
        // After "add manually" the inner fragment is replaced, so the test waits until the current
        // one has the add button and then takes it as the form.
        waitUntil("form") { sheet.child<Fragment>().requireView().findViewById<Button>(R.id.btnAddLead) != null }
        val form: Fragment = sheet.child()
        // An empty form is refused, with an error on both the name and the phone field.
        form.view<Button>(R.id.btnAddLead).performClick()
        assertEquals("Enter Name", form.view<EditText>(R.id.etName).error)
        assertEquals("Enter Contact Number", form.view<EditText>(R.id.etPhone).error)
        form.view<EditText>(R.id.etName).setText("Neha Joshi")
        form.view<EditText>(R.id.etPhone).setText("9844444444")
        // Passing false sets the type without opening the drop-down. The label "Claimed Lead" must
        // be stored as "ClaimedLead".
        form.view<AutoCompleteTextView>(R.id.actvType).setText("Claimed Lead", false)
        form.view<Button>(R.id.btnAddLead).performClick()
        waitForToast("Lead added")
        waitUntil("listed") { rows().contains("Neha Joshi") }
        assertEquals("ClaimedLead", storedLeads().first { it["name"].asString == "Neha Joshi" }["leadType"].asString)
    }

    @Test
    fun contactsPickedFromThePhoneAreAddedOnce() {
        // READ_CONTACTS is granted up front so the contacts button can go straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        fun import(valid: Int, vararg contacts: Pair<String, String>) {
            addLeadSheet().child<Fragment>().view<Button>(R.id.btnAddFromContacts).performClick()
            // The picker never runs. The test checks which activity was asked for, then hands back
            // a chosen list as its OK result.
            val picker = shadowOf(leads).nextStartedActivityForResult
            assertEquals(MultiContactPickerActivity::class.java.name, picker.intent.component!!.className)
            val picked = ArrayList(contacts.map { ContactResult(it.first, listOf(ContactResult.PhoneNumber(it.second))) })
            shadowOf(leads).receiveResult(picker.intent, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra(MultiContactPicker.EXTRA_RESULT_SELECTION, picked))
            val sheet = leads.fragment<Fragment>("AddMultipleLeadsFragment")
            assertEquals("Selected $valid contacts", sheet.view<TextView>(R.id.tvSelectedContacts).text.toString())
            sheet.view<Button>(R.id.btnAddLead).performClick()
            waitForToast("Leads added")
            // Runs the fragment manager's pending transactions at once, so the next import starts
            // from a settled set of sheets.
            leads.supportFragmentManager.executePendingTransactions()
        }
        import(1, "Asha Friend" to "+91 98765-43210", "Too Short" to "12345", "Tiny" to "12")
        // The stored count goes from 3 to 4 to 5, one lead per import, and the last lead gets
        // leadType "PotentialLead".
        waitUntil("stored") { storedLeads().size == 4 }
        import(1, "Second Pick" to "09123456789")
        waitUntil("stored") { storedLeads().size == 5 }
        assertEquals(listOf("9876543210", "9123456789"), storedLeads().drop(3).map { it["contact"].asString })
        assertEquals("PotentialLead", storedLeads().last()["leadType"].asString)
    }

    @Test
    fun aMessageGoesToEveryListedLead() {
        leads.view<android.view.View>(R.id.btnMessage).performClick()
        val sheet = leads.fragment<Fragment>("SendMessageFragment")
        // Sending an empty message sets an error. The real send goes out as one stored message
        // holding every listed lead's contact, in list order.
        sheet.view<Button>(R.id.btnSendMessage).performClick()
        assertEquals("Enter message", sheet.view<EditText>(R.id.etMessage).error)
        sheet.view<EditText>(R.id.etMessage).setText("Open house on Saturday")
        sheet.view<Button>(R.id.btnSendMessage).performClick()
        waitForToast("Message sent to 3 contacts")
        val sent = server.list("messages")[0].asJsonObject
        assertEquals(listOf("9811111111", "9822222222", "9833333333"), sent.getAsJsonArray("contacts").map { it.asString })
    }

    private fun openDetails(): LeadDetailsActivity {
        // Opens the first row, Kiran Patil, then waits until its courses have loaded.
        leads.view<RecyclerView>(R.id.rvLeads).getChildAt(0).findViewById<Button>(R.id.btnViewStudent).performClick()
        val details = start<LeadDetailsActivity>(waitForStart(leads, LeadDetailsActivity::class.java))
        waitUntil("courses") { details.view<TextView>(R.id.tvLeadCourses).text.isNotEmpty() }
        return details
    }

    @Test
    fun aLeadShowsItsDetailsAndCourses() {
        val details = openDetails()
        assertEquals("Kiran Patil", details.view<TextView>(R.id.tvLeadName).text.toString())
        assertEquals("Potential Lead", details.view<TextView>(R.id.tvLeadStatus).text.toString())
        assertEquals("Foundation Maths", details.view<TextView>(R.id.tvLeadCourses).text.toString())
        details.view<android.view.View>(R.id.ivCall).performClick()
        // The call icon starts an intent whose data is the lead's tel: URI.
        assertEquals("tel:9811111111", shadowOf(details).nextStartedActivity.data.toString())
    }

    @Test
    fun anEditIsStoredAndShownBackInTheDetails() {
        val details = openDetails()
        details.view<android.view.View>(R.id.ivEdit).performClick()
        // The request is kept so the update screen's result can later be delivered to the details
        // screen under the same intent.
        val request = shadowOf(details).nextStartedActivityForResult
        val update = start<LeadUpdateActivity>(request.intent)
        update.view<EditText>(R.id.etName).setText("Kiran S. Patil")
        update.view<AutoCompleteTextView>(R.id.actvType).setText("Claimed Lead", false)
        // the course list arrives from the server
        waitUntil("courses") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.dismiss()
            // Each round dismisses the last chooser and reopens it until a chooser lists all three
            // courses, so a chooser opened too early gets replaced.
            update.view<android.view.View>(R.id.clSelectCourse).performClick()
            update.supportFragmentManager.executePendingTransactions()
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.adapter?.count == 3
        }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // the lead's own course starts ticked: it is unticked for another
        dialog.listView.performItemClick(null, 0, 0)
        dialog.listView.performItemClick(null, 1, 1)
        // The positive button applies the picks; the save then waits for the tag list to become
        // visible, and only course2 must end up stored.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("tag") { update.view<RecyclerView>(R.id.rvCourseTags).visibility == android.view.View.VISIBLE }
        update.view<Button>(R.id.btnUpdateLead).performClick()
        // Result code 1001 is what the update screen sets after saving.
        waitUntil("result") { shadowOf(update).resultCode == 1001 }
        val stored = storedLeads().first { it["_id"].asString == "lead1" }
        assertEquals("Kiran S. Patil", stored["name"].asString)
        assertEquals("ClaimedLead", stored["leadType"].asString)
        assertEquals(listOf("course2"), stored.getAsJsonArray("course").map { it.asString })
        // Feeding that code and intent back must make the details screen show the new name, the
        // "Claimed Lead" label and the course name "Physics Crash Course".
        shadowOf(details).receiveResult(request.intent, 1001, shadowOf(update).resultIntent)
        waitUntil("details") { details.view<TextView>(R.id.tvLeadCourses).text.toString() == "Physics Crash Course" }
        assertEquals("Kiran S. Patil", details.view<TextView>(R.id.tvLeadName).text.toString())
        assertEquals("Claimed Lead", details.view<TextView>(R.id.tvLeadStatus).text.toString())
    }

    @Test
    fun anEditOfTheNameAloneKeepsTheLeadsCourses() {
        val details = openDetails()
        details.view<android.view.View>(R.id.ivEdit).performClick()
        val update = start<LeadUpdateActivity>(shadowOf(details).nextStartedActivityForResult.intent)
        update.view<EditText>(R.id.etName).setText("Kiran Patil-Rao")
        // Courses are left alone here. The save waits until the lead's own course shows as one
        // tag, and course1 must still be stored afterwards.
        waitUntil("its course") { update.view<RecyclerView>(R.id.rvCourseTags).adapter?.itemCount == 1 }
        update.view<Button>(R.id.btnUpdateLead).performClick()
        waitUntil("result") { shadowOf(update).resultCode == 1001 }
        assertEquals(listOf("course1"), storedLeads().first { it["_id"].asString == "lead1" }.getAsJsonArray("course").map { it.asString })
    }
}

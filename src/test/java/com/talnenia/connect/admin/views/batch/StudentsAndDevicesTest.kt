/*
 * Drives the admin screens for student search, student profiles, a batch's active devices and
 * device limits against the test server. Before each test the admin logs in and the home screen
 * opens, and each test moves on by clicking a home button and starting the activity the previous
 * screen asked to launch. Assertions check both the rows drawn on screen and the records the
 * server keeps, so each change is seen in both places. Lists are read through rows(), which lays
 * them out so their children exist.
 */
package com.talnenia.connect.admin.views.batch

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.mukesh.OtpView
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.batch.activity.ActiveDevicesActivity
import com.talnenia.connect.admin.views.batch.activity.BatchStudentProfileActivity
import com.talnenia.connect.admin.views.batch.activity.BatchesActivity
import com.talnenia.connect.admin.views.main.activity.AdminHomeActivity
import com.talnenia.connect.admin.views.main.activity.AdminSearchActivity
import com.talnenia.connect.admin.views.main.activity.DeviceLimitActivity
import com.talnenia.connect.admin.views.rows
import com.talnenia.connect.ui.login.OtpLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StudentsAndDevicesTest : AppTest() {

    /**
     * Set before every test; open() clicks its buttons and waits for launches from it.
     */
    private lateinit var home: AdminHomeActivity

    /**
     * Runs before each test, so every test starts logged in with the admin home screen open.
     */
    @Before
    fun openHome() {
        loginAs("9000000001")
        home = start()
    }

    /**
     * Clicks the given home button, then starts the activity that click requested; the reified
     * type tells waitForStart which activity class to expect.
     */
    private inline fun <reified A : android.app.Activity> open(button: Int): A {
        home.view<Button>(button).performClick()
        return start(waitForStart(home, A::class.java))
    }

    /**
     * Reads the devices array of the stored user with that phone; the !! fails the test if no user
     * matches.
     */
    private fun devicesOf(phone: String) = server.find("users", "phone", phone)!!.getAsJsonArray("devices")

    /** Searches in the given mode and returns the rows as name, status and batch. */
    private fun AdminSearchActivity.search(mode: Int, text: String): List<List<String>> {
        view<Spinner>(R.id.spSearchType).setSelection(mode)
        // The query must not be sent until the activity's searchType matches the spinner's
        // selection, or it would run in the previous mode.
        waitUntil("mode $mode") { searchType == view<Spinner>(R.id.spSearchType).selectedItem }
        view<EditText>(R.id.etSearchStudent).setText(text)
        val list = view<RecyclerView>(R.id.rvViewStudents)
        // The current adapter is kept so that a new adapter marks the results as arrived; a search
        // with no match must also replace it, or the wait never ends.
        val before = list.adapter
        view<EditText>(R.id.etSearchStudent).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("results for $text") { list.adapter != before }
        // Each row becomes a three-element list read from its tvName, tvStatus and tvBatch views;
        // one match gives a one-element outer list.
        return list.rows().map { row -> listOf(R.id.tvName, R.id.tvStatus, R.id.tvBatch).map { row.findViewById<TextView>(it).text.toString() } }
    }

    @Test
    fun eachSearchKindFindsTheStudent() {
        val search = open<AdminSearchActivity>(R.id.btAdminSearch)
        val meera = listOf(listOf("Meera Shah", "Class 10 - Morning", "Status : ACTIVE"))
        // Spinner positions 0, 1 and 2 search by name, phone and code; each query targets a
        // different field and must yield the same single row.
        assertEquals(meera, search.search(0, "meera"))
        assertEquals(meera, search.search(1, "9000000003"))
        assertEquals(meera, search.search(2, "NA-1003"))
    }

    @Test
    fun aSearchWithoutAMatchShowsNoRows() {
        val search = open<AdminSearchActivity>(R.id.btAdminSearch)
        // A partial name gives one row, and a name with no match gives an empty list rather than
        // leaving the earlier results.
        assertEquals(1, search.search(0, "ravi").size)
        assertEquals(0, search.search(0, "nobody").size)
    }

    /**
     * Searches by name, clicks the first result's view button and starts the profile screen the
     * search screen launched.
     */
    private fun openProfile(): BatchStudentProfileActivity {
        val search = open<AdminSearchActivity>(R.id.btAdminSearch)
        search.search(0, "meera")
        search.view<RecyclerView>(R.id.rvViewStudents).rows()[0].findViewById<View>(R.id.tvView).performClick()
        return start(waitForStart(search, BatchStudentProfileActivity::class.java))
    }

    @Test
    fun theProfileOpensFromTheSearchAndCreatesAnInstallment() {
        val profile = openProfile()
        assertEquals("Meera Shah", profile.view<TextView>(R.id.tvProfileName).text.toString())
        assertEquals("9000000003", profile.view<TextView>(R.id.tvProfilePhone).text.toString())
        // The installment screen is never started; only the intent the profile sent is inspected
        // for its target class and its student and batch extras.
        profile.view<View>(R.id.btCreateInstallment).performClick()
        val installment = shadowOf(profile).nextStartedActivity
        assertEquals("com.talnenia.connect.admin.views.fees.activity.CreateInstallmentActivity", installment.component!!.className)
        assertEquals("user3", installment.getStringExtra("student_id"))
        assertEquals("batch1", installment.getStringExtra("batchID"))
    }

    @Test
    fun aStudentsDeviceIsRemovedFromTheirProfile() {
        val profile = openProfile()
        val devices = profile.view<RecyclerView>(R.id.rvStudentDevices)
        // The device list fills after a load, so the test waits for exactly one row before reading
        // its name.
        waitUntil("devices") { devices.rows().size == 1 }
        assertEquals("Home tablet", devices.rows()[0].findViewById<TextView>(R.id.tvDeviceName).text.toString())
        devices.rows()[0].findViewById<View>(R.id.tvDeactivate).performClick()
        waitForToast("Device removed")
        // Removal must both show the empty-state view and leave the stored user with no devices.
        waitUntil("no devices") { profile.view<View>(R.id.tvNoDevices).visibility == View.VISIBLE }
        assertEquals(0, devicesOf("9000000003").size())
    }

    @Test
    fun aBatchsDeviceIsRemovedAndItsStudentStaysOpen() {
        val batches = open<BatchesActivity>(R.id.btAdminBatches)
        val rows = batches.view<RecyclerView>(R.id.rvBatches)
        // Waits for both batches before clicking the first one's view button.
        waitUntil("batches") { rows.rows().size == 2 }
        rows.rows()[0].findViewById<View>(R.id.btnViewBatch).performClick()
        val active = start<ActiveDevicesActivity>(waitForStart(batches, ActiveDevicesActivity::class.java))
        val users = active.view<RecyclerView>(R.id.rvActiveDevices)
        waitUntil("students") { users.rows().size == 2 }
        assertEquals(listOf("Ravi Kumar", "Meera Shah"), users.rows().map { it.findViewById<TextView>(R.id.tvUserName).text.toString() })
        // Clicking the expand icon on the second student reveals that student's nested device
        // list.
        users.rows()[1].findViewById<View>(R.id.imgExpand).performClick()
        // A lambda rather than a value, so each call looks the nested list up again; after a
        // reload the row at position 1 may be a different view.
        val meera = { users.rows()[1].findViewById<RecyclerView>(R.id.rvDevices) }
        waitUntil("devices shown") { meera().visibility == View.VISIBLE && meera().rows().size == 1 }
        meera().rows()[0].findViewById<View>(R.id.tvDeactivate).performClick()
        waitForToast("Device removed successfully")
        // After the reload the nested list is empty but still visible, so the expanded state
        // survives the reload.
        waitUntil("reloaded") { meera().rows().isEmpty() }
        assertEquals(View.VISIBLE, meera().visibility)
        assertEquals(0, devicesOf("9000000003").size())
    }

    @Test
    fun aReloadWithFewerStudentsThanTheOpenRowIsListed() {
        val batches = open<BatchesActivity>(R.id.btAdminBatches)
        waitUntil("batches") { batches.view<RecyclerView>(R.id.rvBatches).rows().size == 2 }
        batches.view<RecyclerView>(R.id.rvBatches).rows()[0].findViewById<View>(R.id.btnViewBatch).performClick()
        val active = start<ActiveDevicesActivity>(waitForStart(batches, ActiveDevicesActivity::class.java))
        val users = active.view<RecyclerView>(R.id.rvActiveDevices)
        waitUntil("students") { users.rows().size == 2 }
        users.rows()[1].findViewById<View>(R.id.imgExpand).performClick()
        val meera = { users.rows()[1].findViewById<RecyclerView>(R.id.rvDevices) }
        waitUntil("devices shown") { meera().rows().size == 1 }
        // meanwhile Meera leaves the batch, so the reloaded list has one row
        server.find("users", "phone", "9000000003")!!.getAsJsonArray("organisations")[0].asJsonObject.getAsJsonArray("batches").remove(0)
        meera().rows()[0].findViewById<View>(R.id.tvDeactivate).performClick()
        waitForToast("Device removed successfully")
        // The reload must list only the remaining student even though the expanded row was at
        // position 1, which no longer exists.
        waitUntil("reloaded") { users.rows().size == 1 }
        assertEquals("Ravi Kumar", users.rows()[0].findViewById<TextView>(R.id.tvUserName).text.toString())
    }

    @Test
    fun aLoweredDeviceLimitRefusesTheNextNewDevice() {
        val limit = open<DeviceLimitActivity>(R.id.btAdminDeviceLimit)
        waitUntil("limits") { limit.view<TextView>(R.id.tvMobCount).text.toString() == "1" }
        // The mobile count starts at 1, so one decrement gives 0, and the server must store 0
        // after the update.
        limit.view<View>(R.id.tvMobDec).performClick()
        limit.view<View>(R.id.tvUpdateLimit).performClick()
        waitForToast("Device limit updated")
        assertEquals(0, server.find("organisations", "_id", "org1")!!.getAsJsonObject("deviceAllowed")["mobile"].asInt)
        val login = start<OtpLoginActivity>()
        login.view<EditText>(R.id.phone_number_otp).setText("9000000002")
        login.view<Button>(R.id.getOtp).performClick()
        // The server records the code in its otps map once the request arrives; typing it into the
        // OTP view completes the login, which the lowered limit must refuse.
        waitUntil("OTP") { server.otps["9000000002"] != null }
        login.view<OtpView>(R.id.otp_view).setText(server.otps["9000000002"])
        waitForToast("Maximum device limit reached")
    }

    @Test
    fun aNegativeLimitIsRefused() {
        val limit = open<DeviceLimitActivity>(R.id.btAdminDeviceLimit)
        waitUntil("limits") { limit.view<TextView>(R.id.tvWebCount).text.toString() == "1" }
        // Two decrements from 1 aim below zero; the update must fail and the stored web limit stay
        // at 1.
        repeat(2) { limit.view<View>(R.id.tvWebDec).performClick() }
        limit.view<View>(R.id.tvUpdateLimit).performClick()
        waitForToast("Error updating limit")
        assertEquals(1, server.find("organisations", "_id", "org1")!!.getAsJsonObject("deviceAllowed")["web"].asInt)
    }
}

package com.talnenia.connect.ui.profileprogress

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.connect.talnenia.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.views.homepage.StudentHomeScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import pl.aprilapps.easyphotopicker.EasyImage
import stubserver.StubServer
import java.io.File

class ProfileProgressTest : StudentHomeScreens() {

    private lateinit var sheet: ProfileProgressBottomSheet

    private fun stored() = server.find("users", "userId", "user2")!!.getAsJsonObject("extras")

    /** The student's profile has no e-mail: the dashboard asks for it. */
    @Before
    fun openSheet() {
        val home = home(profileDone = false)
        home.dashboard()
        sheet = home.fragment("")
        waitUntil("field") { sheet.view<TextInputLayout>(R.id.textInputProfileProgressField).hint == "Email" }
        assertEquals("Ravi Kumar", sheet.view<TextView>(R.id.tvProfileProgressName).text)
    }

    private fun enter(text: String) {
        sheet.view<TextInputEditText>(R.id.etProgressProfileField).setText(text)
        sheet.view<View>(R.id.btProfileProgressNext).performClick()
    }

    @Test
    fun aCompletedFieldIsStoredAndTheSheetSaysDone() {
        enter("ravi@northfield.example")
        waitUntil("done") { sheet.view<View>(R.id.ll_completed_anim).visibility == View.VISIBLE }
        assertEquals("ravi@northfield.example", stored()["email"].asString)
        assertEquals("ravi@northfield.example", Prefs.getString("email", ""))
        assertEquals(1, Prefs.getInt(ProfileProgressBottomSheet.KEY_USER_PROFILE_COMPLETED, 0))
    }

    @Test
    fun anInvalidEmailIsRefusedOnTheSheet() {
        enter("ravi@northfield")
        assertEquals("Invalid Email!", sheet.view<TextInputEditText>(R.id.etProgressProfileField).error)
        assertTrue(stored()["email"] == null)
    }

    /** The sheet offers no photo step (only name and e-mail count), so the test opens its picker. */
    @Test
    fun aPickedPhotoIsUploadedAndBecomesTheAvatar() {
        EasyImage.openGallery(sheet, 0)
        val picker = shadowOf(sheet.requireActivity()).nextStartedActivityForResult
        val picked = File(app.cacheDir, "me.png")
        picked.writeBytes(StubServer::class.java.getResourceAsStream("/stubserver/logo.png")!!.readBytes())
        shadowOf(sheet.requireActivity()).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        enter("ravi@northfield.example")
        waitUntil("avatar") { stored()["avatar"] != null }
        assertTrue(server.uploads.containsKey(stored()["avatar"].asString.substringAfterLast('/')))
    }
}

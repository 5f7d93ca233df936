/*
 * Tests the dashboard's profile-progress sheet, which asks a student in turn for a photo and an
 * e-mail when the stored profile lacks them. openSheet first writes the chosen extras onto the
 * student's server record, then opens the home with its profile not done and takes the sheet from
 * the dashboard. pickPhoto grants storage permission, taps the photo area and answers the started
 * picker with a real PNG. Each test then presses Next and checks the server's extras, the uploads
 * and the completed view.
 */
package com.talnenia.connect.ui.profileprogress

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.connect.talnenia.R
import com.google.gson.JsonObject
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.views.homepage.StudentHomeScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

class ProfileProgressTest : StudentHomeScreens() {

    private lateinit var sheet: ProfileProgressBottomSheet

    /**
     * The extras object of the student's server record, where the sheet's answers are saved.
     */
    private fun stored() = server.find("users", "userId", "user2")!!.getAsJsonObject("extras")

    /** The student's profile has no e-mail or no photo unless given: the dashboard's sheet asks for what is missing. */
    private fun openSheet(avatar: String? = null, email: String? = null) {
        // Replaces any earlier extras with an object holding only the given fields, so any omitted
        // field counts as missing.
        server.find("users", "userId", "user2")!!.add("extras", JsonObject().apply { avatar?.let { addProperty("avatar", it) }; email?.let { addProperty("email", it) } })
        val home = home(profileDone = false)
        home.dashboard()
        sheet = home.fragment("")
        // The sheet is ready once it shows the student's name.
        waitUntil("first step") { sheet.view<TextView>(R.id.tvProfileProgressName).text == "Ravi Kumar" }
    }

    private fun enter(text: String) {
        // Every text step uses this same field and the same Next button.
        sheet.view<TextInputEditText>(R.id.etProgressProfileField).setText(text)
        sheet.view<View>(R.id.btProfileProgressNext).performClick()
    }

    /** On the photo step: the permission, a tap on the photo and an image picked in the gallery. */
    private fun pickPhoto() {
        // The photo step must be the one showing before it is used.
        assertEquals(View.VISIBLE, sheet.view<View>(R.id.llProgressProfileUploadPhoto).visibility)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        sheet.view<View>(R.id.llProgressProfileUploadPhoto).performClick()
        // The picker is never run; its request intent is answered directly below.
        val picker = shadowOf(sheet.requireActivity()).nextStartedActivityForResult
        val picked = File(app.cacheDir, "me.png")
        picked.writeBytes(StubServer::class.java.getResourceAsStream("/stubserver/logo.png")!!.readBytes())
        shadowOf(sheet.requireActivity()).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
    }

    /**
     * The completed view becoming visible marks the end of all steps.
     */
    private fun completed() = waitUntil("done") { sheet.view<View>(R.id.ll_completed_anim).visibility == View.VISIBLE }

    @Test
    fun aStudentWithAPhotoIsAskedOnlyTheEmailWhichIsStored() {
        openSheet(avatar = "${server.url}/files/logo.png")
        // An existing avatar hides the photo step, so the first field asks for the e-mail.
        assertEquals(View.GONE, sheet.view<View>(R.id.llProgressProfileUploadPhoto).visibility)
        assertEquals("Email", sheet.view<TextInputLayout>(R.id.textInputProfileProgressField).hint)
        enter("ravi@northfield.example")
        completed()
        assertEquals("ravi@northfield.example", stored()["email"].asString)
        assertEquals("ravi@northfield.example", Prefs.getString("email", ""))
        // The completion flag is stored as the int 1.
        assertEquals(1, Prefs.getInt(ProfileProgressBottomSheet.KEY_USER_PROFILE_COMPLETED, 0))
    }

    @Test
    fun anInvalidEmailIsRefusedOnTheSheet() {
        openSheet(avatar = "${server.url}/files/logo.png")
        enter("ravi@northfield")
        // An address with no domain suffix after the @ is refused with a field error.
        assertEquals("Invalid Email!", sheet.view<TextInputEditText>(R.id.etProgressProfileField).error)
        // Gson's get returns null for an absent member, so no e-mail reached the server.
        assertTrue(stored()["email"] == null)
    }

    @Test
    fun aPhotoIsUploadedOnceAndBecomesTheAvatarThenTheEmailIsStored() {
        openSheet()
        // The upload count before the photo, used to prove that exactly one upload happens.
        val files = server.uploads.size
        pickPhoto()
        sheet.view<View>(R.id.btProfileProgressNext).performClick()
        waitUntil("avatar") { stored()["avatar"] != null }
        // The avatar URL ends in the uploaded file's name.
        assertTrue(server.uploads.containsKey(stored()["avatar"].asString.substringAfterLast('/')))
        assertEquals("Email", sheet.view<TextInputLayout>(R.id.textInputProfileProgressField).hint)
        enter("ravi.k@mail.example")
        completed()
        assertEquals("ravi.k@mail.example", stored()["email"].asString)
        // There is one upload in total, even though Next was pressed again for the e-mail.
        assertEquals(files + 1, server.uploads.size)
    }

    @Test
    fun nextWithNoPhotoSkipsToTheEmailField() {
        openSheet()
        // Next with no photo picked moves on without uploading.
        sheet.view<View>(R.id.btProfileProgressNext).performClick()
        assertEquals(View.GONE, sheet.view<View>(R.id.llProgressProfileUploadPhoto).visibility)
        assertTrue(sheet.view<View>(R.id.etProgressProfileField).isShown)
        enter("ravi@northfield.example")
        completed()
        assertEquals("ravi@northfield.example", stored()["email"].asString)
    }

    @Test
    fun aPhotoAsTheLastStepIsUploadedAndCompletesTheSheet() {
        // With the e-mail already stored, the photo is the only step and also the last one.
        openSheet(email = "ravi@northfield.example")
        pickPhoto()
        sheet.view<View>(R.id.btProfileProgressNext).performClick()
        completed()
        assertTrue(server.uploads.containsKey(stored()["avatar"].asString.substringAfterLast('/')))
    }
}

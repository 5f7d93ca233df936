/*
 * Checks the student settings screen, which each test opens from the home's settings button: the
 * version and institute labels, switches that stay saved, the pages it opens, and logout.
 */
package com.talnenia.connect.ui.settings

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.connect.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.ui.login.LoginActivity
import com.talnenia.connect.ui.organisation.SelectOrganisation
import com.talnenia.connect.views.homepage.StudentHomeScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class SettingsTest : StudentHomeScreens() {

    private lateinit var settings: SettingsActivity

    @Before
    fun openSettings() {
        val home = home()
        home.view<View>(R.id.btStudentSettings).performClick()
        settings = start(waitForStart(home, SettingsActivity::class.java))
    }

    @Test
    fun theVersionAndInstituteShowAndTheInstituteCanBeSwitched() {
        // Both labels read the app version; the longer one wraps it in a sentence.
        assertEquals("You are currently on app version: 1.0", settings.view<TextView>(R.id.tvAppVersion).text)
        assertEquals("1.0", settings.view<TextView>(R.id.versionNumber).text)
        settings.view<TextView>(R.id.selectCoaching).apply { assertEquals("Northfield Academy", text) }.performClick()
        waitForStart(settings, SelectOrganisation::class.java)
    }

    @Test
    fun theSwitchesAreKept() {
        // Setting isChecked fires the switch's listener just as a tap would.
        settings.view<SwitchCompat>(R.id.notificationSwitch).isChecked = true
        waitForToast("Notifications turned on")
        assertTrue(Prefs.getBoolean("shownotification", false))
        // Turning it on and then off leaves false; the default true means false must have been
        // written.
        settings.view<SwitchCompat>(R.id.darkThemeSwitch).isChecked = true
        settings.view<SwitchCompat>(R.id.darkThemeSwitch).isChecked = false
        assertFalse(Prefs.getBoolean("darkTheme", true))
        // A fresh settings screen reads the saved state back into the switch.
        assertTrue(start<SettingsActivity>().view<SwitchCompat>(R.id.notificationSwitch).isChecked)
    }

    @Test
    fun thePolicyAndRateLinksOpenTheirPages() {
        settings.view<View>(R.id.privacyPolicy).performClick()
        // Each click starts a view intent; next returns that started intent, and its data is the
        // page address.
        assertEquals("https://company.example/privacy-policy/", next(settings).dataString)
        settings.view<View>(R.id.rateus).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.example.connect", next(settings).dataString)
    }

    @Test
    fun logoutEndsTheSessionClearsTheAppAndOpensLogin() {
        // A value put in Hawk beforehand shows whether logout wipes that storage.
        Hawk.put("something", "kept")
        settings.view<View>(R.id.logout).performClick()
        val login = waitForStart(settings, LoginActivity::class.java)
        // Masking with the flag checks that bit alone, so other flags on the intent don't matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The server keeps no session for the student after logout.
        assertTrue(server.sessions.isEmpty())
        assertEquals("", Prefs.getString("token", ""))
        assertFalse(Hawk.contains("something"))
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast())
        assertTrue(settings.isFinishing)
    }
}

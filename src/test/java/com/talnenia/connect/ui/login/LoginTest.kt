/*
 * Exercises the login flows end to end against the stub server: OTP login, password login for the
 * admin, registration of unknown phones, and what the splash and organisation screens do with
 * saved state. otpLogin types a phone number, asks for an OTP and waits until the server has
 * recorded a code and the success toast shows. Tests then read that code from server.otps and type
 * it into the OTP view, which submits it without a button. chooseInstitute taps the first
 * organisation listed. Outcomes are checked through the next activity started, the values written
 * to Prefs and the server's stored users.
 */
package com.talnenia.connect.ui.login

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.connect.talnenia.R
import com.mukesh.OtpView
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.main.activity.AdminHomeActivity
import com.talnenia.connect.data.model.analysis.UserResponse
import com.talnenia.connect.model.selfonboarding.MarketplaceRegisterActivity
import com.talnenia.connect.ui.organisation.SelectOrganisation
import com.talnenia.connect.ui.splash.SplashActivity
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.views.homepage.StudentHomeActivity
import com.talnenia.connect.views.selfonboarding.OrgBatchesActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {

    private fun otpLogin(phone: String): OtpLoginActivity {
        val login = start<OtpLoginActivity>()
        login.view<EditText>(R.id.phone_number_otp).setText(phone)
        login.view<Button>(R.id.getOtp).performClick()
        // The server is the only source of the code, so waiting for its entry guarantees that the
        // later reads of server.otps are not null.
        waitUntil("OTP for $phone") { server.otps[phone] != null }
        waitForToast("OTP sent successfully")
        return login
    }

    private fun chooseInstitute(intent: Intent): SelectOrganisation {
        val select = start<SelectOrganisation>(intent)
        // Child 0 is the first organisation row, and clicking it is what moves the flow on.
        select.view<LinearLayout>(R.id.llOrganisations).getChildAt(0).performClick()
        return select
    }

    @Test
    fun launcherOpensLoginWhichShowsTheInstitutesLogo() {
        val splash = start<SplashActivity>()
        // With no token saved, the splash is expected to go to OTP login.
        val login = start<OtpLoginActivity>(waitForStart(splash, OtpLoginActivity::class.java))
        waitUntil("logo") { login.view<ImageView>(R.id.app_logo_image_otp_login).drawable != null }
        // The logo location and theme colour come from the server and are cached in Prefs under
        // these keys.
        assertEquals(server.url + "/files/logo.png", Prefs.getString("applogo", ""))
        assertEquals("#1E4FA3", Prefs.getString("publicstorethemecolor", ""))

        // With a token saved, a second splash skips login and goes to organisation selection.
        Prefs.putString("token", "a token")
        waitForStart(start<SplashActivity>(), SelectOrganisation::class.java)
    }

    @Test
    fun studentLogsInWithOtpAndLandsOnTheStudentHome() {
        val login = otpLogin("9000000002")
        // Typing the full code into the OTP view is enough to submit it.
        login.view<OtpView>(R.id.otp_view).setText(server.otps["9000000002"])
        val select = chooseInstitute(waitForStart(login, SelectOrganisation::class.java))
        start<StudentHomeActivity>(waitForStart(select, StudentHomeActivity::class.java))
        assertEquals("org1", Prefs.getString(Constants.MY_ORGANIZATION, ""))
        assertEquals("Northfield Academy", Prefs.getString(Constants.ORG_NAME, ""))
        // The default passed is true, so this passes only when false was actually written.
        assertEquals(false, Prefs.getBoolean(Constants.ADMIN_LOGGED_IN, true))
    }

    @Test
    fun wrongOtpIsRefused() {
        val login = otpLogin("9000000002")
        // Picks a code that is guaranteed to differ from the real one: if the server issued 1111
        // the test types 2222, otherwise it types 1111.
        val wrong = if (server.otps["9000000002"] == "1111") "2222" else "1111"
        login.view<OtpView>(R.id.otp_view).setText(wrong)
        waitForToast("Incorrect OTP")
        // No activity was started, so the login screen stayed put.
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }

    @Test
    fun aDeviceBeyondTheInstitutesLimitIsRefusedAsSuch() {
        val login = otpLogin("9000000003")
        // The code typed is the right one, so the refusal shown comes from the device limit and
        // not from the OTP.
        login.view<OtpView>(R.id.otp_view).setText(server.otps["9000000003"])
        waitForToast("Maximum device limit reached")
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }

    @Test
    fun aResendAfterAnErrorRestartsTheCountdown() {
        val login = start<OtpLoginActivity>()
        // A five-digit number makes the request fail with the error toast.
        login.view<EditText>(R.id.phone_number_otp).setText("12345")
        login.view<Button>(R.id.getOtp).performClick()
        waitForToast("Error sending OTP")
        // Advances the main looper 30 seconds so that timers queued by the failed attempt have run
        // out before the resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        login.view<EditText>(R.id.phone_number_otp).setText("9000000002")
        login.view<Button>(R.id.getOtp).performClick()
        waitForToast("OTP sent successfully")
        // After 20 more seconds the OTP field must still be showing, which the test takes as the
        // countdown having restarted with the resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(View.VISIBLE, login.view<OtpView>(R.id.otp_view).visibility)
    }

    @Test
    fun emptyPhoneNumberAsksForOne() {
        val login = start<OtpLoginActivity>()
        // Clicking with the phone field empty must only show the prompt.
        login.view<Button>(R.id.getOtp).performClick()
        waitForToast("Please enter phone number!")
    }

    @Test
    fun adminLogsInWithPasswordAndLandsOnTheAdminHome() {
        val otp = start<OtpLoginActivity>()
        // The password route is opened from the OTP screen.
        otp.view<Button>(R.id.btLoginusingPassword).performClick()
        val login = start<LoginActivity>(waitForStart(otp, LoginActivity::class.java))
        login.view<EditText>(R.id.etLoginPhone).setText("9000000001")
        login.view<EditText>(R.id.etLoginPassword).setText("admin123")
        login.view<Button>(R.id.btLogin).performClick()
        val select = chooseInstitute(waitForStart(login, SelectOrganisation::class.java))
        start<AdminHomeActivity>(waitForStart(select, AdminHomeActivity::class.java))
        // The default is false, so only a stored true passes; the student test checks the opposite
        // value of this flag.
        assertEquals(true, Prefs.getBoolean(Constants.ADMIN_LOGGED_IN, false))
    }

    @Test
    fun aNewPhoneChoosesABatchAndRegisters() {
        // The server does not know this phone yet, so after the OTP it is sent to pick a batch
        // rather than to choose an institute.
        val login = otpLogin("9000000099")
        login.view<OtpView>(R.id.otp_view).setText(server.otps["9000000099"])
        val batches = start<OrgBatchesActivity>(waitForStart(login, OrgBatchesActivity::class.java))
        // The institute offers two batches; tapping child 1 chooses the second, which the new user
        // must be registered into as batch2.
        waitUntil("batches") { batches.view<LinearLayout>(R.id.llOrgBatches).childCount == 2 }
        batches.view<LinearLayout>(R.id.llOrgBatches).getChildAt(1).performClick()
        val register = start<MarketplaceRegisterActivity>(waitForStart(batches, MarketplaceRegisterActivity::class.java))
        register.view<EditText>(R.id.etMno).setText("9000000099")
        register.view<EditText>(R.id.etName).setText("New Student")
        register.view<EditText>(R.id.etCity).setText("Nashik")
        register.view<Button>(R.id.btRequestOtp).performClick()
        // Registering returns to OTP login.
        waitForStart(register, OtpLoginActivity::class.java)
        val user = server.find("users", "phone", "9000000099")!!
        // The stored user's first organisation lists the chosen batch first.
        assertEquals("batch2", user.getAsJsonArray("organisations")[0].asJsonObject.getAsJsonArray("batches")[0].asString)
    }

    @Test
    fun aStoreBuyerWithANewPhoneRegistersWithIt() {
        // With the direct-checkout flag set, a new phone goes straight to registration and skips
        // the batch list.
        Prefs.putBoolean(Constants.IS_DIRECT_CECKOUT, true)
        val login = otpLogin("9000000077")
        login.view<OtpView>(R.id.otp_view).setText(server.otps["9000000077"])
        val register = start<MarketplaceRegisterActivity>(waitForStart(login, MarketplaceRegisterActivity::class.java))
        // The phone number is carried over into the form.
        assertEquals("9000000077", register.view<EditText>(R.id.etMno).text.toString())
        register.view<Button>(R.id.btRequestOtp).performClick()
        // The first submit has no name, so the field error shows before anything is registered.
        waitUntil("name error") { register.view<EditText>(R.id.etName).error == "Enter your name" }
        register.view<EditText>(R.id.etName).setText("Buyer")
        register.view<EditText>(R.id.etCity).setText("Pune")
        register.view<Button>(R.id.btRequestOtp).performClick()
        waitForStart(register, OtpLoginActivity::class.java)
        assertNotNull(server.find("users", "phone", "9000000077"))
    }

    @Test
    fun choosingTheInstituteResumesACheckoutStartedBeforeLogin() {
        // A saved organisation list lets SelectOrganisation show an entry without any login in
        // this test.
        Hawk.put(Constants.ORGANISATION, listOf(UserResponse.Organisation("org1", "Northfield Academy")))
        Prefs.putBoolean(Constants.IS_DIRECT_CECKOUT, true)
        Prefs.putString(Constants.DIRECT_CHECKOUT_PRODUCT_ID, "product7")
        val select = chooseInstitute(Intent(app, SelectOrganisation::class.java))
        // Each nextStartedActivity call removes the intent it returns, so the first one read is
        // kept as the payment intent and the second must be the home.
        val payment = shadowOf(select).nextStartedActivity
        assertEquals(StudentHomeActivity::class.java.name, shadowOf(select).nextStartedActivity.component!!.className)
        assertEquals("com.talnenia.marketplace.ui.cart.StorePaymentActivity", payment.component!!.className)
        // The saved product id is passed on as a one-item list.
        assertEquals(arrayListOf("product7"), payment.getStringArrayListExtra("productid"))
        // The flag is reset once used; the default true means false must have been written.
        assertEquals(false, Prefs.getBoolean(Constants.IS_DIRECT_CECKOUT, true))
    }

    @Test
    fun theStoreOpensBeforeLogin() {
        val login = start<OtpLoginActivity>()
        // The store button works without a login; its target activity is checked only by class
        // name.
        login.view<Button>(R.id.openStoreOtpLogin).performClick()
        val store = shadowOf(login).nextStartedActivity
        assertEquals("com.talnenia.marketplace.ui.privatestore.view.PrivateStoreLandingActivity", store.component!!.className)
    }
}

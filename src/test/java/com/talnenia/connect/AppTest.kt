/*
 * Base for Robolectric tests that drive the app's screens against a StubServer. startServer() and
 * stopServer() bracket every test. Before it, they set up a fresh server, hand its URL to
 * RetrofitClient, register Picasso's provider and set a fixed device id; after it, they let
 * in-flight calls drain before stopping the server. The helpers poll the main looper: waitUntil()
 * is the core that waitForToast(), waitForStart() and fragment() build on. loginAs() writes the
 * preferences a signed-in user would have and registers that user's token with the server.
 */
package com.talnenia.connect

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.utils.Constants
import org.robolectric.RuntimeEnvironment
import com.squareup.picasso.PicassoProvider
import com.talnenia.connect.retrofit.RetrofitClient
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * Runs the app as it starts (its Application, Koin module, Retrofit clients) against a fresh stub server.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    /**
     * Set anew in every startServer(); tests read seeded records and sessions from it.
     */
    lateinit var server: StubServer
    /**
     * Cast to ConnectApplication, so the cast fails if the manifest names another application
     * class.
     */
    val app: ConnectApplication get() = RuntimeEnvironment.getApplication() as ConnectApplication

    @Before
    fun startServer() {
        server = StubServer().start()
        // Handed over through RetrofitClient.SERVER_PROPERTY, so the app's calls in this test
        // reach this test's server.
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.url)
        // Registered so Picasso has a context when the screens load images.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // A fixed ANDROID_ID gives every run the same device id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-phone")
    }

    @After
    fun stopServer() {
        // calls still under way are answered, and their callbacks run in this test rather than in the next one's setup
        val end = System.currentTimeMillis() + 5000
        // Polls every 10 ms, for at most 5 s, while the shared OkHttp client still has calls
        // running.
        while (RetrofitClient.client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        // Then runs the callbacks those calls posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
        System.clearProperty(RetrofitClient.SERVER_PROPERTY)
    }

    /**
     * Runs the main looper until the condition holds: server replies arrive on other threads, and the
     * clock moves on with the wait, for delayed messages such as Picasso's batches.
     */
    fun waitUntil(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            // Each round runs the tasks due in the next 20 ms of fake time, so a message posted
            // with a 100 ms delay runs after about five rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            // The message names what was awaited and the latest toast, which the screen may have
            // used to show a failure.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what (last toast: ${ShadowToast.getTextOfLatestToast()})")
            // The real sleep lets background threads deliver replies between rounds, for up to 15
            // s in all.
            Thread.sleep(20)
        }
    }

    fun waitForToast(text: String) = waitUntil("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }

    /** Waits for the activity to start another one, checks which, and returns its intent. */
    fun waitForStart(from: Activity, expected: Class<*>): Intent {
        var next: Intent? = null
        // nextStartedActivity removes each intent it returns, so the first start seen is kept in
        // next and is the one checked.
        waitUntil("start of ${expected.simpleName}") { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        assertEquals(expected.name, next!!.component!!.className)
        return next!!
    }

    /**
     * setup() takes the activity through create, start and resume; with no intent given, it starts
     * A with an explicit one.
     */
    inline fun <reified A : Activity> start(intent: Intent? = null): A =
        Robolectric.buildActivity(A::class.java, intent ?: Intent(app, A::class.java)).setup().get()

    /**
     * The !! turns a missing id into an immediate NullPointerException in the test.
     */
    fun <V : View> Activity.view(id: Int): V = findViewById<V>(id)!!

    /** Logs the seeded user with this phone in, as SelectOrganisation leaves it, for the first institute. */
    fun loginAs(phone: String) {
        // The phone must belong to a seeded user, or !! fails. The server then maps token-<phone>
        // to that user's id, and the preferences hold the same token and ids and the org1
        // institute.
        val user = server.find("users", "phone", phone)!!
        server.sessions["token-$phone"] = user["userId"].asString
        Prefs.putString("token", "token-$phone")
        Prefs.putBoolean("loggedIn", true)
        Prefs.putString("user_id", user["userId"].asString)
        Prefs.putString("userName", user["name"].asString)
        Prefs.putString(Constants.MY_ORGANIZATION, "org1")
        Prefs.putString(Constants.ORG_NAME, "Northfield Academy")
    }

    /** The fragment shown under this tag, once it has its view. */
    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> FragmentActivity.fragment(tag: String): F {
        var found: Fragment? = null
        // findFragmentByTag can return the fragment before its view exists; waiting for the view
        // lets view() below be used straight away.
        waitUntil("fragment $tag") { supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.view != null }?.also { found = it } != null }
        return found as F
    }

    /**
     * Searches only inside the fragment's own view, and requireView() throws if it has none.
     */
    fun <V : View> Fragment.view(id: Int): V = requireView().findViewById<V>(id)!!
}

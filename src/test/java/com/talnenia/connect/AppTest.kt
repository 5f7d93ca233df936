package com.talnenia.connect

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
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

    lateinit var server: StubServer
    val app: ConnectApplication get() = RuntimeEnvironment.getApplication() as ConnectApplication

    @Before
    fun startServer() {
        server = StubServer().start()
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.url)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-phone")
    }

    @After
    fun stopServer() {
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun waitForToast(text: String) = waitUntil("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }

    /** Waits for the activity to start another one, checks which, and returns its intent. */
    fun waitForStart(from: Activity, expected: Class<*>): Intent {
        var next: Intent? = null
        waitUntil("start of ${expected.simpleName}") { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        assertEquals(expected.name, next!!.component!!.className)
        return next!!
    }

    inline fun <reified A : Activity> start(intent: Intent? = null): A =
        Robolectric.buildActivity(A::class.java, intent ?: Intent(app, A::class.java)).setup().get()

    fun <V : View> Activity.view(id: Int): V = findViewById<V>(id)!!
}

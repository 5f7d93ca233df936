package com.talnenia.connect

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import com.squareup.picasso.PicassoProvider
import com.talnenia.connect.retrofit.RetrofitClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Not a test: "runs the app" (README). Starts the stub server, points the app at it, starts the
 * manifest's LAUNCHER activity under Robolectric, plays a script of steps and after every step writes
 * target/app/step-N.png and prints the visible view tree (ids, texts, [clickable]).
 * Steps: click:<id>  text:<visible text>  type:<id>=<text>  back  wait:<ms>
 * In a typed text, @otp:<phone> stands for the OTP that the stub server sent to that phone.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    private lateinit var current: Activity
    /** The screens opened so far, the current one last; back returns to the one below a finished screen. */
    private val screens = ArrayList<Activity>()
    private lateinit var server: StubServer
    private val out = File(System.getProperty("app.out", "target/app"))

    @Test
    fun run() {
        server = StubServer().start()
        println("[stub-server] listening on ${server.url}")
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.url)
        RuntimeEnvironment.setQualifiers(System.getProperty("app.qualifiers", "w360dp-h640dp-xhdpi"))
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-phone")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no activity with MAIN/LAUNCHER in AndroidManifest.xml")
        start(launch)
        settle()
        out.mkdirs()
        report(0, "launch ${launch.component!!.className}")
        val steps = System.getProperty("app.script", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        steps.forEachIndexed { i, step ->
            perform(step)
            settle()
            report(i + 1, step)
        }
        server.stop()
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        current = Robolectric.buildActivity(cls, intent).setup().get()
        screens.add(current)
    }

    private fun perform(step: String) {
        val verb = step.substringBefore(':')
        val arg = step.substringAfter(':', "")
        when (verb) {
            "click" -> byId(arg).performClick()
            "text" -> (dialog()?.let { findText(it, arg) } ?: findText(current.window.decorView, arg) ?: error("no view shows \"$arg\"")).let { v ->
                (v.parent as? AdapterView<*>)?.let { it.performItemClick(v, it.getPositionForView(v), 0) } ?: v.performClick()
            }
            "type" -> (byId(arg.substringBefore('=')) as EditText).setText(typed(arg.substringAfter('=')))
            "back" -> {
                current.onBackPressed()
                screens.removeAll { it.isFinishing }
                screens.lastOrNull()?.let { current = it }
            }
            "wait" -> idle(arg.toLong())
            else -> error("unknown step '$step'")
        }
    }

    /** The dialog shown over the screen (a list to choose from), if any. */
    private fun dialog(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    private fun typed(text: String) =
        if (text.startsWith("@otp:")) server.otps[text.removePrefix("@otp:")] ?: error("no OTP sent to ${text.removePrefix("@otp:")}") else text

    /** Lets server replies arrive for a while and follows each startActivity() to the next screen. */
    private fun settle() {
        repeat(75) {
            idle(20)
            shadowOf(current).nextStartedActivity?.let { if (it.component != null) start(it) }
        }
    }

    private fun idle(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Thread.sleep(ms)
    }

    private fun byId(name: String): View {
        val id = current.resources.getIdentifier(name, "id", current.packageName)
        require(id != 0) { "no id '$name' in R.id" }
        return current.findViewById(id) ?: error("id '$name' is not on the current screen")
    }

    private fun findText(v: View, text: String): View? {
        if (v.isShown && v is TextView && v.text.toString().equals(text, ignoreCase = true)) return if (v.parent is AdapterView<*>) v else clickableAncestor(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun clickableAncestor(v: View): View {
        var x: View? = v
        while (x != null && !x.isClickable) x = x.parent as? View
        return x ?: v
    }

    private fun report(n: Int, what: String) {
        val root = current.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val png = File(out, "step-$n.png")
        FileOutputStream(png).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== step $n: $what -> ${current.javaClass.simpleName}, $png")
        dump(root, 1)
        dialog()?.let { println("  (dialog)"); dump(it, 1) }
    }

    private fun dump(v: View, depth: Int) {
        if (!v.isShown) return
        val id = if (v.id > 0) runCatching { "#" + current.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        if (id.isNotEmpty() || text.isNotEmpty() || v.isClickable)
            println("  ".repeat(depth) + v.javaClass.simpleName + id + text + if (v.isClickable) " [clickable]" else "")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}

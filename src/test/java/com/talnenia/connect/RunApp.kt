/*
 * Drives the real app screen by screen from a script instead of asserting anything. run() sets up
 * the environment and then, for each step, calls perform() to act, settle() to let the app react
 * and report() to capture the result. settle() turns logged activity starts into new entries on
 * the screens stack through start(), and closeFinished() unwinds finished screens and delivers
 * their results. Other outgoing intents become notes or a waiting picker. picker and answered
 * carry pending state from settle() and report() to the pick, allow and deny steps, and report()
 * draws the screen with any open dialog into a PNG and prints the view tree through dump().
 */
package com.talnenia.connect

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Not a test: "runs the app" (README). Starts the stub server, points the app at it, starts the
 * manifest's LAUNCHER activity under Robolectric, plays a script of steps and after every step writes
 * target/app/step-N.png (the screen, with the dialog or sheet open over it) and prints the visible view tree
 * (ids, texts, field errors, [clickable]), the toasts shown during the step and the intents that would open
 * another app.
 * Steps: click:<id>  text:<visible text>  type:<id>=<text>  ime:<id> (the field's keyboard action)
 * allow / deny (the waiting permission request)  pick:<file> (answers the waiting picker)  back  wait:<ms>
 * click, type, text and ime look first in the dialog or sheet open over the screen, then in the screen;
 * back closes that dialog first. Screens started in one go stack in the order started. A screen that finishes hands
 * its result (if started for one) to the screen below, which resumes, unless it started another first; a start that clears the task destroys the screens below.
 * In a typed text, @otp:<phone> stands for the OTP that the stub server sent to that phone.
 * The phone's contacts are PhoneContacts below.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    /** An open screen, and the intent that started it for a result (null: not for a result). */
    private class Screen(val controller: ActivityController<out Activity>, val request: Intent?)
    /** The screens opened so far, the current one last; a finished screen returns to the one below. */
    private val screens = ArrayList<Screen>()
    /**
     * Always the newest screen. closeFinished() never removes the last entry, so after the launch
     * the list is never empty.
     */
    private val current: Activity get() = screens.last().controller.get()
    /** The picker started without a component that pick: answers; the permission request answered last. */
    private var picker: Intent? = null
    /**
     * answered is compared by identity with lastRequestedPermission, which keeps returning the
     * same request after it is answered. This stops one request from being answered twice or
     * reported as waiting again.
     */
    private var answered: ShadowActivity.PermissionsRequest? = null
    /** What happened during a step besides the screen: toasts, intents for other apps. */
    private val notes = ArrayList<String>()
    /**
     * Counts how many of the application's shown toasts have already become notes; settle()
     * reports only the toasts past this count.
     */
    private var toastsSeen = 0
    private lateinit var server: StubServer
    /**
     * Output folder; the app.out system property overrides it.
     */
    private val out = File(System.getProperty("app.out", "target/app"))

    @Test
    fun run() {
        // The server must be up and its URL set in the property before the launcher activity is
        // built, since the app's calls are pointed at it through RetrofitClient.SERVER_PROPERTY.
        server = StubServer().start()
        println("[stub-server] listening on ${server.url}")
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.url)
        // Screen size and density default to a 360x640 dp xhdpi phone, and app.qualifiers
        // overrides them. They are set before the first activity is built, so its layout uses
        // them.
        RuntimeEnvironment.setQualifiers(System.getProperty("app.qualifiers", "w360dp-h640dp-xhdpi"))
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Registered under PICKED so the app can query the name, size and path of files handed
        // over by pick:.
        Robolectric.setupContentProvider(PickedFiles::class.java, PICKED)
        // Takes the contacts authority, so contact queries get the fixed list in PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        // A fixed ANDROID_ID gives every run the same device id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-phone")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no activity with MAIN/LAUNCHER in AndroidManifest.xml")
        // Settling before step 0 follows any screens the launcher opens on its own, so the first
        // report shows where the app actually lands.
        start(launch)
        settle()
        out.mkdirs()
        report(0, "launch ${launch.component!!.className}")
        // app.script is split on ';' and blank pieces are dropped, so "click:btnNext; ;back" gives
        // two steps. With the property unset there are no steps, and only step 0 is written.
        val steps = System.getProperty("app.script", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        steps.forEachIndexed { i, step ->
            perform(step)
            settle()
            report(i + 1, step)
        }
        server.stop()
    }

    /**
     * Builds the activity from the intent through create, start and resume. The current top is
     * paused first and stopped only after the new screen is resumed, the order a device uses for a
     * screen opening in front.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent, request: Intent? = null) {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val below = screens.lastOrNull()?.controller?.pause()
        // The request travels with the screen so that closeFinished() can hand the result back to
        // the screen below.
        screens.add(Screen(Robolectric.buildActivity(cls, intent).setup(), request))
        below?.stop()
        // a new task clears the screens below: destroyed, not resumed
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) screens.dropLast(1).forEach { screens.remove(it); it.controller.destroy() }
    }

    /** Finished screens go; the one below a finished top screen gets its result and resumes. The last screen stays, said finished. */
    private fun closeFinished() {
        // filter copies the finishing screens first, so the loop can remove entries from screens
        // as it goes.
        for (done in screens.filter { it.controller.get().isFinishing }) {
            // The last remaining screen is never removed, even when finishing; report() then notes
            // that the app would close.
            if (screens.size == 1) return
            val top = done === screens.last()
            screens.remove(done)
            // A finishing screen that is not on top is destroyed without touching the others.
            if (!top) { done.controller.destroy(); continue }
            // The finishing top screen is paused and the new top is restarted. The new top gets
            // the result if it started the finished one for a result, then resumes, and only then
            // is the finished screen stopped and destroyed. For example, if A started B for a
            // result and B set RESULT_OK and finished, A receives RESULT_OK with B's data before
            // it resumes.
            done.controller.pause()
            val below = screens.last().controller.restart()
            val result = shadowOf(done.controller.get())
            done.request?.let { shadowOf(below.get()).receiveResult(it, result.resultCode, result.resultIntent) }
            below.resume()
            done.controller.stop().destroy()
        }
    }

    private fun perform(step: String) {
        // The verb is what comes before the first ':' and the argument is everything after it, so
        // "type:etName=a:b" types "a:b". A step with no ':', such as back or allow, gets no
        // argument.
        val verb = step.substringBefore(':')
        val arg = step.substringAfter(':', "")
        // text: a match inside an AdapterView row is item-clicked at its position, so onItemClick
        // listeners fire, and any other match is clicked. ime: the field's own action from
        // imeOptions is sent, for example IME_ACTION_SEARCH. If the action is unspecified or
        // IME_ACTION_NONE, IME_ACTION_DONE is sent instead.
        when (verb) {
            "click" -> byId(arg).performClick()
            "text" -> (dialog()?.let { findText(it.window!!.decorView, arg) } ?: findText(current.window.decorView, arg) ?: error("no view shows \"$arg\"")).let { v ->
                (v.parent as? AdapterView<*>)?.let { it.performItemClick(v, it.getPositionForView(v), 0) } ?: v.performClick()
            }
            "type" -> (byId(arg.substringBefore('=')) as EditText).setText(typed(arg.substringAfter('=')))
            "ime" -> (byId(arg) as TextView).let { it.onEditorAction((it.imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { a -> a > EditorInfo.IME_ACTION_NONE } ?: EditorInfo.IME_ACTION_DONE) }
            "allow", "deny" -> {
                // Takes the newest request unless it was already answered.
                val asked = shadowOf(current).lastRequestedPermission?.takeIf { it !== answered } ?: error("no permission request is waiting")
                answered = asked
                // Allow grants the permissions app-wide first, so later permission checks agree
                // with the answer given.
                if (verb == "allow") shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
                // The screen then gets the result with one GRANTED or DENIED entry per requested
                // permission.
                current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    IntArray(asked.requestedPermissions.size) { if (verb == "allow") PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
            }
            "pick" -> {
                // One pick: answers the one picker that settle() recorded.
                val request = picker ?: error("no picker is waiting")
                val file = File(arg).absoluteFile.also { require(it.isFile) { "no file $arg" } }
                // The absolute path is encoded into a single path segment under PICKED, so
                // PickedFiles gets it back from lastPathSegment. The file's bytes are served
                // through the shadow resolver.
                val uri = Uri.parse("content://$PICKED/" + Uri.encode(file.path))
                shadowOf(current.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
                picker = null
                shadowOf(current).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
            }
            "back" -> dialog()?.onBackPressed() ?: current.onBackPressed()
            "wait" -> idle(arg.toLong())
            else -> error("unknown step '$step'")
        }
    }

    /** The dialog or sheet open over the current screen, the newest first. */
    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && owner(it).let { o -> o == null || o === current } }

    /**
     * Unwraps ContextWrapper layers, such as a themed context around the activity, until it
     * reaches an Activity. A dialog built on a non-activity context has no owner, and dialog()
     * counts it as over any screen.
     */
    private fun owner(dialog: Dialog): Activity? {
        var c = dialog.context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return c as? Activity
    }

    private fun typed(text: String) =
        if (text.startsWith("@otp:")) server.otps[text.removePrefix("@otp:")] ?: error("no OTP sent to ${text.removePrefix("@otp:")}") else text

    /**
     * Lets server replies arrive for a while, follows each startActivity() to the next screen, and back from a
     * finished one; an intent without a component would open another app: a picker waits for pick:.
     */
    private fun settle() {
        // 75 rounds of 20 ms each give about 1.5 s of app time, and the same in real time, per
        // step.
        repeat(75) {
            idle(20)
            // every start is logged for a result too, with its request code: below 0, not for a result;
            // both logs hand back the newest start first, so the starts since the last look are taken in the order made
            val started = generateSequence { shadowOf(current).nextStartedActivity?.let { it to shadowOf(current).nextStartedActivityForResult.requestCode } }.toList()
            // a screen that finishes after starting another hands over to the new one
            for ((next, requestCode) in started.asReversed()) {
                val request = next.takeIf { requestCode >= 0 }
                when {
                    next.action == PackageManager.ACTION_REQUEST_PERMISSIONS -> {} // answered by allow or deny
                    // A start that names a component opens inside the app. One without a component
                    // but started for a result waits as the picker, and any other is noted as
                    // leaving the app.
                    next.component != null -> start(next, request)
                    request != null -> { picker = request; notes.add("(picker: ${describe(next)}; answer with pick:<file>)") }
                    else -> notes.add("(opens another app: ${describe(next)})")
                }
            }
            // Checked every round, so a screen that finishes right after starting is unwound
            // within the same step.
            closeFinished()
        }
        // Toasts are read once per step, after all rounds. Toast has no getter for its shown text,
        // so the text is read from its shadow's text field.
        val toasts = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        toasts.drop(toastsSeen).forEach { notes.add("(toast) \"${ReflectionHelpers.getField<String>(Shadow.extract<ShadowToast>(it), "text")}\"") }
        toastsSeen = toasts.size
    }

    /** Action, data, type and text of an intent (of the one a chooser offers). */
    private fun describe(intent: Intent): String {
        // For ACTION_CHOOSER the wrapped EXTRA_INTENT is described instead, so a share shows its
        // SEND action, type and text. Null parts are left out, giving for example:
        // android.intent.action.SEND text/plain "hello".
        val i = intent.takeIf { it.action == Intent.ACTION_CHOOSER }?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: intent
        return listOfNotNull(i.action, i.dataString, i.type, i.getStringExtra(Intent.EXTRA_SUBJECT), i.getStringExtra(Intent.EXTRA_TEXT)?.let { "\"$it\"" }).joinToString(" ")
    }

    /**
     * Runs the main-looper tasks due within ms of fake time, then sleeps the same real time so
     * server replies on other threads can arrive.
     */
    private fun idle(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Thread.sleep(ms)
    }

    private fun byId(name: String): View {
        // Ids are given by resource name, so click:btnLogin looks up R.id.btnLogin; getIdentifier
        // returns 0 for an unknown name.
        val id = current.resources.getIdentifier(name, "id", current.packageName)
        require(id != 0) { "no id '$name' in R.id" }
        // Looks in the open dialog first and then in the screen; a dialog without that id falls
        // through to the screen.
        return dialog()?.findViewById(id) ?: current.findViewById(id) ?: error("id '$name' is not on the current screen")
    }

    private fun findText(v: View, text: String): View? {
        // Matches visible TextViews on their full text, ignoring case. A view whose parent is an
        // AdapterView is returned itself, so perform() can item-click it. Otherwise the nearest
        // clickable ancestor is returned, or the view itself if there is none, so a label inside a
        // clickable row clicks that row.
        if (v.isShown && v is TextView && v.text.toString().equals(text, ignoreCase = true)) return if (v.parent is AdapterView<*>) v else clickableAncestor(v)
        // The search is depth-first in child order, and the first match wins.
        if (v is ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun clickableAncestor(v: View): View {
        var x: View? = v
        // Walks up through View parents only and stops at the first clickable one.
        while (x != null && !x.isClickable) x = x.parent as? View
        return x ?: v
    }

    private fun report(n: Int, what: String) {
        val root = current.window.decorView
        // The decor view is drawn into a bitmap of its own size; real pixels need the NATIVE
        // graphics mode set on the class.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        root.draw(canvas)
        dialog()?.window?.let { w ->
            if (w.attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((w.attributes.dimAmount * 255).toInt(), 0, 0, 0))
            val sheet = w.decorView
            // The dialog window is centred horizontally and placed by its vertical gravity. On a
            // screen 640 px tall, a 400 px sheet with BOTTOM gravity is drawn from y = 240, and
            // with no vertical gravity it is centred at y = 120.
            val y = when (w.attributes.gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> 0
                Gravity.BOTTOM -> root.height - sheet.height
                else -> (root.height - sheet.height) / 2
            }
            canvas.save()
            canvas.translate(((root.width - sheet.width) / 2).toFloat(), y.toFloat())
            sheet.draw(canvas)
            canvas.restore()
        }
        val png = File(out, "step-$n.png")
        FileOutputStream(png).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== step $n: $what -> ${current.javaClass.simpleName}, $png")
        dump(root, 1)
        // The dialog's tree is printed after the screen's, because both are on screen.
        dialog()?.let { println("  (dialog)"); dump(it.window!!.decorView, 1) }
        if (current.isFinishing) println("  (the last screen has finished: on a phone the app closes)")
        // A request not yet answered is printed, so the script can follow it with allow or deny.
        shadowOf(current).lastRequestedPermission?.takeIf { it !== answered }?.let { println("  (asks for ${it.requestedPermissions.joinToString()}; answer with allow or deny)") }
        notes.forEach { println("  $it") }
        // Notes are cleared after printing, so each step lists only what happened during it.
        notes.clear()
    }

    private fun dump(v: View, depth: Int) {
        // A hidden view is skipped together with its whole subtree.
        if (!v.isShown) return
        // Only positive ids are named; an id with no resource entry prints without a name.
        val id = if (v.id > 0) runCatching { "#" + current.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val text = ((v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: "") +
            ((v as? TextView)?.error?.let { " (error: \"$it\")" } ?: "")
        // Views with no id, text or click are not printed, but their children are still visited
        // one level deeper.
        if (id.isNotEmpty() || text.isNotEmpty() || v.isClickable)
            println("  ".repeat(depth) + v.javaClass.simpleName + id + text + if (v.isClickable) " [clickable]" else "")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    /** A document provider for pick: (content://runapp.picked/<path>): the file's name, path and size. */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true
        /**
         * The path comes from lastPathSegment, which decodes the single segment back to the
         * absolute path that pick: encoded. Without a projection, the query returns the file's
         * name, size and path, and any column it doesn't know gets the file name.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            File(uri.lastPathSegment!!).let { file ->
                val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.DATA)
                MatrixCursor(columns).apply {
                    addRow(columns.map { when (it) { MediaStore.MediaColumns.DATA -> file.path; OpenableColumns.SIZE -> file.length(); else -> file.name } })
                }
            }
        /**
         * Read-only: insert, update and delete store nothing.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The phone's address book: a few contacts with numbers, for the contact picker. */
    class PhoneContacts : ContentProvider() {
        /**
         * A fixed list of three contacts; the last one has a five-digit number.
         */
        private val contacts = listOf("Kavya Menon" to "+91 98765 43210", "Vikram Singh" to "09123456789", "Too Short" to "12345")
        override fun onCreate() = true
        /**
         * Every query returns all contacts whatever the uri or selection. The columns come from
         * the projection: NUMBER gets the number, and every other column gets the name.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection).apply {
                contacts.forEach { (name, number) -> addRow(projection!!.map { if (it == ContactsContract.CommonDataKinds.Phone.NUMBER) number else name }) }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        /**
         * Authority of PickedFiles, shared by its registration in run() and the content URIs that
         * pick: builds.
         */
        const val PICKED = "runapp.picked"
    }
}

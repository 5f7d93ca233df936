/*
 * Gathers app-wide helpers bound to one Context and an optional CustomToast: connectivity checks,
 * activity and browser launches, toasts and dialogs, fonts, and reads of stored token, course,
 * quiz and organization ids through Prefs. The date helpers parse UTC timestamps and reformat them
 * in the IST zone. Logout wipes Prefs, Hawk and the DAO's data before moving to the login screen.
 * setAlarm schedules a repeating broadcast to AlarmBroadcastReceiver.
 */
package com.talnenia.connect.utils

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.connect.talnenia.R
import com.google.android.material.snackbar.Snackbar
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.CustomToast
import com.talnenia.connect.data.model.courses.Subjects
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.ui.login.LoginActivity

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class Utils(private val context: Context, private val customToast: CustomToast?) {

    /**
     * Returns false when there is no active network; otherwise it reports whether that network is
     * connected.
     */
    fun isConnectedToInternet(): Boolean {
        val connectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        return if (activeNetwork != null) {
            activeNetwork.isConnected
        } else false
    }

    /**
     * Starts the activity from the passed context, not the one held by this class; extras are
     * copied only when a bundle is given.
     */
    fun startNewActivity(context: Context, bundle: Bundle?, calledActivity: Class<*>) {
        val intent = Intent(context, calledActivity)
        bundle?.let {
            intent.putExtras(bundle)
        }
        context.startActivity(intent)
    }

    /**
     * Both this and showError need a non-null customToast; with null, the !! throws a
     * NullPointerException.
     */
    fun showMessage(message: String) {
        customToast!!.setCustomToast(message)
    }

    /**
     * These Prefs getters return an empty string when their key has never been stored.
     */
    fun getCourseId(): String {
        return Prefs.getString("current_course", "")
    }

    fun setCourseId(courseId: String) {
        Prefs.putString("current_course", courseId)
    }

    fun showError(error: String) {
        customToast!!.setCustomToast(error)
    }

    fun getToken(): String {
        return Prefs.getString("token", "")
    }
    /**
     * The JvmName rename keeps this property's getter from clashing on the JVM with the getToken()
     * function, since both would otherwise compile to getToken(); Java callers see token().
     */
    val token: String @JvmName("token") get() = getToken()

    fun getCurrentAttemptId(): String {
        return Prefs.getString("attempt_id", "")
    }

    fun getCurrentQuizId(): String {
        return Prefs.getString("current_quiz_id", "")
    }

    fun getOrgId(): String {
        return Prefs.getString("my_organization", "")
    }


    fun getBoldFont(): Typeface {
        return Typeface.createFromAsset(
            context.assets,
            "fonts/Product Sans Bold.ttf"
        )
    }

    /**
     * Reads a millisecond-precision UTC timestamp and shows it in IST as day, short month, year
     * and 12-hour time; unparseable text yields the Error parsing date string rather than an
     * exception.
     */
    fun parseTimeFromString(time: String): String {
        // The 'Z' is a quoted literal, so the text's zone, UTC, is set on the format.
        val inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        val inputFormat = SimpleDateFormat(inputPattern)
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        var str = "Error parsing date"

        try {
            inputFormat.parse(time)?.let {
                str = formatDateToString(it, "dd MMM yyyy hh:mm:ss a", "IST")
            }

        } catch (e: ParseException) {

        }
        return str
    }

    /**
     * Same parsing as parseTimeFromString, but keeps only the IST calendar date in year-month-day
     * order, and also returns the error string on a ParseException.
     */
    fun getDateFromUtc(time: String): String {
        val inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        val inputFormat = SimpleDateFormat(inputPattern)
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        var str = "Error parsing date"

        try {
            inputFormat.parse(time)?.let {
                str = formatDateToString(it, "yyyy-MM-dd ", "IST")
            }

        } catch (e: ParseException) {

        }
        return str
    }

    /**
     * A null, empty or whitespace-only zone id falls through to the device zone; otherwise
     * TimeZone.getTimeZone resolves the id, and an unknown id gives GMT.
     */
    private fun formatDateToString(date: Date, format: String, zoneId: String?): String {
        val formatter = SimpleDateFormat(format)

        if (zoneId != null && !zoneId.trim { it <= ' ' }.isNullOrEmpty()) {
            formatter.timeZone = TimeZone.getTimeZone(zoneId)
            return formatter.format(date)
        }

        // No usable zone given: fall back to the device's time zone
        val defaultTimeZone = Calendar.getInstance().timeZone.id
        formatter.timeZone = TimeZone.getTimeZone(defaultTimeZone)
        return formatter.format(date)
    }




    /**
     * Pairs tabs with subjects by position, so tab i gets the bold font and the name of list[i];
     * an IndexOutOfBoundsException is caught and printed instead of propagating.
     */
    fun setTypefaceForAllTabs(viewPagerTabs: SmartTabLayout, list: MutableList<Subjects>) {
        try {
            (0..list.size).forEach { index ->
                (viewPagerTabs.getTabAt(index) as TextView?)?.let {
                    it.typeface = getBoldFont()
                    it.text = list[index].name
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }


    fun getRegularFont(): Typeface {
        return Typeface.createFromAsset(
            context.assets,
            "fonts/Product Sans Regular.ttf"
        )
    }

    fun showSnack(message: String, view: View) {
        var snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snackbar.show()
    }

    /**
     * Wraps the text in a single paragraph tag without escaping it, so any markup inside passes
     * through.
     */
    fun getHtmlString(string: String): String {
        return "<p>" + string + "</p>"
    }

    fun hideProgress(progressBar: ProgressBar) {
        progressBar.visibility = View.GONE
    }

    fun showProgress(progressBar: ProgressBar) {
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Only checks WRITE_EXTERNAL_STORAGE; it never requests it.
     */
    fun checkPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }


    /**
     * Targets 21:01:00 today in the device's zone, and if that moment has passed the first trigger
     * moves to tomorrow: at 22:30 the alarm first fires at 21:01 the next day.
     */
    fun setAlarm() {
        val locationCalendar = Calendar.getInstance()
        val currentCalendar = Calendar.getInstance()
        locationCalendar[Calendar.HOUR_OF_DAY] = 21
        locationCalendar[Calendar.MINUTE] = 1
        locationCalendar[Calendar.SECOND] = 0
        if (currentCalendar.after(locationCalendar)) {
            Log.d("Hey", "Added a day")
            locationCalendar.add(Calendar.DATE, 1)
        }
        val intent = Intent(context, AlarmBroadcastReceiver::class.java)
        // Request code 0 with this intent identifies the PendingIntent, so calling setAlarm again
        // replaces the earlier schedule rather than adding a second one.
        val pendingIntent =
            PendingIntent.getBroadcast(context, 0, intent, 0)
        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The interval is 1000 * 60 * 60 * 48 = 172,800,000 ms, so after the first trigger the
        // broadcast repeats every 48 hours, waking the device under RTC_WAKEUP.
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            locationCalendar.timeInMillis,
            1000 * 60 * 60 * 48.toLong(),
            pendingIntent
        )
    }


    /**
     * Opens a share chooser with a plain-text recommendation and store link, using the
     * flavored_name string as the subject; any exception is swallowed silently.
     */
    fun sendInviteLink(context: Context) {
        try {
            val appLink = "https://play.google.com/store/apps/details?id=" + "com.example.learning.app"
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            val shareBody =
                "\nLet me recommend you this application\n\n"
            sharingIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                context.getString(R.string.flavored_name)
            )
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "$shareBody$appLink\n\n")
            context.startActivity(Intent.createChooser(sharingIntent, "choose one"))
        } catch (e: Exception) {

        }
    }


    /**
     * Builds one id for a pair regardless of argument order by putting the lexicographically
     * smaller id first: ("b", "a") and ("a", "b") both give "a_b".
     */
    fun getChatId(idOne: String, idTwo: String): String {
        val cmp = idOne.compareTo(idTwo)
        Log.i("cmp", cmp.toString())
        Log.i("idOne", idOne.length.toString())
        Log.i("idTwo", idTwo.length.toString())
        return if (cmp > 0) {
            "${idTwo}_${idOne}"
        } else {
            "${idOne}_${idTwo}"
        }
    }

    /**
     * Shows a cancelable message dialog whose Okay button only dismisses it.
     */
    fun showTimeDialog(content: Context): Unit {
        val builder = AlertDialog.Builder(content, R.style.AlertDialog)
        builder.setMessage("Please set Date and Time to automatic in Device Settings")
            .setPositiveButton("Okay",
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
            )
            .setCancelable(true)

        val alert = builder.create()
        alert.show()
    }

    /**
     * Unlike showTimeDialog, this dialog has no button, so it closes only through cancel actions
     * such as back or an outside tap.
     */
    fun setLocationDialog(content: Context): Unit {
        val builder = AlertDialog.Builder(content, R.style.AlertDialog)
        builder.setMessage("Please set Date and Time to automatic")
            .setCancelable(true)

        val alert = builder.create()
        alert.show()
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer.
     */
    fun openInChrome(url: String, context: Context){
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setPackage("com.android.chrome")
        try {
            context.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            // Chrome browser presumably not installed so allow user to choose instead
            intent.setPackage(null)
            // This second attempt is outside the try, so an ActivityNotFoundException here reaches
            // the caller.
            context.startActivity(intent)
        }
    }

    fun openInBrowser(url: String){

        var url1 = url
        if (!url1.startsWith("http://") && !url1.startsWith("https://"))
            url1 = "http://$url1"

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url1))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No App found to open this url!", Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Clears stored data first, then shows a toast and starts LoginActivity with CLEAR_TASK and
     * NEW_TASK so the old task's activities are dropped, then finishes the given activity.
     */
    fun logoutUser(context: Context, activity: Activity, applicationDao: ApplicationDao){
        val isAppDataCleared = clearAppData(applicationDao)
        if (isAppDataCleared) {
            showMessage("Logged out")
            val signInIntent =
                Intent(context, LoginActivity::class.java)
            signInIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(signInIntent)
            activity.finish()
        } else {
            showError("Error while logging out")
        }
    }

    /**
     * Wipes both key-value stores and then the database through the DAO, in that order.
     */
    private fun clearAppData(applicationDao: ApplicationDao): Boolean {
        Prefs.clear()
        Hawk.deleteAll()
        applicationDao.deleteAllData()
        return true
    }

    /**
     * Avoids repeating the maker when the model name already begins with it, ignoring case: maker
     * acme with model Acme M1 gives Acme M1, and with model M1 it also gives Acme M1.
     */
    fun getDeviceName(): String? {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.toLowerCase(Locale.getDefault())
                .startsWith(manufacturer.toLowerCase(Locale.getDefault()))
        ) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest unchanged; null or empty input
     * gives an empty string.
     */
    private fun capitalize(s: String?): String {
        if (s == null || s.length == 0) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else {
            Character.toUpperCase(first).toString() + s.substring(1)
        }
    }

}

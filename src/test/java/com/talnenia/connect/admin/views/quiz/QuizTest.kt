/*
 * Exercises the admin quiz screens: the tabbed list, the per-quiz actions, cloning, restoring,
 * unpublishing from a batch, editing the name, duration and schedule, and the report, unattempted,
 * live-track and resume screens. Every test starts from the quiz list opened in @Before and goes
 * deeper through helpers that build on one another. actions opens a quiz's actions, batches opens
 * the ongoing quiz's batch list from there, and editor opens the first batch's editor. Stored
 * quizzes and attempts are read back from the server to confirm each change, and dates and times
 * are picked through Robolectric's latest dialogs.
 */
package com.talnenia.connect.admin.views.quiz

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.google.android.material.tabs.TabLayout
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.main.activity.AdminHomeActivity
import com.talnenia.connect.admin.views.quiz.activity.AdminQuizActivity
import com.talnenia.connect.admin.views.quiz.activity.EditQuizActivity
import com.talnenia.connect.admin.views.quiz.activity.QuizActionsActivity
import com.talnenia.connect.admin.views.quiz.activity.QuizBatchActivity
import com.talnenia.connect.admin.views.quiz.activity.QuizLiveTrackActivity
import com.talnenia.connect.admin.views.quiz.activity.QuizSummaryReportActivity
import com.talnenia.connect.admin.views.quiz.activity.ResumeAttemptsActivity
import com.talnenia.connect.admin.views.quiz.activity.UnattemptedResultActivity
import com.talnenia.connect.utils.TimeUtility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class QuizTest : AppTest() {

    private lateinit var quizzes: AdminQuizActivity

    @Before
    fun openQuizzes() {
        loginAs("9000000001")
        val home = start<AdminHomeActivity>()
        home.view<Button>(R.id.btAdminQuizzes).performClick()
        quizzes = start(waitForStart(home, AdminQuizActivity::class.java))
        // Five tabs means the pager is built. Tab 0 is Create Quiz, then Completed, Ongoing,
        // Upcoming and Deleted at positions 1 to 4.
        waitUntil("tabs") { quizzes.view<TabLayout>(R.id.quizTab).tabCount == 5 }
    }

    /**
     * A pager page is found by the tag "f" plus its position; for example, "f2" is the Ongoing
     * page.
     */
    private fun page(position: Int): Fragment = quizzes.fragment("f$position")

    /** The rows' views of a list, laid out. */
    private fun rows(list: RecyclerView): List<View> {
        // Laying the list out by hand in a tall box binds all its rows, so childCount covers every
        // row.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun titles(position: Int) = rows(page(position).view(R.id.rvQuiz)).map { it.findViewById<TextView>(R.id.tvStudentTitle).text.toString() }

    private fun quiz(id: String) = server.find("quizzes", "_id", id)!!

    /** Opens the actions of the first quiz on a page. */
    private fun actions(position: Int): QuizActionsActivity {
        // This always uses the first row of the page.
        rows(page(position).view(R.id.rvQuiz))[0].findViewById<Button>(R.id.btnViewStudent).performClick()
        return start(waitForStart(quizzes, QuizActionsActivity::class.java))
    }

    /**
     * Returns one boolean per id, in the order given.
     */
    private fun visible(activity: QuizActionsActivity, vararg ids: Int) = ids.map { activity.view<View>(it).visibility == View.VISIBLE }

    @Test
    fun theInstitutesQuizzesAreListedByState() {
        val tabs = quizzes.view<TabLayout>(R.id.quizTab)
        assertEquals(listOf("Create Quiz", "Completed", "Ongoing", "Upcoming", "Deleted"), (0 until 5).map { tabs.getTabAt(it)!!.text.toString() })
        // Pages 1 to 3 hold one quiz each; the Deleted page is read on its own.
        assertEquals(listOf(listOf("Algebra Basics"), listOf("Physics Weekly Test"), listOf("Grammar Drill")), (1..3).map { titles(it) })
        assertEquals("Old Chemistry Quiz", rows(page(4).view(R.id.rvQuiz))[0].findViewById<TextView>(R.id.tvStudentTitle).text.toString())
    }

    @Test
    fun theActionsFollowTheQuizState() {
        val completed = actions(1)
        assertEquals("Algebra Basics", completed.view<TextView>(R.id.tvQuizTitle).text.toString())
        assertEquals("[Answer every question, No calculators]", completed.view<TextView>(R.id.tvInstruction).text.toString())
        // A completed quiz can only be cloned, reported and checked for unattempted students. An
        // ongoing one, on page 2, can be edited, tracked, resumed and cloned.
        assertEquals(listOf(false, false, false, true, true, true),
            visible(completed, R.id.llEditQuiz, R.id.llLiveTrack, R.id.llResumeAttempts, R.id.llCloneQuiz, R.id.llQuizReport, R.id.llQuizUnattempted))
        assertEquals(listOf(true, true, true, true, false, false),
            visible(actions(2), R.id.llEditQuiz, R.id.llLiveTrack, R.id.llResumeAttempts, R.id.llCloneQuiz, R.id.llQuizReport, R.id.llQuizUnattempted))
    }

    @Test
    fun aCloneIsStoredUnpublished() {
        // The clone of the completed quiz gets " (copy)" appended to its name, keeps its 3
        // questions and has no batches.
        actions(1).view<View>(R.id.llCloneQuiz).performClick()
        waitForToast("Quiz cloned as Algebra Basics (copy)")
        val copy = server.find("quizzes", "name", "Algebra Basics (copy)")!!
        assertEquals(0, copy.getAsJsonArray("batches").size())
        assertEquals(3, copy.getAsJsonArray("questions").size())
    }

    @Test
    fun aRestoredQuizLeavesTheDeletedTab() {
        // On the Deleted page the row's button restores the quiz. The quiz then joins Upcoming
        // after Grammar Drill, the Deleted page shows its empty view, and quiz4's deleted flag
        // turns false.
        rows(page(4).view(R.id.rvQuiz))[0].findViewById<Button>(R.id.btnViewStudent).performClick()
        waitForToast("Quiz restored")
        waitUntil("reloaded") { titles(3) == listOf("Grammar Drill", "Old Chemistry Quiz") }
        assertEquals(View.VISIBLE, page(4).view<View>(R.id.llnoDeletedQuiz).visibility)
        assertFalse(quiz("quiz4")["deleted"].asBoolean)
    }

    private fun batches(): QuizBatchActivity {
        // Starts from the ongoing quiz, quiz2, whose edit action opens its two batches.
        val actions = actions(2)
        actions.view<View>(R.id.llEditQuiz).performClick()
        val batches = start<QuizBatchActivity>(waitForStart(actions, QuizBatchActivity::class.java))
        waitUntil("batches") { rows(batches.view(R.id.rvQuizBatchList)).size == 2 }
        return batches
    }

    @Test
    fun aQuizIsUnpublishedFromOneBatch() {
        val batches = batches()
        assertEquals(listOf("Class 10 - Morning", "Class 12 - Science"),
            rows(batches.view(R.id.rvQuizBatchList)).map { it.findViewById<TextView>(R.id.tvQuizBatchName).text.toString() })
        // Unpublishing the second batch must leave only batch1 on quiz2.
        rows(batches.view(R.id.rvQuizBatchList))[1].findViewById<View>(R.id.btnUnpublishQuiz).performClick()
        waitForToast("Quiz unpublished from Class 12 - Science")
        assertEquals(listOf("batch1"), quiz("quiz2").getAsJsonArray("batches").map { it.asJsonObject["batchId"].asString })
    }

    private fun editor(): EditQuizActivity {
        val batches = batches()
        rows(batches.view(R.id.rvQuizBatchList))[0].findViewById<View>(R.id.btnEditQuizBatch).performClick()
        val editor = start<EditQuizActivity>(waitForStart(batches, EditQuizActivity::class.java))
        // A filled name means the quiz has arrived from the server.
        waitUntil("form") { editor.view<EditText>(R.id.tvHEditQuizName).text.isNotEmpty() }
        return editor
    }

    /** Picks a date and time in the pickers that the label opens; returns the UTC time sent, to the minute. */
    private fun pick(editor: EditQuizActivity, label: Int, year: Int, month: Int, day: Int, hour: Int): String {
        // The date is picked first, then the time; the minute is always 30.
        editor.view<View>(label).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(year, month, day); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, 30); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        // Builds the same instant in the device time zone and formats it in UTC to the minute. For
        // example, (2099, 5, 1, 17) is 1 June 2099 at 17:30 local time, which gives
        // "2099-06-01T17:30" when the zone is UTC. Seconds are set to 0, and the leftover
        // milliseconds fall outside the format.
        val local = Calendar.getInstance().apply { set(year, month, day, hour, 30, 0) }
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(local.time)
    }

    @Test
    fun anEditStoresTheNameDurationAndTheBatchSchedule() {
        val editor = editor()
        assertEquals("Physics Weekly Test", editor.view<EditText>(R.id.tvHEditQuizName).text.toString())
        assertEquals("45", editor.view<EditText>(R.id.tvEditQuizDuration).text.toString())
        // The start label shows the stored UTC start converted by TimeUtility.getLocalFromUTC.
        assertEquals(TimeUtility.getLocalFromUTC("2021-02-01T09:00:00.000Z"), editor.view<TextView>(R.id.tvStartDate).text.toString())
        editor.view<EditText>(R.id.tvHEditQuizName).setText("Physics Test")
        editor.view<EditText>(R.id.tvEditQuizDuration).setText("50")
        val end = pick(editor, R.id.tvEndDate, 2099, 5, 1, 17)
        editor.view<View>(R.id.tvSaveQuiz).performClick()
        waitForToast("Quiz modified successfully")
        assertTrue(editor.isFinishing)
        val stored = quiz("quiz2")
        assertEquals("Physics Test" to 50, stored["name"].asString to stored["duration"].asInt)
        val schedules = stored.getAsJsonArray("batches").map { it.asJsonObject }
        // Only the edited batch changes. The first batch keeps its start and gets the picked end,
        // while the second keeps its seeded times. Ends are compared on their first 16 characters,
        // which ends at the minute.
        assertEquals(listOf("2021-02-01T09:00:00.000Z" to end, "2098-03-01T09:00:00.000Z" to "2098-03-01T10:00"),
            schedules.map { it["scheduleStart"].asString to it["scheduleEnd"].asString.take(16) })
    }

    @Test
    fun anEditorForABatchOutsideTheQuizStaysEmpty() {
        // batch9 is not one of quiz2's batches. After about two seconds of real waiting, the name
        // field must still be empty.
        val editor = start<EditQuizActivity>(Intent(app, EditQuizActivity::class.java).putExtra("quiz id", "quiz2").putExtra("Batch_id", "batch9"))
        val replied = System.currentTimeMillis() + 2000
        waitUntil("the reply") { System.currentTimeMillis() > replied }
        assertEquals("", editor.view<EditText>(R.id.tvHEditQuizName).text.toString())
    }

    @Test
    fun anEndPickedWithPersianDigitsIsSentInAsciiDigits() {
        val editor = editor()
        val before = Locale.getDefault()
        // Persian becomes the default only after the editor is open, and it is put back in
        // finally. The expected end is still formatted with Locale.US, so the stored end must use
        // ASCII digits.
        Locale.setDefault(Locale("fa"))
        try {
            val end = pick(editor, R.id.tvEndDate, 2099, 5, 1, 17)
            editor.view<View>(R.id.tvSaveQuiz).performClick()
            waitForToast("Quiz modified successfully")
            assertEquals(end, quiz("quiz2").getAsJsonArray("batches")[0].asJsonObject["scheduleEnd"].asString.take(16))
        } finally {
            Locale.setDefault(before)
        }
    }

    @Test
    fun theFormNeedsADurationAndTheServerAnEndAfterTheStart() {
        val editor = editor()
        // An empty duration is refused on the form with "Invalid input".
        editor.view<EditText>(R.id.tvEditQuizDuration).setText("")
        editor.view<View>(R.id.tvSaveQuiz).performClick()
        assertEquals("Invalid input", editor.view<EditText>(R.id.tvEditQuizDuration).error)
        editor.view<EditText>(R.id.tvEditQuizDuration).setText("45")
        // With the duration back at 45, a start of 5 January 2100 at 10:30 is sent, and the server
        // refuses it with a toast starting "HTTP 422".
        pick(editor, R.id.tvStartDate, 2100, 0, 5, 10)
        editor.view<View>(R.id.tvSaveQuiz).performClick()
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast()?.startsWith("HTTP 422") == true }
        // The editor stays open and the stored start keeps its old value.
        assertFalse(editor.isFinishing)
        assertEquals("2021-02-01T09:00:00.000Z", quiz("quiz2").getAsJsonArray("batches")[0].asJsonObject["scheduleStart"].asString)
    }

    @Test
    fun theSummaryReportCountsTheAnswersPerQuestion() {
        val actions = actions(1)
        actions.view<View>(R.id.llQuizReport).performClick()
        val report = start<QuizSummaryReportActivity>(waitForStart(actions, QuizSummaryReportActivity::class.java))
        waitUntil("report") { report.view<TextView>(R.id.tvQuizSummary).text.isNotEmpty() }
        // The report is grouped by section, one line per question with its counts out of the
        // total, and sections are separated by a blank line.
        assertEquals("Maths\nQ1: 1 correct, 0 incorrect, 0 unattempted, 0 not visited (of 1)\n" +
            "Q2: 0 correct, 1 incorrect, 0 unattempted, 0 not visited (of 1)\n\n" +
            "Science\nQ1: 0 correct, 0 incorrect, 1 unattempted, 0 not visited (of 1)", report.view<TextView>(R.id.tvQuizSummary).text.toString())
    }

    @Test
    fun theStudentsWithoutAnAttemptAreListed() {
        val actions = actions(1)
        actions.view<View>(R.id.llQuizUnattempted).performClick()
        val result = start<UnattemptedResultActivity>(waitForStart(actions, UnattemptedResultActivity::class.java))
        waitUntil("list") {
            // Waits for the list to be both visible and holding its single row: Meera Shah with
            // her phone number.
            result.view<View>(R.id.rv_unattempted_result).visibility == View.VISIBLE &&
                result.view<androidx.recyclerview.widget.RecyclerView>(R.id.rv_unattempted_result).adapter?.itemCount == 1
        }
        assertEquals(listOf("Meera Shah 9000000003"), rows(result.view(R.id.rv_unattempted_result)).map {
            it.findViewById<TextView>(R.id.tvUnattemtedName).text.toString() + " " + it.findViewById<TextView>(R.id.tvUnattemptedPhone).text })
    }

    @Test
    fun liveTrackingShowsEachStudentsAttempt() {
        val actions = actions(2)
        actions.view<View>(R.id.llLiveTrack).performClick()
        val track = start<QuizLiveTrackActivity>(waitForStart(actions, QuizLiveTrackActivity::class.java))
        val list = track.view<ListView>(R.id.lvLiveTrack)
        waitUntil("attempts") { list.adapter?.count == 2 }
        // Each item's toString is the student's name and attempt status; the ongoing quiz has two
        // attempts.
        assertEquals(listOf("Ravi Kumar: active", "Meera Shah: interrupted"), (0 until 2).map { list.adapter.getItem(it).toString() })
    }

    @Test
    fun anInterruptedAttemptIsResumed() {
        val actions = actions(2)
        actions.view<View>(R.id.llResumeAttempts).performClick()
        val resume = start<ResumeAttemptsActivity>(waitForStart(actions, ResumeAttemptsActivity::class.java))
        waitUntil("attempts") { rows(resume.view(R.id.rvResumeAttempts)).size == 1 }
        val row = rows(resume.view(R.id.rvResumeAttempts))[0]
        assertEquals("Meera Shah", row.findViewById<TextView>(R.id.tvStudentTitle).text.toString())
        // Resuming the only interrupted attempt empties the list and sets attempt3's status back
        // to active.
        row.findViewById<Button>(R.id.btnViewStudent).performClick()
        waitForToast("1 attempt(s) resumed")
        waitUntil("emptied") { resume.view<View>(R.id.tvNoAttempts).visibility == View.VISIBLE }
        assertEquals("active", server.find("attempts", "_id", "attempt3")!!["status"].asString)
    }
}

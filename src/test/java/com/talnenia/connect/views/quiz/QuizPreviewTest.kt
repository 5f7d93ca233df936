/*
 * Tests the quiz preview dialog fragment, shown over the student home with a tag and found again
 * by that tag. The tests cover moving through questions with next, previous and the question map,
 * taps made before the quiz arrives, and a quiz the server cannot supply.
 */
package com.talnenia.connect.views.quiz

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.rows
import com.talnenia.connect.views.homepage.StudentHomeActivity
import com.talnenia.connect.views.quiz.quizpreview.QuizPreviewFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class QuizPreviewTest : AppTest() {

    private fun preview(quizId: String): QuizPreviewFragment {
        loginAs("9000000002")
        val host = start<StudentHomeActivity>()
        // The tag given to show() is the one fragment() looks up on the next line.
        QuizPreviewFragment.newInstance(quizId).show(host.supportFragmentManager, "Quiz preview")
        return host.fragment("Quiz preview")
    }

    @Test
    fun aQuizsQuestionsAreBrowsedWithNextPreviousAndTheMap() {
        val quiz = preview("quiz1")
        val number = quiz.view<TextView>(R.id.tvQuiestionNumber)
        // A question counts as shown when its number label, the HTML last loaded into the WebView
        // and its option count all match.
        fun shows(question: String, body: String, options: Int) = assertEquals(listOf(question, body, options.toString()), listOf(number.text.toString(),
            shadowOf(quiz.view<WebView>(R.id.tvQuizPreviewQuestion)).lastLoadDataWithBaseURL.data, quiz.view<RecyclerView>(R.id.rvOptions).adapter!!.itemCount.toString()))
        waitUntil("first question") { number.text.toString() == "Question 1" }
        shows("Question 1", "<p>Solve 2x + 3 = 11.</p>", 3)
        quiz.view<View>(R.id.btNext).performClick()
        shows("Question 2", "<p>Factorise x<sup>2</sup> - 9.</p>", 2)
        // The first previous tap goes back to question 1; the second, already at the start, only
        // shows the toast.
        quiz.view<View>(R.id.btPrevious).performClick()
        quiz.view<View>(R.id.btPrevious).performClick()
        waitForToast("Start of quiz")
        quiz.view<View>(R.id.btQuestionGrid).performClick()
        val map = quiz.view<RecyclerView>(R.id.rvQuestionMap)
        assertEquals(View.VISIBLE, map.visibility)
        assertEquals(listOf("1", "2", "3"), map.rows().map { it.findViewById<TextView>(R.id.tvNumber).text.toString() })
        // Map row index 2 is question 3.
        map.rows()[2].findViewById<View>(R.id.tvNumber).performClick()
        shows("Question 3", "<p>Which of these are vectors?</p>", 4)
        // Next on the last question shows the end toast instead of moving on.
        quiz.view<View>(R.id.btNext).performClick()
        waitForToast("End of quiz!")
    }

    @Test
    fun nextAndPreviousBeforeTheQuizArrivesLeaveItToShowItsFirstQuestion() {
        // the server answers only after the taps
        val quiz = synchronized(server) {
            // Both taps happen before any questions exist, and the preview must still open at the
            // first question afterwards.
            preview("quiz1").apply { view<View>(R.id.btNext).performClick(); view<View>(R.id.btPrevious).performClick() }
        }
        waitUntil("first question") { quiz.view<TextView>(R.id.tvQuiestionNumber).text.toString() == "Question 1" }
    }

    @Test
    fun aQuizThatCannotBeHadShowsAnError() {
        // The server has no quiz with this id, so the preview shows an error toast.
        preview("quiz404")
        waitForToast("Unable to get quiz!")
    }
}

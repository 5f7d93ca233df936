/*
 * Loads a quiz's summary report and renders it as plain text in one TextView. onResume requests
 * the report; the observer formats each subject as its name followed by one line per question,
 * with subjects separated by a blank line. For example, a subject "Math" with one response of 3
 * correct, 1 incorrect, 0 unattempted, 1 not visited and total 5 shows "Math", then "Q1: 3
 * correct, 1 incorrect, 0 unattempted, 1 not visited (of 5)".
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import org.koin.android.ext.android.inject

class QuizSummaryReportActivity : AppCompatActivity() {
    private val quizViewModel: AdminQuizViewModel by inject()
    /**
     * Defaults to an empty string, so without an intent the report is still requested with "".
     */
    private var quizId:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_summary_report)

        if (intent != null) {
            // The !! throws if the "quiz id" extra is missing.
            quizId = intent.getStringExtra("quiz id")!!
        }

        findViewById<View>(R.id.toolbar_quizReport).findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Summary Report"

        findViewById<View>(R.id.toolbar_quizReport).findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener {
            onBackPressed()
        }

        // Per subject, the answers to each question counted over the quiz's attempts.
        quizViewModel.quizSummaryLiveData.observe(this, { report ->
            findViewById<TextView>(R.id.tvQuizSummary).text = report.joinToString("\n\n") { subject ->
                subject.Subject + subject.responses.mapIndexed { i, r -> "\nQ${i + 1}: ${r.correct} correct, " +
                    "${r.inCorrect} incorrect, ${r.unattempted} unattempted, ${r.notVisited} not visited (of ${r.total})" }.joinToString("")
            }
        })
        // Report failures surface only as a short toast; the text keeps whatever was last shown.
        quizViewModel.quizSummaryErrorLiveData.observe(this, { errorMessage ->
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
        })
    }

    override fun onResume() {
        super.onResume()
        // The request is made on every resume, so returning to this screen refreshes the report.
        quizViewModel.getQuizSummaryReport(quizId)
    }
}

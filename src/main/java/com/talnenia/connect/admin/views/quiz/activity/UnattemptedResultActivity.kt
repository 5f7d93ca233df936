/*
 * Lists the unattempted report for one quiz and swaps between the list and a "no data"
 * placeholder. onCreate reads the quiz id and subscribes to the view model's unattempted stream.
 * onResume triggers the fetch. Each emission either shows the placeholder, for an empty list, or
 * shows the RecyclerView with a new adapter.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.views.quiz.adapter.UnAttemptedAdapter
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import org.koin.android.ext.android.inject

class UnattemptedResultActivity : AppCompatActivity() {
    private val quizViewModel: AdminQuizViewModel by inject()
    /**
     * Stays "" if there is no intent, and that empty id is still passed to the fetch.
     */
    private var quizId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unattempted_result)

        findViewById<View>(R.id.toolbar_unattempted_result).findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Unattempted Result"
        findViewById<View>(R.id.toolbar_unattempted_result).findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener {
            onBackPressed()
        }
        if (intent != null) {
            // The !! throws if the "quiz id" extra was not supplied.
            quizId = intent.getStringExtra("quiz id")!!
        }

        quizViewModel.quizUnattemptedLiveData.observe(this, { quizUnattemptedList ->
            if (quizUnattemptedList.isEmpty()) {
                showEmptyData()
            } else {
                // Both views are set on every non-empty result, because an earlier empty result
                // may have hidden the list.
                findViewById<RecyclerView>(R.id.rv_unattempted_result).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llnoUnattemptedQuiz).visibility = View.GONE

                findViewById<RecyclerView>(R.id.rv_unattempted_result).layoutManager = LinearLayoutManager(this)
                // A new adapter is built for each emission, so the list reflects only the latest
                // report.
                findViewById<RecyclerView>(R.id.rv_unattempted_result).adapter = UnAttemptedAdapter(this, quizUnattemptedList)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The fetch runs on every resume, so the view refreshes each time the screen returns to
        // the foreground.
        quizViewModel.getUnattemptedReport(quizId)
    }

    /**
     * Mirrors the visibility toggle above: the list is hidden and the placeholder is shown.
     */
    private fun showEmptyData() {
        findViewById<RecyclerView>(R.id.rv_unattempted_result).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llnoUnattemptedQuiz).visibility = View.VISIBLE
    }
}

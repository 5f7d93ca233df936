/*
 * Lets an admin restart interrupted quiz attempts: the view model's active-attempt results are
 * filtered down to interrupted ones and listed, a row's Resume sends that one student to
 * resumeStudentsAttempt, and each resume result triggers a fresh fetch, so the list follows the
 * server. Both observers are registered before the first fetch in onCreate.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.model.quiz.OngoingItem
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.quiz.adapter.ResumeAttemptsAdapter
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import org.koin.android.ext.android.inject

/**
 * Lists the interrupted attempts at the quiz given under "quizitem"; "Resume" lets that student go on.
 */
class ResumeAttemptsActivity : AppCompatActivity() {
    private val quizViewModel: AdminQuizViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resume_attempts)
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Resume Attempts"
        findViewById<View>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        // The extra must be an OngoingItem with quiz details and an id; the id is read once here
        // and reused by every request below.
        val quizId = (intent.getSerializableExtra("quizitem") as OngoingItem).quizDetails!!._id!!
        val rvAttempts = findViewById<RecyclerView>(R.id.rvResumeAttempts)
        rvAttempts.layoutManager = LinearLayoutManager(this)
        quizViewModel.activeStudentSuccess().observe(this, Observer { attempts ->
            val interrupted = attempts.filter { it.status == "interrupted" }
            findViewById<View>(R.id.tvNoAttempts).visibility = if (interrupted.isEmpty()) View.VISIBLE else View.GONE
            rvAttempts.adapter = ResumeAttemptsAdapter(this, interrupted, object : EventListeners {
                override fun click(pos: Int) {
                    // pos indexes the filtered list, not attempts: with attempts [ongoing,
                    // interrupted], Resume on row 0 resumes the second student.
                    quizViewModel.resumeStudentsAttempt(quizId, listOf(interrupted[pos].users!!._id!!))
                }
            })
        })
        quizViewModel.resumeAttemptsSuccess().observe(this, Observer {
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            // Fetching again after the message redraws the list from the server's new statuses.
            quizViewModel.getActiveAttempts(quizId)
        })
        quizViewModel.getActiveAttempts(quizId)
    }
}

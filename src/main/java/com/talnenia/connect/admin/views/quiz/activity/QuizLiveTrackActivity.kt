/*
 * Shows the live attempts at one quiz: onCreate wires a ListView to the view model's
 * active-attempt results, and onResume asks for them again, so every return to the screen
 * refreshes the rows.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.connect.talnenia.R
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import org.koin.android.ext.android.inject

/**
 * The students attempting the quiz given under "quizId", each with the state of their attempt.
 */
class QuizLiveTrackActivity : AppCompatActivity() {
    private val quizViewModel: AdminQuizViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_live_track)
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Live Tracking"
        findViewById<android.view.View>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        val lvAttempts = findViewById<ListView>(R.id.lvLiveTrack)
        // The ListView shows tvNoAttempts while its adapter is missing or empty, which also covers
        // the time before the first result arrives.
        lvAttempts.emptyView = findViewById(R.id.tvNoAttempts)
        // Each result replaces the whole adapter; a row reads as the user's name, a colon and the
        // attempt status, and a missing user prints as null.
        quizViewModel.activeStudentSuccess().observe(this, Observer { attempts ->
            lvAttempts.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
                attempts.map { "${it.users?.name}: ${it.status}" })
        })
    }

    override fun onResume() {
        super.onResume()
        quizViewModel.getActiveAttempts(intent.getStringExtra("quizId")!!)
    }
}

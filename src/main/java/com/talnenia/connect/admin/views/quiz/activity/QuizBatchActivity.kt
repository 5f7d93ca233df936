/*
 * Shows the batches a quiz is assigned to and lets the admin unpublish the quiz from one of them.
 * onCreate reads the quiz id, installs an empty list and subscribes to the view model's batch,
 * error and unpublish streams. onResume then asks the view model for the batches. Each batch
 * emission rebuilds the adapter. The adapter calls back into onQuizUnpublish, and the outcome
 * comes back as a toast through unpublishLiveData.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.views.quiz.adapter.AdminQuizBatchAdapter
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import org.koin.android.ext.android.inject

class QuizBatchActivity : AppCompatActivity(), AdminQuizBatchAdapter.QuizUnpublishListener {

    private val quizViewModel: AdminQuizViewModel by inject()
    private lateinit var quiId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_batch)
        findViewById<View>(R.id.toolbarEditQuiz).findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Quiz Batches"
        findViewById<View>(R.id.toolbarEditQuiz).findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener {
            onBackPressed()
        }
        if (intent != null) {
            // The "quiz id" key must match the one the launching screen used. The !! throws if the
            // extra is absent.
            quiId = intent.getStringExtra("quiz id")!!
        }

        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // A blank id skips the request, so the list stays at the empty adapter set in setupViews.
        if (quiId.isNotBlank()) {
            quizViewModel.getBatchByQuiz(quiId)
        }
    }

    private fun setupViews() {
        findViewById<RecyclerView>(R.id.rvQuizBatchList).layoutManager = LinearLayoutManager(this)
        // An empty adapter lets the list render before the first batch result arrives. The
        // activity itself is passed as the unpublish listener.
        findViewById<RecyclerView>(R.id.rvQuizBatchList).adapter = AdminQuizBatchAdapter(this, emptyList(), this)

        // Each emission replaces the whole adapter rather than updating the existing one, so the
        // list always mirrors the latest result.
        quizViewModel.batchbyQuizLiveData.observe(this, { batchList ->
            findViewById<RecyclerView>(R.id.rvQuizBatchList).adapter = AdminQuizBatchAdapter(this, batchList, this)
        })

        quizViewModel.batchByQuizError.observe(this, { error ->
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        })

        quizViewModel.unpublishLiveData.observe(this, { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        })
    }

    override fun onQuizUnpublish(quizId: String, batchId: String) {
        // Batch id goes first and quiz id second, as unPublishQuiz receives them here.
        quizViewModel.unPublishQuiz(batchId, quizId)
    }
}

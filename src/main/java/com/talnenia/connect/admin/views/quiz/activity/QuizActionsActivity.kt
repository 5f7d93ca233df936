/*
 * Shows the management options for a single quiz and sends the admin on to the matching screen. It
 * reads a type string, a serialized OngoingItem and, for completed quizzes only, a quiz id from
 * the launching intent. The type decides which option rows are visible and sets the container's
 * weight sum to match their count. Each option either routes to another activity with a Bundle
 * built from the item or the quiz id, or asks the view model to clone the quiz. Clone results come
 * back through two observers that show a toast.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.connect.talnenia.R
import com.talnenia.connect.admin.model.quiz.OngoingItem
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import com.talnenia.connect.data.route.RouteManager
import org.koin.android.ext.android.inject

class QuizActionsActivity : AppCompatActivity() {
    private val routeManager: RouteManager by inject()
    private val adminQuizViewModel: AdminQuizViewModel by inject()
    companion object {
        // Bundle key used to pass the quiz id to the edit, report and unattempted screens; live
        // tracking uses the plain "quizId" key instead.
        const val KEY_QUIZ_ID = "quiz id"
        const val KEY_BATCH_ID = "Batch_id"
    }
    /**
     * Only "ongoing" and "completed" change the layout; any other value leaves the option rows as
     * the layout inflates them.
     */
    var type: String = ""
    var item: OngoingItem = OngoingItem()
    /**
     * Filled only when type is "completed", and read only by the report and unattempted handlers;
     * in every other case it stays empty.
     */
    private var quizId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_actions)
        findViewById<TextView>(R.id.tvAdminToolbarHeading).findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Manage Quiz"
        findViewById<LinearLayout>(R.id.llBack).setOnClickListener {
            onBackPressed()
        }
        intent.extras?.apply {
            type = this.getString("type", "")
            if (type == "completed"){
                quizId = this.getString("quizId", "")
            }

            // Read for every type and cast to a non-null OngoingItem, so the launching screen must
            // always supply "quizitem" or this line throws.
            item = this.getSerializable("quizitem") as OngoingItem
        }
       when(type){
           "ongoing"->{
               findViewById<ImageView>(R.id.imgDelete).visibility = View.GONE
               // Four options are visible here (edit, live track, resume attempts, clone), so the
               // weight sum of 4 lets each row take an equal share.
               findViewById<LinearLayout>(R.id.llOptionContainerQuizAction).weightSum = 4F
               findViewById<LinearLayout>(R.id.llEditQuiz).visibility = View.VISIBLE
               findViewById<LinearLayout>(R.id.llLiveTrack).visibility = View.VISIBLE
               findViewById<LinearLayout>(R.id.llResumeAttempts).visibility = View.VISIBLE
               findViewById<LinearLayout>(R.id.llCloneQuiz).visibility = View.VISIBLE
               findViewById<LinearLayout>(R.id.llQuizUnattempted).visibility = View.GONE
               findViewById<LinearLayout>(R.id.llQuizReport).visibility = View.GONE
           }
            "completed"->{
                findViewById<ImageView>(R.id.imgDelete).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llEditQuiz).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llLiveTrack).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llResumeAttempts).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llCloneQuiz).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llQuizReport).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llQuizUnattempted).visibility = View.VISIBLE
                // Three options are visible here (clone, report, unattempted), so the weight sum
                // drops to 3 to keep the rows evenly spread.
                findViewById<LinearLayout>(R.id.llOptionContainerQuizAction).weightSum = 3F
            }
       }
        // Both quizDetails and instructions must be non-null; the double-bang operators throw
        // otherwise.
        if (item.quizDetails!!.instructions!!.isNotEmpty()){
            findViewById<TextView>(R.id.tvInstruction).text = item.quizDetails!!.instructions.toString()
        }else{
            findViewById<TextView>(R.id.tvInstruction).text = ""
        }

        findViewById<TextView>(R.id.tvQuizTitle).text = item.quizDetails!!.name
        // Both observers are registered once, so every clone attempt ends in exactly one of the
        // two toasts, depending on whether it succeeds or fails.
        adminQuizViewModel.quizCloneSuccess().observe(this, Observer {
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
        })
        adminQuizViewModel.quizCloneError().observe(this, Observer {
            Toast.makeText(this, "Error while cloning quiz", Toast.LENGTH_SHORT).show()
        })
        findViewById<LinearLayout>(R.id.llLiveTrack).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("quizitem", item)
            bundle.putString("type", "ongoing")
            // The live track screen gets the item itself plus its id under "quizId", taken from
            // the item rather than from the quizId field.
            bundle.putString("quizId", item.quizDetails!!._id)
            routeManager.startRoute(this, bundle, QuizLiveTrackActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.llResumeAttempts).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("quizitem", item)
            bundle.putString("type", "ongoing")
            routeManager.startRoute(this, bundle, ResumeAttemptsActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.llCloneQuiz).setOnClickListener {
            // Only starts the request; its outcome is reported by the clone observers registered
            // above.
            adminQuizViewModel.cloneQuiz(item.quizDetails!!._id!!)
        }
        findViewById<LinearLayout>(R.id.llEditQuiz).setOnClickListener {
            val bundle = Bundle()
            bundle.putString(KEY_QUIZ_ID, item.quizDetails!!._id)
            routeManager.startRoute(this, bundle, QuizBatchActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.llQuizReport).setOnClickListener {
            val bundle = Bundle()
            // Uses the id taken from the extras, not the item's own id; that value is set only for
            // completed quizzes, which is the only type that shows this option.
            bundle.putString(KEY_QUIZ_ID, quizId)
            routeManager.startRoute(this, bundle, QuizSummaryReportActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.llQuizUnattempted).setOnClickListener {
            val bundle = Bundle()
            bundle.putString(KEY_QUIZ_ID, quizId)
            routeManager.startRoute(this, bundle, UnattemptedResultActivity::class.java)
        }
    }
}

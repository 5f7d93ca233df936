/*
 * Lets an admin change one quiz's name, duration and schedule for one batch, then sends the change
 * through AdminQuizViewModel. onCreate reads the quiz and batch ids from the intent and requests
 * the quiz's batches. getBatchDetails turns the reply into a ReqQuizPublish draft and a
 * BatchesItem list, which setupViews shows in the form. Each date field opens a date dialog that
 * chains to a time dialog, and the time listener writes a UTC string into start or end.
 * validateAndSaveQuiz then copies these values into the draft and publishes it.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.quiz.BatchesItem
import com.talnenia.connect.admin.model.quiz.ReqQuizPublish
import com.talnenia.connect.admin.model.quiz.ResQuizByBatch
import com.talnenia.connect.admin.model.quiz.ResQuizByBatchItem
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import com.talnenia.connect.utils.TimeUtility

import org.koin.android.ext.android.inject

import java.util.Calendar

class EditQuizActivity : AppCompatActivity() {

    private val quizViewModel by inject<AdminQuizViewModel>()

    /**
     * Set only by getBatchDetails when a fetched batch's id equals batchId. setupViews reads its
     * first quiz, so setupViews must run after that match.
     */
    private lateinit var selectedBatchItem: ResQuizByBatchItem
    /**
     * Draft request built from the matching batch. While it is null, saving does nothing.
     */
    private var selectedQuizDetails: ReqQuizPublish? = null

    private var quizId = ""
    private var batchId = ""
    /**
     * Holds one entry for every fetched batch, not only batchId. The publish request therefore
     * carries all of them, with only the current batch's schedule changed.
     */
    private var batchItemList = ArrayList<BatchesItem>()
    /**
     * UTC schedule strings sent on save. setupViews first fills them with the server values, and
     * StartTimeSetListener or EndTimeSetListener replaces them when the admin picks a new date and
     * time.
     */
    var start = ""
    var end = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_quiz)
        intent?.let {
            quizId = it.getStringExtra("quiz id")!!
            batchId = it.getStringExtra("Batch_id")!!
        }
        findViewById<View>(R.id.toolbarEditQuiz).apply {
            findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Edit Quiz"
            findViewById<ImageView>(R.id.button_back_toolbar).apply {
                setOnClickListener {
                    onBackPressed()
                }
            }
        }
        quizViewModel.apply {
            batchbyQuizLiveData.observe(
                    this@EditQuizActivity,
                    { getBatchDetails(it) }
            )
            batchByQuizError.observe(
                    this@EditQuizActivity,
                    { Toast.makeText(this@EditQuizActivity, it, Toast.LENGTH_SHORT).show() }
            )
            // Starts the fetch whose reply arrives through batchbyQuizLiveData and drives
            // getBatchDetails.
            getBatchByQuiz(this@EditQuizActivity.quizId)
        }

        findViewById<com.talnenia.connect.customviews.RegularTextView>(R.id.tvStartDate).setOnClickListener {
            showDateTimeDialogForStartDate(
                    findViewById<com.talnenia.connect.customviews.RegularTextView>(R.id.tvStartDate)
            )
        }
        findViewById<com.talnenia.connect.customviews.RegularTextView>(R.id.tvEndDate).setOnClickListener {
            showDateTimeDialogForEndDate(
                    findViewById<com.talnenia.connect.customviews.RegularTextView>(R.id.tvEndDate)
            )
        }

        findViewById<TextView>(R.id.tvSaveQuiz).setOnClickListener {
            validateAndSaveQuiz()
        }

        quizViewModel.publishQuizLiveData.observe(
                this@EditQuizActivity,
                {
                    // Only this exact message closes the screen. Any other text, including a
                    // server error, is shown and the admin stays to retry.
                    if (it == "Quiz modified successfully") {
                        Toast.makeText(this@EditQuizActivity, it, Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        Toast.makeText(this@EditQuizActivity, it, Toast.LENGTH_SHORT).show()
                    }

                }
        )
    }

    /**
     * Checks duration, name, start and end in that order and stops at the first blank one, so only
     * one field shows an error at a time.
     */
    private fun validateAndSaveQuiz() {
        if (findViewById<EditText>(R.id.tvEditQuizDuration).text.toString().isBlank()) {
            findViewById<EditText>(R.id.tvEditQuizDuration).error = "Invalid input"
            return
        }
        if (findViewById<EditText>(R.id.tvHEditQuizName).text.toString().isBlank()) {
            findViewById<EditText>(R.id.tvHEditQuizName).error = "Invalid input"
            return
        }

        if (findViewById<com.talnenia.connect.customviews.RegularTextView>(R.id.tvStartDate).text.isBlank()) {
            findViewById<com.talnenia.connect.customviews.RegularTextView>(
                    R.id.tvStartDate
            ).error =
                    "Invalid input"
            return
        }
        if (findViewById<com.talnenia.connect.customviews.RegularTextView>(R.id.tvEndDate).text.isBlank()) {
            findViewById<com.talnenia.connect.customviews.RegularTextView>(R.id.tvEndDate).error = "Invalid input"
            return
        }
        // If no fetched batch matched batchId, the draft is null and the save silently does
        // nothing.
        selectedQuizDetails?.apply {
            batchItemList.forEachIndexed { index, batchesItem ->
                if (batchesItem.batchId == this@EditQuizActivity.batchId) {
                    batchItemList[index].scheduleEnd = end
                    batchItemList[index].scheduleStart = start
                }
            }
            // Parsed with toInt, so the field must hold a whole number such as 30.
            duration = findViewById<EditText>(R.id.tvEditQuizDuration).text.toString().toInt()
            name = findViewById<EditText>(R.id.tvHEditQuizName).text.toString()
            batches = batchItemList
            this.quizId = this@EditQuizActivity.quizId
            quizViewModel.publishQuiz(this)
        }
    }


    /**
     * Fills the form from the first quiz of the matched batch. The date fields show the output of
     * TimeUtility.getLocalFromUTC, while start and end keep the unconverted server strings, which
     * are sent back as they are unless re-picked.
     */
    private fun setupViews() {
        findViewById<EditText>(R.id.tvHEditQuizName).apply {
            this.setText(selectedBatchItem.quizzes[0].quizId.name)
        }
        findViewById<EditText>(R.id.tvEditQuizDuration).setText(
                selectedBatchItem.quizzes[0].quizId.duration.toString()
        )
        start = selectedBatchItem.quizzes[0].scheduleStart
        end = selectedBatchItem.quizzes[0].scheduleEnd
        val startDate =
                TimeUtility.getLocalFromUTC(selectedBatchItem.quizzes[0].scheduleStart)
        val endDate =
                TimeUtility.getLocalFromUTC(selectedBatchItem.quizzes[0].scheduleEnd)
        findViewById<com.talnenia.connect.customviews.RegularTextView>(R.id.tvEndDate).text = endDate
        findViewById<com.talnenia.connect.customviews.RegularTextView>(
                R.id.tvStartDate
        ).text =
                startDate
    }

    /**
     * Walks every fetched batch. The one whose id equals batchId becomes selectedBatchItem and
     * seeds the draft, and each batch, matching or not, is appended to batchItemList with its
     * first quiz's schedule.
     */
    private fun getBatchDetails(data: ResQuizByBatch) {
        if (batchId.isNotBlank()) {
            data.forEachIndexed { index, item ->
                if (batchId == item.batchId) {
                    selectedBatchItem = item
                    selectedQuizDetails = ReqQuizPublish().apply {
                        this.duration = item.quizzes[0].quizId.duration
                        this.name = item.quizzes[0].quizId.name
                        // Organization id comes from shared preferences, and is empty if the key
                        // was never stored.
                        this.orgId = Prefs.getString("my_organization", "")
                        this.published = item.quizzes[0].quizId.published
                        this.settings = item.quizzes[0].quizId.settings
                    }
                }
                BatchesItem().apply {
                    this.batchId = item.batchId
                    this.quizId = this@EditQuizActivity.quizId
                    this.scheduleEnd = item.quizzes[0].scheduleEnd
                    this.scheduleStart = item.quizzes[0].scheduleStart
                    this@EditQuizActivity.batchItemList.add(this)
                }
            }
            // With no fetched batch matching batchId there is nothing to show.
            if (this::selectedBatchItem.isInitialized) setupViews()
        } else {
            // Reached when the intent's Batch_id was blank, since then no batch can be matched.
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Today's year, zero-based month and day, refreshed each time the start picker opens. For
     * example, March 5 gives mth 2, the form DatePickerDialog expects.
     */
    var yr = 0
    var mth = 0
    var day = 0
    private fun showDateTimeDialogForStartDate(date_time_in: com.talnenia.connect.customviews.RegularTextView) {
        val calendar: Calendar = Calendar.getInstance()
        // The listener keeps this calendar, so the date picked here and the time picked next end
        // up in the same object.
        val dateSetListener = StartDateSetListener(this@EditQuizActivity, calendar, date_time_in)
        yr = calendar[Calendar.YEAR]
        mth = calendar[Calendar.MONTH]
        day = calendar[Calendar.DAY_OF_MONTH]
        DatePickerDialog(
                this@EditQuizActivity, dateSetListener, yr, mth,
                day
        ).show()
    }

    /**
     * Created with the activity, so it holds the moment the screen opened. The end picker uses it
     * as its lowest selectable date.
     */
    val startCalendar: Calendar = Calendar.getInstance()
    private fun showDateTimeDialogForEndDate(date_time_in: com.talnenia.connect.customviews.RegularTextView) {
        val calendar: Calendar = Calendar.getInstance()
        val dateSetListener = EndDateSetListener(this@EditQuizActivity, calendar, date_time_in)
        DatePickerDialog(
                this@EditQuizActivity,
                dateSetListener,
                // set DatePickerDialog to point to today's date when it loads up
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
        ).apply {
            // Disables days before the screen was opened. The end date is not tied to the chosen
            // start date here.
            datePicker.minDate = startCalendar.timeInMillis
            show()
        }
    }
}

/*
 * Shows a quiz one question at a time in a rounded bottom sheet. onCreate reads the quiz id from
 * the arguments. onViewCreated wires the buttons and observes the view model, and only then
 * requests the preview, so the result reaches observers that are already registered. When data
 * arrives, the fragment fills the numbered labels, attaches QuizMapAdapter to a six-column grid
 * and shows the first question. currentQuestion is shared by Next, Previous and grid taps, and
 * each path sets it before calling setQuizData, which reads it for the heading.
 */
package com.talnenia.connect.views.quiz.quizpreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.model.quiz.Data
import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel
import org.koin.android.ext.android.inject

class QuizPreviewFragment : RoundedBottomSheetDialogFragment() {

    /**
     * Supplied by Koin through dependency injection rather than built here.
     */
    private val quizViewModel: QuizFetchViewModel by inject()
    private var quizid: String? = null
    /**
     * Mirrors whether the question grid is showing, and is flipped by the grid button.
     */
    private var isQuestionOpened = false
    var currentQuestion = 0
    var questionAdapter: QuizMapAdapter? = null
    /**
     * The same list object is handed to QuizMapAdapter. Labels added after the adapter is built
     * still appear because the adapter reads the list size each time it is asked.
     */
    val questionNumberList: ArrayList<String> = ArrayList()
    var quizList: List<Data>? = null

    companion object {
        @JvmStatic
        fun newInstance(quizId: String) = QuizPreviewFragment().apply {
            arguments = Bundle().apply {
                putString("quiz_id", quizId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            quizid = it.getString("quiz_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quiz_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        view.findViewById<ImageView>(R.id.btBackButton).setOnClickListener {
            dismiss()
        }
        // Toggles the grid between VISIBLE and GONE. GONE also gives up the grid's layout space.
        view.findViewById<ImageView>(R.id.btQuestionGrid).setOnClickListener {
            if(!isQuestionOpened){
                view.findViewById<RecyclerView>(R.id.rvQuestionMap).visibility = View.VISIBLE
                isQuestionOpened = true
            }else{
                view.findViewById<RecyclerView>(R.id.rvQuestionMap).visibility = View.GONE
                isQuestionOpened = false
            }
        }


        quizViewModel.getQuizPreviewLiveData().observe(this, Observer { quiz ->
            if (quiz != null) {
                quizList = quiz.data

                // A grid tap sets currentQuestion before setQuizData, so the heading shows the
                // tapped number. No setSelection call is needed here because the adapter has
                // already moved its own highlight.
                questionAdapter = QuizMapAdapter(context!!, questionNumberList, object :
                    QuizMapAdapter.QuestionNumberListener {
                    override fun onQuestionNumberSelected(number: Int) {
                        currentQuestion = number
                        setQuizData(quizList!![currentQuestion], view)
                    }

                })
                // Labels are one-based: a quiz with three questions gets "1", "2" and "3".
                quizList!!.forEachIndexed { index, data ->
                    questionNumberList.add((index+1).toString())
                    val recyclerViewQuizMap: RecyclerView = view.findViewById(R.id.rvQuestionMap)
                    // With six columns, eight questions fill one row of six and put two in the
                    // next.
                    recyclerViewQuizMap.layoutManager = GridLayoutManager(recyclerViewQuizMap.context, 6)
                    recyclerViewQuizMap.adapter = questionAdapter
                }
            }

            // Displays index 0 as the starting question whenever results arrive.
            if (quizList!!.isNotEmpty()) {
                setQuizData(quizList!![0],view)
            }
        })

        // Every error emission shows the same fixed message, and its payload is ignored.
        quizViewModel.quizError().observe(this, Observer {
            Toast.makeText(context!!, "Unable to get quiz!", Toast.LENGTH_SHORT).show()
        })

        view.findViewById<TextView>(R.id.btNext).setOnClickListener {
            // nothing to move through before the quiz has arrived
            if (quizList == null) return@setOnClickListener
            // Trace: with three questions at index 2, Next makes the index 3, the check 2 >= 3
            // fails, and the else branch runs.
            currentQuestion++
            if (quizList!!.size - 1 >= currentQuestion) {
                setQuizData(quizList!![currentQuestion], view)
                // Keeps the grid highlight in step with the shown question. setSelection does not
                // call the listener, so setQuizData is not run twice.
                questionAdapter!!.setSelection(currentQuestion)
            } else {
                // stay on the last question
                currentQuestion = quizList!!.size - 1
                Toast.makeText(context, "End of quiz!", Toast.LENGTH_SHORT).show()
            }
        }

        view.findViewById<TextView>(R.id.btPrevious).setOnClickListener {
            // nor before it arrives, or in a quiz without questions, where Next has left the index at -1
            if (quizList.isNullOrEmpty()) return@setOnClickListener
            // From index 0, Previous gives -1, which takes the else branch.
            currentQuestion--
            if (currentQuestion != -1) {
                setQuizData(quizList!![currentQuestion], view)
                questionAdapter!!.setSelection(currentQuestion)
            } else {
                // stay on the first question
                currentQuestion = 0
                Toast.makeText(context, "Start of quiz", Toast.LENGTH_SHORT).show()
            }

        }

        // The fragment must be created with arguments that carry "quiz_id", as newInstance sets
        // up. The request is made last so that both observers above receive its result.
        quizViewModel.getQuizPreview(quizid!!)

    }

    /**
     * Loads the question body as HTML, writes a one-based heading from currentQuestion (index 4
     * shows "Question 5") and replaces the options list with a fresh adapter for this question.
     */
    fun setQuizData(quiz: Data, view: View) {
        view.findViewById<WebView>(R.id.tvQuizPreviewQuestion).loadDataWithBaseURL(null, quiz.body, "text/html", "UTF-8", null)
        view.findViewById<TextView>(R.id.tvQuiestionNumber).text = "Question " + (currentQuestion + 1)

        val recyclerViewOptions: RecyclerView = view.findViewById(R.id.rvOptions)
        // A new layout manager and a new adapter are attached on every call, so no option views
        // from the previous question are reused.
        recyclerViewOptions.layoutManager = LinearLayoutManager(recyclerViewOptions.context)
        recyclerViewOptions.adapter =
                QuizOptionAdapter(
                    recyclerViewOptions.context,
                    quiz.options
                )

    }


}

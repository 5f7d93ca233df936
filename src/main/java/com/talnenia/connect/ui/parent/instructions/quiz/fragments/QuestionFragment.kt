/*
 * Base of the quiz pages: a subclass's newInstance calls bind to hand over the question and the
 * attempt's shared lists, then onViewCreated renders the number and the HTML body and asks the
 * subclass to add its answer widgets. The lists are held by reference, so markAttempted adds to
 * the caller's list and savedResponse reads the caller's resumed responses.
 */
package com.talnenia.connect.ui.parent.instructions.quiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.connect.talnenia.R
import com.talnenia.connect.data.model.quiz.Question
import com.talnenia.connect.model.RespResumeQuiz
import com.talnenia.connect.model.ResponsesItem

/**
 * A page of a quiz attempt (MyPagerAdapter): the question with its number and a place to answer.
 * Answering lists the question's id in attemptedQuestionList; an answer that respList holds (a
 * resumed attempt) is shown as given.
 */
abstract class QuestionFragment : Fragment() {
    /**
     * Has to be set by bind before the view is created, since onViewCreated and savedResponse both
     * read it.
     */
    lateinit var question: Question
    var number = 0
    var isLastQuestion = false
    var respList: ArrayList<RespResumeQuiz> = ArrayList()
    var attemptedQuestionList: ArrayList<String> = ArrayList()

    fun bind(question: Question, number: Int, isLastQuestion: Boolean,
             respList: ArrayList<RespResumeQuiz>, attemptedQuestionList: ArrayList<String>) {
        this.question = question
        this.number = number
        this.isLastQuestion = isLastQuestion
        // The lists are stored as given, not copied, so every page of one attempt writes into the
        // same attempted list.
        this.respList = respList
        this.attemptedQuestionList = attemptedQuestionList
    }

    /** The answer given before, when the attempt is resumed. */
    val savedResponse: ResponsesItem?
        get() = respList.flatMap { it.responses.orEmpty() }.lastOrNull { it.questionId == question._id }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_question, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvQuestionNumber).text = "Question $number"
        // The body is rendered as HTML in UTF-8 by the WebView rather than shown as plain text.
        view.findViewById<WebView>(R.id.wvQuestion).loadDataWithBaseURL(null, question.body, "text/html", "UTF-8", null)
        addAnswer(view.findViewById(R.id.llAnswer))
    }

    abstract fun addAnswer(answer: LinearLayout)

    fun markAttempted() {
        // The membership check keeps each id once, however often the answer changes.
        if (question._id !in attemptedQuestionList) attemptedQuestionList.add(question._id)
    }
}

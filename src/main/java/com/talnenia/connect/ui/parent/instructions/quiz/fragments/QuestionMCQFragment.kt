/*
 * Renders a multi-answer question as one check box per option with an HTML-parsed label,
 * pre-checks the options a resumed attempt saved, and marks the question attempted on any toggle.
 */
package com.talnenia.connect.ui.parent.instructions.quiz.fragments

import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import com.talnenia.connect.data.model.quiz.Question
import com.talnenia.connect.data.model.quiz.Type
import com.talnenia.connect.model.RespResumeQuiz

/**
 * A question with any number of answers (and a passage's questions): its options as check boxes.
 */
class QuestionMCQFragment : QuestionFragment() {
    var map: HashMap<String, Type> = HashMap()

    companion object {
        fun newInstance(question: Question, number: Int, isLastQuestion: Boolean,
                        respList: ArrayList<RespResumeQuiz>, attemptedQuestionList: ArrayList<String>,
                        map: HashMap<String, Type>) =
            QuestionMCQFragment().apply {
                bind(question, number, isLastQuestion, respList, attemptedQuestionList)
                this.map = map
            }
    }

    override fun addAnswer(answer: LinearLayout) {
        // Option ids chosen before; empty when there is no saved response, so nothing starts
        // checked.
        val given = savedResponse?.options.orEmpty()
        question.options.forEach { option ->
            answer.addView(CheckBox(answer.context).apply {
                text = HtmlCompat.fromHtml(option.value, HtmlCompat.FROM_HTML_MODE_COMPACT)
                // isChecked is set before the listener is attached, so restoring an answer does
                // not mark the question attempted.
                isChecked = option._id in given
                // Unchecking also counts, so clearing every box still leaves the question listed.
                setOnCheckedChangeListener { _, _ -> markAttempted() }
            })
        }
    }
}

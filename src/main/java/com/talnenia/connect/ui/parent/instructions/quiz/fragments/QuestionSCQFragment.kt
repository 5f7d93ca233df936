/*
 * Renders a single-answer question as a RadioGroup of option buttons with HTML labels, checks the
 * previously saved choice, and marks the question attempted when the selection changes.
 */
package com.talnenia.connect.ui.parent.instructions.quiz.fragments

import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.text.HtmlCompat
import com.talnenia.connect.data.model.quiz.Question
import com.talnenia.connect.model.RespResumeQuiz

/**
 * A question with one answer: its options as radio buttons.
 */
class QuestionSCQFragment : QuestionFragment() {

    companion object {
        fun newInstance(question: Question, number: Int, isLastQuestion: Boolean,
                        respList: ArrayList<RespResumeQuiz>, attemptedQuestionList: ArrayList<String>) =
            QuestionSCQFragment().apply { bind(question, number, isLastQuestion, respList, attemptedQuestionList) }
    }

    override fun addAnswer(answer: LinearLayout) {
        // The group makes the buttons exclusive: checking one unchecks the others.
        val group = RadioGroup(answer.context)
        val given = savedResponse?.options.orEmpty()
        question.options.forEach { option ->
            group.addView(RadioButton(answer.context).apply {
                text = HtmlCompat.fromHtml(option.value, HtmlCompat.FROM_HTML_MODE_COMPACT)
                isChecked = option._id in given
            })
        }
        // The listener is attached after the restored button is checked, so a resumed answer is
        // not counted again and only a user's change fires it.
        group.setOnCheckedChangeListener { _, _ -> markAttempted() }
        answer.addView(group)
    }
}

/*
 * Renders a numeric answer as one EditText for signed decimals, filled with a resumed attempt's
 * saved answer, and marks the question attempted once any text is entered.
 */
package com.talnenia.connect.ui.parent.instructions.quiz.fragments

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import com.talnenia.connect.data.model.quiz.Question
import com.talnenia.connect.model.RespResumeQuiz

/**
 * A question whose answer is a number typed in.
 */
class QuestionNUMERICFragment : QuestionFragment() {

    companion object {
        fun newInstance(question: Question, number: Int, isLastQuestion: Boolean,
                        respList: ArrayList<RespResumeQuiz>, attemptedQuestionList: ArrayList<String>) =
            QuestionNUMERICFragment().apply { bind(question, number, isLastQuestion, respList, attemptedQuestionList) }
    }

    override fun addAnswer(answer: LinearLayout) {
        answer.addView(EditText(answer.context).apply {
            // The combined flags let the keyboard offer a minus sign and a decimal point, as in
            // -2.5.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            // The saved text is set before the watcher is added, so restoring it does not count as
            // a new attempt.
            setText(savedResponse?.answer.orEmpty())
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Empty text is ignored, but clearing the field never removes an id already
                    // added.
                    if (!s.isNullOrEmpty()) markAttempted()
                }
                // TextWatcher requires the other two callbacks; they do nothing here.
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        })
    }
}

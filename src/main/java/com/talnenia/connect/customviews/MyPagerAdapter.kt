/*
 * Builds one question page for each entry of list in a fragment-state pager, choosing the fragment
 * class from the question's questionType string. Each fragment gets the question, its one-based
 * number, whether it is the final page, and the shared respList and attemptedQuestionList. Only
 * the MCQ-style fragments also receive map. getItemPosition answers differently on its first call,
 * which firstPositionCall tracks.
 */
package com.talnenia.connect.customviews

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talnenia.connect.data.model.quiz.Question
import com.talnenia.connect.data.model.quiz.Type
import com.talnenia.connect.model.RespResumeQuiz
import com.talnenia.connect.ui.parent.instructions.quiz.fragments.QuestionMCQFragment
import com.talnenia.connect.ui.parent.instructions.quiz.fragments.QuestionNUMERICFragment
import com.talnenia.connect.ui.parent.instructions.quiz.fragments.QuestionSCQFragment

class MyPagerAdapter(
    fragmentManager: FragmentManager,
    private val list: MutableList<Question>,
    private val map: HashMap<String, Type>,
    private val respList: ArrayList<RespResumeQuiz>,
    private val attemptedQuestionList: ArrayList<String>
) :
    SmartFragmentStatePagerAdapter(fragmentManager) {
    /**
     * The first getItemPosition call clears this, so only that call returns the fixed value. Set
     * it back to true to get that answer again.
     */
    var firstPositionCall = true
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Fragment {

        // The page count equals list.size, so with 5 questions only position 4 is last. Positions
        // are zero-based, while the number passed on is position + 1.
        val isLastQuestion = position == list.size - 1
        // Matching is exact and case-sensitive, so any other string, such as "mcq", falls to the
        // else branch.
        return when (list[position].questionType) {
            "MCQ" -> {
                QuestionMCQFragment.newInstance(
                    list[position],
                    position + 1,
                    isLastQuestion,
                    respList,
                    attemptedQuestionList, map
                )
            }
            "SCQ" ->
                QuestionSCQFragment.newInstance(
                    list[position],
                    position + 1,
                    isLastQuestion, respList,
                    attemptedQuestionList
                )
            "Numeric" ->
                QuestionNUMERICFragment.newInstance(
                    list[position],
                    position + 1,
                    isLastQuestion, respList,
                    attemptedQuestionList
                )
            "Passage" -> {
                // Passage questions reuse the MCQ fragment with the same arguments, including map.
                QuestionMCQFragment.newInstance(
                    list[position],
                    position + 1,
                    isLastQuestion,
                    respList,
                    attemptedQuestionList, map
                )
            }
            else -> {
                // Unrecognised types are shown with the single-choice fragment.
                QuestionSCQFragment.newInstance(
                    list[position],
                    position + 1,
                    isLastQuestion, respList,
                    attemptedQuestionList
                )
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The title uses the zero-based position, so the first page is "Page 0", unlike its
        // question number 1.
        return "Page $position"
    }

    override fun getItemPosition(`object`: Any): Int {
        // The fixed value is returned once; after that the base class decides.
        if (firstPositionCall) {
            firstPositionCall = false
            return 4
        }
        return super.getItemPosition(`object`)
    }
}

/*
 * Builds the five quiz tab pages from one Quiz: positions 1 to 4 each get their own list, with
 * null lists passed as empty, and position 0 gets a bare Fragment.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talnenia.connect.admin.model.quiz.Quiz
import com.talnenia.connect.admin.views.quiz.fragment.QuizCompletedFragment
import com.talnenia.connect.admin.views.quiz.fragment.QuizDeletedFragment

/**
 * The pages of AdminQuizActivity's tabs: Create Quiz, Completed, Ongoing, Upcoming, Deleted.
 */
class AdminQuizPagerAdapter(activity: FragmentActivity, val quiz: Quiz) : FragmentStateAdapter(activity) {

    override fun getItemCount() = 5

    override fun createFragment(position: Int): Fragment = when (position) {
        1 -> QuizCompletedFragment(quiz.completed ?: emptyList())
        // The ongoing and upcoming pages reuse the completed-quiz fragment with a state string;
        // position 1 passes none and takes the fragment's default.
        2 -> QuizCompletedFragment(quiz.ongoing ?: emptyList(), "ongoing")
        3 -> QuizCompletedFragment(quiz.upcoming ?: emptyList(), "upcoming")
        4 -> QuizDeletedFragment(quiz.deleted ?: emptyList())
        // the app has no screen or request that creates a quiz
        else -> Fragment()
    }
}

/*
 * Shows a quiz list in a RecyclerView with an empty-state panel. Tapping a row records its
 * position and opens QuizActionsActivity for that quiz. A later CloneEvent on the main thread
 * clones the quiz at the recorded position through the view model. The stored position is the only
 * state that connects the click path to the clone path.
 */
package com.talnenia.connect.admin.views.quiz.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.talnenia.connect.admin.model.quiz.OngoingItem
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.quiz.activity.QuizActionsActivity
import com.talnenia.connect.admin.views.quiz.adapter.AdminQuizAdapter
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

/**
 * The quiz list arrives through the constructor. It must be non-null by the time setRv runs.
 * type is the list's state ("completed", "ongoing" or "upcoming"), which QuizActionsActivity gets.
 */
class QuizCompletedFragment(val list: List<OngoingItem>?, val type: String = "completed") : Fragment()
{

    /**
     * Resolved lazily through Koin the first time it is used, which is in onViewCreated.
     */
    private val adminQuizViewModel: AdminQuizViewModel by inject()


    /**
     * -1 means no row has been tapped yet. A tap stores the row index here, and onCloneEvent reads
     * it.
     */
    private var selectedPos = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quiz_completed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clone results are observed with this fragment as owner, but the observer does nothing
        // with them.
        adminQuizViewModel.quizCloneSuccess().observe(this, Observer { })

        setRv(list)
    }

    fun setRv(list: List<OngoingItem>?) {
        // A null list throws here; an empty one shows the "no quiz" panel and hides it otherwise.
        if (list!!.isEmpty())
            requireView().findViewById<LinearLayout>(R.id.llnoCompletedQuiz).visibility =
                View.VISIBLE
        else
            requireView().findViewById<LinearLayout>(R.id.llnoCompletedQuiz).visibility = View.GONE

        requireView().findViewById<RecyclerView>(R.id.rvQuiz).layoutManager =
            LinearLayoutManager(context)
        // The adapter is attached only while the fragment has a context; without one the
        // RecyclerView is left without an adapter.
        requireView().findViewById<RecyclerView>(R.id.rvQuiz).adapter =
            context?.let {
                AdminQuizAdapter(it, list, type, object : EventListeners {
                    override fun click(pos: Int) {
                        selectedPos = pos
                        val intent =
                            Intent(context ?: throw NullPointerException(), QuizActionsActivity::class.java)
                        // The clicked item goes to QuizActionsActivity under "quizitem", with
                        // "type" set to the list's type and its quiz id under "quizId".
                        val bundle = Bundle()
                        bundle.putString("type", type)
                        bundle.putSerializable("quizitem", list[pos])
                        // selectedPos was just set to pos, so this reads the same item as
                        // "quizitem"; a missing quizDetails or _id throws instead of opening the
                        // screen.
                        bundle.putString(
                            "quizId",
                            (list[selectedPos].quizDetails
                                ?: throw NullPointerException())._id ?: throw NullPointerException()
                        )
                        intent.putExtras(bundle)
                        startActivity(intent)

                    }
                })
            }

    }

    /**
     * Does nothing until a row has been tapped; afterwards it clones the quiz at the last tapped
     * position, throwing if that item lacks quizDetails or an _id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloneEvent(event: CloneEvent) {
        if (selectedPos != -1) {

            adminQuizViewModel.cloneQuiz(
                (list?.get(selectedPos)?.quizDetails ?: throw NullPointerException())._id
                    ?: throw NullPointerException()
            )
        }
    }
}

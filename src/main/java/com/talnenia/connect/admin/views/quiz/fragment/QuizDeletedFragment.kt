/*
 * Lists deleted quizzes with an empty-state panel and lets each row restore its quiz through the
 * view model. When a restore succeeds, the server message is shown as a toast and a RefreshQuiz
 * event is posted so other screens can reload their quiz lists.
 */
package com.talnenia.connect.admin.views.quiz.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.talnenia.connect.admin.model.quiz.DeletedItem
import com.talnenia.connect.admin.model.quiz.RespDeleteQuiz
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.quiz.adapter.AdminDeletedQuizAdapter
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import com.talnenia.connect.utils.events.RefreshQuiz

import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

class QuizDeletedFragment(val list: List<DeletedItem>?) : Fragment() {

    /**
     * Resolved lazily through Koin on first use in onViewCreated.
     */
    private val adminQuizViewModel: AdminQuizViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quiz_deleted, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each restore result shows its message and then broadcasts RefreshQuiz on the default
        // EventBus.
        adminQuizViewModel.quizRestoreSuccess().observe(this, object : Observer<RespDeleteQuiz> {
            override fun onChanged(t: RespDeleteQuiz) {
                Toast.makeText(context, t.message, Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(RefreshQuiz())
            }

        })

        setRv(list)
    }

    fun setRv(list: List<DeletedItem>?) {
        // A null list throws here; an empty one shows the "no deleted quiz" panel and hides it
        // otherwise.
        if (list!!.isEmpty())
            requireView().findViewById<LinearLayout>(R.id.llnoDeletedQuiz).visibility =
                View.VISIBLE
        else
            requireView().findViewById<LinearLayout>(R.id.llnoDeletedQuiz).visibility = View.GONE

        requireView().findViewById<RecyclerView>(R.id.rvQuiz).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvQuiz).adapter =
            context?.let {
                // The adapter gets the fixed type "deleted", and it is set only while a context is
                // available.
                AdminDeletedQuizAdapter(it, list, "deleted", object : EventListeners {
                    override fun click(pos: Int) {
                        // Rows without an _id are ignored, so only identifiable quizzes reach
                        // restoreQuiz.
                        if (list[pos]._id != null) {
                            adminQuizViewModel.restoreQuiz(list[pos]._id ?: throw NullPointerException())
                        }
                    }
                })
            }

    }

}

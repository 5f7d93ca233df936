/*
 * Shows the admin's quizzes as five tabbed pages. On create it requests all quizzes from the
 * injected view model and waits for the result through a lifecycle-bound observer. When a result
 * arrives, it hides the progress bar and rebuilds the pager adapter from the returned Quiz. A
 * RefreshQuiz event received from EventBus while the activity is started triggers the same request
 * again, so the tabs are rebuilt through that same observer.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.connect.talnenia.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talnenia.connect.admin.model.quiz.Quiz
import com.talnenia.connect.admin.views.quiz.adapter.AdminQuizPagerAdapter
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import com.talnenia.connect.utils.events.RefreshQuiz
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class AdminQuizActivity : AppCompatActivity() {
    private val adminQuizViewModel: AdminQuizViewModel by inject()
    var adminQuizPagerAdapter: AdminQuizPagerAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_quiz)
        val tvToolbarHeader = findViewById<TextView>(R.id.tvAdminToolbarHeading)
        tvToolbarHeader.text = "Quizzes"
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        // The request is fired before the observer below is attached; the observer is bound to
        // this activity's lifecycle, so results are delivered to it only while the activity is at
        // least started.
        adminQuizViewModel.getAllQuizzes()
        adminQuizViewModel.quizListSuccess().observe(this, Observer {
            val pbQuiz = findViewById<ProgressBar>(R.id.pbQuiz)
            pbQuiz.visibility = View.GONE
            // Runs for every emission, including ones caused by a RefreshQuiz event, so each new
            // result replaces the whole pager adapter rather than updating the existing one.
            setQuizAdapter(it.quiz!!)
        })

    }

    override fun onResume() {
        super.onResume()
    }

    fun setQuizAdapter(quiz: Quiz) {
        // A fresh adapter is built on each call and stored in the field, so the field always
        // points at the adapter the pager is currently showing.
        adminQuizPagerAdapter = AdminQuizPagerAdapter(this, quiz)
        findViewById<ViewPager2>(R.id.quizViewPager).adapter = adminQuizPagerAdapter
        val quizTab = findViewById<TabLayout>(R.id.quizTab)
        val quizViewPager = findViewById<ViewPager2>(R.id.quizViewPager)
        // Tab titles are taken by page position, so page order must be 0 Create Quiz, 1 Completed,
        // 2 Ongoing, 3 Upcoming, 4 Deleted; any position past 4 throws.
        TabLayoutMediator(quizTab, quizViewPager) { tab, position ->
            val list: MutableList<String> = mutableListOf()
            list.add("Create Quiz")
            list.add("Completed")
            list.add("Ongoing")
            list.add("Upcoming")
            list.add("Deleted")
            tab.setText(list[position])
        }.attach()
        // A limit of 4 keeps all five pages alive when you switch tabs.
        findViewById<ViewPager2>(R.id.quizViewPager).offscreenPageLimit = 4

    }
    //Refresh Quiz
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshQuiz) {
        // Only re-requests the data; the tabs are rebuilt when the result reaches the observer
        // registered in onCreate.
        adminQuizViewModel.getAllQuizzes()

    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps the calls balanced, so refresh events
        // are handled only while the activity is started; EventBus rejects a second register of
        // the same subscriber.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}

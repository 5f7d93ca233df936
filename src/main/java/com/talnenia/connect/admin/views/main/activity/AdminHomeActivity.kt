package com.talnenia.connect.admin.views.main.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.content.activity.ContentFoldersActivity
import com.talnenia.connect.admin.views.feedashboard.activity.FeeDashboardActivity
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity
import com.talnenia.connect.admin.views.quiz.activity.AdminQuizActivity
import com.talnenia.connect.utils.Constants

/**
 * The admin side's home: it opens the admin screens.
 */
class AdminHomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_home)
        title = Prefs.getString(Constants.ORG_NAME, "")
        findViewById<TextView>(R.id.tvHomeUser).text = Prefs.getString("userName", "")
        findViewById<TextView>(R.id.btAdminLeads).setOnClickListener { startActivity(Intent(this, LeadsActivity::class.java)) }
        findViewById<TextView>(R.id.btAdminContent).setOnClickListener { startActivity(Intent(this, ContentFoldersActivity::class.java)) }
        findViewById<TextView>(R.id.btAdminFeeDashboard).setOnClickListener { startActivity(Intent(this, FeeDashboardActivity::class.java)) }
        findViewById<TextView>(R.id.btAdminQuizzes).setOnClickListener { startActivity(Intent(this, AdminQuizActivity::class.java)) }
    }
}

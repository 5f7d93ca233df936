package com.talnenia.connect.admin.views.main.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.content.activity.ContentFoldersActivity
import com.talnenia.connect.admin.views.fees.activity.InstallmentBatchActivity
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity
import com.talnenia.connect.admin.views.tutorpayment.PaymentDue
import com.talnenia.connect.utils.Constants
import org.koin.android.ext.android.inject

/**
 * The admin side's home: it opens the admin screens.
 */
class AdminHomeActivity : AppCompatActivity() {

    private val adminFeesViewModel: AdminFeesViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_home)
        title = Prefs.getString(Constants.ORG_NAME, "")
        findViewById<TextView>(R.id.tvHomeUser).text = Prefs.getString("userName", "")
        findViewById<TextView>(R.id.btAdminLeads).setOnClickListener { startActivity(Intent(this, LeadsActivity::class.java)) }
        findViewById<TextView>(R.id.btAdminContent).setOnClickListener { startActivity(Intent(this, ContentFoldersActivity::class.java)) }
        findViewById<TextView>(R.id.btAdminInstallments).setOnClickListener { startActivity(Intent(this, InstallmentBatchActivity::class.java)) }
        adminFeesViewModel.dueTutorPayment().observe(this) { PaymentDue.showTutorSheet(this, it) }
        adminFeesViewModel.fetchTutorPayment()
    }
}

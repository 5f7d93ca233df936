package com.talnenia.connect.views.homepage

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreAllProductsActivity
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreLandingActivity
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreLoginActivity
import com.talnenia.connect.views.fee.activity.YourInstallmentsActivity

/**
 * The student side's home.
 */
class StudentHomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_home)
        title = Prefs.getString(Constants.ORG_NAME, "")
        findViewById<TextView>(R.id.tvHomeUser).text = Prefs.getString("userName", "")
        findViewById<TextView>(R.id.btStudentStore).setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(this, "marketPlace", "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreLandingActivity")
        }
        findViewById<TextView>(R.id.btStudentPublicStore).setOnClickListener { startActivity(Intent(this, PublicStoreLandingActivity::class.java)) }
        findViewById<TextView>(R.id.btStudentPublicProducts).setOnClickListener { startActivity(Intent(this, PublicStoreAllProductsActivity::class.java)) }
        findViewById<TextView>(R.id.btStudentStoreLogin).setOnClickListener { startActivity(Intent(this, PublicStoreLoginActivity::class.java)) }
        findViewById<TextView>(R.id.btStudentMyCourses).setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(this, "marketPlace", "com.talnenia.marketplace.ui.mycourses.MyPurchasedCoursesActivity")
        }
        findViewById<TextView>(R.id.btStudentCourseProgress).setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(this, "marketPlace", "com.talnenia.marketplace.ui.mycourses.CourseProgressActivity")
        }
        // stands in for the dashboard's pay-fees card (DashBoardNewFragment.cardPayFees)
        findViewById<TextView>(R.id.btPayFees).setOnClickListener { startActivity(Intent(this, YourInstallmentsActivity::class.java)) }
    }
}

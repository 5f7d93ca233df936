/*
 * Builds one button per institute that Hawk holds, and on a tap writes the institute, the role
 * there and the admin flag to Prefs before starting the matching home. A pending direct checkout
 * flag is consumed at the same moment, so the store payment screen opens on top of the home only
 * once.
 */
package com.talnenia.connect.ui.organisation

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.main.activity.AdminHomeActivity
import com.talnenia.connect.data.model.analysis.UserResponse
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import com.talnenia.connect.views.homepage.StudentHomeActivity

/**
 * Lists the institutes of the logged-in user. Choosing one stores it with the user's role there and opens
 * the admin home for a teacher, the student home for anyone else; a checkout that the store left
 * before login then resumes.
 */
class SelectOrganisation : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_organisation)
        // The phone extra is optional; without it the label keeps its layout text.
        intent.getStringExtra("Mno")?.let { findViewById<TextView>(R.id.tvSelectOrgPhone).text = it }
        // Both lists default to empty, so with nothing stored the screen shows no buttons.
        val organisations = Hawk.get<List<UserResponse.Organisation>>(Constants.ORGANISATION, listOf())
        val roles = Hawk.get<List<UserResponse.Role>>(Constants.ROLESLIST, listOf())
        val container = findViewById<LinearLayout>(R.id.llOrganisations)
        for (organisation in organisations) {
            val button = layoutInflater.inflate(R.layout.item_organisation, container, false) as Button
            button.text = organisation.name
            button.setOnClickListener {
                // An institute with no role entry counts as a student, and with several entries
                // the first one wins. Example: roles [{orgId A, teacher}] give teacher for A and
                // student for B.
                choose(organisation, roles.firstOrNull { it.orgId == organisation.id }?.role ?: Constants.STUDENT)
            }
            container.addView(button)
        }
    }

    private fun choose(organisation: UserResponse.Organisation, role: String) {
        Prefs.putString(Constants.MY_ORGANIZATION, organisation.id)
        Prefs.putString(Constants.ORG_NAME, organisation.name)
        Prefs.putString(Constants.USER_ROLE, role)
        // Only the teacher role sets the admin flag; every other role, the student default
        // included, clears it.
        Prefs.putBoolean(Constants.ADMIN_LOGGED_IN, role == Constants.TEACHER)
        val home = if (role == Constants.TEACHER) AdminHomeActivity::class.java else StudentHomeActivity::class.java
        startActivity(Intent(this, home))
        // The flag is cleared before navigating, so a later choice does not reopen the payment.
        if (Prefs.getBoolean(Constants.IS_DIRECT_CECKOUT, false)) {
            Prefs.putBoolean(Constants.IS_DIRECT_CECKOUT, false)
            val bundle = Bundle()
            bundle.putStringArrayList("productid", arrayListOf(Prefs.getString(Constants.DIRECT_CHECKOUT_PRODUCT_ID, "")))
            bundle.putString("ProductName", Prefs.getString(Constants.MARKETPLACE_PRODUCT_NAME, ""))
            // The store screen is launched by class name inside the marketPlace module; its extras
            // are a one-item product id list and the product name, each an empty string if never
            // stored.
            ModuleNavigationHelper.startActivity(this, "com.talnenia.marketplace.ui.cart.StorePaymentActivity", bundle, "marketPlace")
        }
        // Finishing takes the chooser off the back stack, so back from the home does not return to
        // it.
        finish()
    }
}

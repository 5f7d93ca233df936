/*
 * Shows one lead passed in through the launching intent: an initials badge, name, contact, query,
 * status and the names of the organisation's courses the lead is linked to. onCreate reads the
 * lead and its list position. setupUI then fills the views, wires the message, call and edit
 * buttons, and asks the injected batch view model to fetch the organisation's courses. The course
 * names arrive through a LiveData observer, registered once in onCreate, which matches the lead's
 * course ids against the fetched list. An accepted result from the edit screen rebuilds the lead
 * and runs setupUI again, which repeats the course fetch.
 */
package com.talnenia.connect.admin.views.leads.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.enquiry.CourseOfferedItem
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.RespFetchOrgCourses
import com.talnenia.connect.admin.model.leads.RespFetchLeads
import com.talnenia.connect.admin.model.leads.RespUpdateLead
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.leads.fragment.SendMessageFragment
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_lead_details.*
import org.koin.android.ext.android.inject

class LeadDetailsActivity : AppCompatActivity() {

    private val batchViewModel: BatchViewModel by inject()

    /**
     * Only used modulo 4 to pick a matching background and letter colour for the initials badge.
     */
    private var position = 0
    /**
     * Starts as an empty lead, so the views can still be filled when the intent carries no "lead"
     * extra.
     */
    private var lead = RespFetchLeads()
    private var updatedLead = RespUpdateLead.UpdatedLead()

    private val REQUEST_CODE_UPDATE = 1001
    /**
     * Status text colours for claimed, potential and lost leads, indexed in that order in setupUI.
     */
    private val statusColors = listOf("#27B171", "#E4A84B", "#DC644A")
    /**
     * Paired by index with letterColors; both lists hold four entries to match position % 4.
     */
    private val bgColors = listOf(
        R.drawable.admin_red_circle_bg,
        R.drawable.admin_blue_circle_bg,
        R.drawable.admin_green_circle_bg,
        R.drawable.admin_yellow_circle_bg
    )
    private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")

    /**
     * Kept between responses, so an empty response leaves the previous courses in place.
     */
    private val courseList = ArrayList<CourseOfferedItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lead_details)

        intent.getParcelableExtra<RespFetchLeads>("lead")?.let { lead = it }
        position = intent.getIntExtra("Position", 0)

        setupUI()

        // Every fetch started by setupUI delivers here, including the one repeated after an edit.
        batchViewModel.linkedCoursesInOrganisation.observe(this, Observer<RespFetchOrgCourses> { courses ->

            if (courses.courseOffered.orEmpty().isNotEmpty()) {
                // Cleared before refilling, so repeated fetches don't duplicate courses; null
                // entries are skipped.
                courseList.clear()
                for (course in courses.courseOffered!!) {
                    if (course != null) {
                        courseList.add(course)
                    }
                }
            }

            // Names of the organisation's courses that this lead is linked to
            val lc = mutableListOf<String>()
            for (course in courseList) {
                // The lead's course field holds course ids; a matched course with a null name adds
                // an empty entry.
                if (lead?.course?.contains(course._id) == true) {
                    lc.add(course.name ?: "")
                }
            }

            // Two matched courses named A and B give "A, B"; no match leaves the text empty.
            tvLeadCourses.text = lc.joinToString(", ")
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setupUI() {
        admin_toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.lead_details)
        admin_toolbar.setOnClickListener { super.onBackPressed() }

        // The result arrives later through the observer, not as a return value.
        fetchLinkedCoursesAPI()

        tvLeadInitials.text = TextUtils.getInitials(lead?.name ?: "")
        // Example: position 6 gives index 2, the green background with the third letter colour.
        tvLeadInitials.setTextColor(Color.parseColor(letterColors[position % 4]))
        tvLeadInitials.background = resources.getDrawable(bgColors[(position % 4)])
        tvLeadName.text = lead?.name
        tvLeadContact.text = lead?.contact
        tvLeadQuery.text = lead?.description

        // Any other type, including null, hides the status view.
        when (lead?.LeadType) {
            "ClaimedLead" -> {
                tvLeadStatus.text = "Claimed Lead"
                tvLeadStatus.setTextColor(Color.parseColor(statusColors[0]))
            }

            "PotentialLead" -> {
                tvLeadStatus.text = "Potential Lead"
                tvLeadStatus.setTextColor(Color.parseColor(statusColors[1]))
            }

            "LostLead" -> {
                tvLeadStatus.text = "Lost Lead"
                tvLeadStatus.setTextColor(Color.parseColor(statusColors[2]))
            }

            else -> {
                ViewUtils.hide(tvLeadStatus)
            }
        }

        ivMessage.setOnClickListener {
            // The sheet opens only for a non-blank contact and gets a one-number list.
            if (!lead?.contact.isNullOrBlank()) {
                val contactNumbers = listOf(lead?.contact ?: "")

                val sendMessageFragment = SendMessageFragment(contactNumbers)
                sendMessageFragment.show(supportFragmentManager, "Send Message")
            }
        }

        ivCall.setOnClickListener {
            val callIntent = Intent(Intent.ACTION_DIAL)
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            callIntent.data = Uri.parse("tel:${lead?.contact}")
            startActivity(callIntent)
        }

        ivEdit.setOnClickListener {
            val intent = Intent(this, LeadUpdateActivity::class.java)
            // The edited lead comes back through onActivityResult.
            intent.putExtra("lead", lead)
            startActivityForResult(intent, REQUEST_CODE_UPDATE)
        }
    }

    private fun fetchLinkedCoursesAPI() {
        // The organisation id is read from shared preferences under "my_organization".
        val courses = ReqFetchOrgCourses(Prefs.getString("my_organization", ""))
        batchViewModel.fetchLinkedCoursesInOrg(courses)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a result whose result code equals REQUEST_CODE_UPDATE is applied, so the edit
        // screen must return that value as its result code.
        if (resultCode == REQUEST_CODE_UPDATE) {
            // If the extra is missing, updatedLead keeps its earlier value.
            data?.getParcelableExtra<RespUpdateLead.UpdatedLead>("updated_lead")?.let {
                updatedLead = it
            }

            if (updatedLead != null) {
                // Arguments are positional, so their order must follow the RespFetchLeads
                // constructor.
                lead = RespFetchLeads(
                    updatedLead?.LeadType,
                    updatedLead?.__v,
                    updatedLead?._id,
                    updatedLead?.contact,
                    updatedLead?.course,
                    updatedLead?.created_at,
                    updatedLead?.deletedAt,
                    updatedLead?.name,
                    updatedLead?.orgId,
                    updatedLead?.updated_at,
                    updatedLead?.description
                )

                // Refreshes every view and refetches courses, so the observer recomputes names
                // from the new course ids.
                setupUI()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        batchViewModel.disposeElements()
    }
}

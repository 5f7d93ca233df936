/*
 * Lets a user edit the lead passed in the "lead" extra and send the changes back to the calling
 * screen. On start it asks BatchViewModel for the organisation's linked courses, and these become
 * the choices in a multi-select dialog, with the lead's own courses ticked. The current selection
 * is stored as positions in courseOfferedListV2. The dialog, the course tags and the update
 * request all read those positions, so that list's order must not change once it is loaded.
 * Pressing update checks the form, turns the positions back into course ids and calls
 * LeadsViewModel; the response is returned as "updated_lead" and the screen closes.
 */
package com.talnenia.connect.admin.views.leads.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.connect.talnenia.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisationV2
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisationV2.Batche.CourseOfferedV2
import com.talnenia.connect.admin.model.enquiry.CourseOfferedItem
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.leads.ReqUpdateLead
import com.talnenia.connect.admin.model.leads.RespFetchLeads
import com.talnenia.connect.admin.views.batch.adapter.CourseTagAdapterV2
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.leads.viewmodel.LeadsViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class LeadUpdateActivity : AppCompatActivity() {

    /**
     * Only assigned inside onRemoveV2; showTagsV2 builds its own adapter without storing it here.
     */
    private lateinit var courseTagAdapterV2: CourseTagAdapterV2

    /**
     * Callback for removing a course tag; only onRemoveV2 has a body in this activity.
     */
    interface RemoveCourseInterface {

        fun onRemove(courseOfferedItem: CourseOfferedItem)

        fun onRemoveV2(courseV2: RespBatchesInOrganisationV2.Batche.CourseOfferedV2)
    }

    private val utils by inject<Utils>()
    private val leadsViewModel by inject<LeadsViewModel>()
    private val batchViewModel by inject<BatchViewModel>()
    /**
     * Replaced in onCreate by the "lead" extra when there is one, otherwise it stays an empty
     * instance.
     */
    private var lead: RespFetchLeads? = RespFetchLeads()
    /**
     * Order matters: callUpdateLeadAPI matches on these three labels, and setupUI writes the same
     * labels, so changing one means changing both.
     */
    private val leadTypes = arrayOf("Potential Lead", "Claimed Lead", "Lost Lead")
    private val TAG = "LeadUpdateActivityTAG"
    /**
     * Passed to setResult as the result code when the update succeeds.
     */
    private val REQUEST_CODE_UPDATE = 1001

    private val courseList = ArrayList<CourseOfferedItem>()
    /**
     * Every linked course in load order; an element's position is its id in the dialog.
     */
    private val courseOfferedListV2 = ArrayList<CourseOfferedV2>()
    private val selectedCourseOfferedListV2 = ArrayList<CourseOfferedV2>()
    /**
     * Holds positions in courseOfferedListV2, not course _ids. For example, with courses [A, B, C]
     * and B selected, this holds [1].
     */
    private val selectedCourseIDsV2 = ArrayList<Int>()
    /**
     * Its emptiness decides whether showTagsV2 shows the hint or the tags.
     */
    private val selectedCourseNamesV2 = ArrayList<String>()
    /**
     * The courses currently shown as tags, rebuilt from selectedCourseIDsV2.
     */
    private val finalCourseListV2 = ArrayList<CourseOfferedV2>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lead_update)
        // Has to run before setupUI and the courses observer, because both read lead.
        intent.getParcelableExtra<RespFetchLeads>("lead")?.let {
            lead = it
        }
        // The request goes out before the observers below are registered; the LiveData hands over
        // its value once this activity starts observing.
        callLinkedCoursesAPI()
        setupUI()
        leadsViewModel.getLeadsError().observe(this, {
            utils.showError(it)
        })
        leadsViewModel.updateLeadResponse().observe(this, {
            utils.showMessage("Lead updated")
            val intent = Intent()
            intent.putExtra("updated_lead", it.updatedLead)
            setResult(REQUEST_CODE_UPDATE, intent)
            this.finish()
        })
        batchViewModel.linkedCoursesInOrganisation.observe(this, {
            val courses = it.courseOffered
            // A missing or empty list leaves the stored courses as they were.
            if (!courses.isNullOrEmpty()) {
                courseList.clear()
                for (course in courses) {
                    if (course != null) {
                        courseList.add(course)
                        // The position recorded below is the index this course gets here. If the
                        // lead's course holds B's _id and the courses are [A, B, C], B is added at
                        // index 1, so 1 and "B" are pre-selected.
                        val courseV2 = CourseOfferedV2(course._id, course.name)
                        courseOfferedListV2.add(courseV2)
                        // The lead's own courses start selected.
                        if (lead?.course?.contains(course._id) == true) {
                            selectedCourseIDsV2.add(courseOfferedListV2.lastIndex)
                            selectedCourseNamesV2.add(course.name ?: "")
                        }
                    }
                }
                showTagsV2()
            }

        })
        batchViewModel.batchError().observe(this, {
            utils.showError(it)
        })
    }

    private fun setupUI() {
        findViewById<View>(R.id.admin_toolbar).findViewById<TextView>(R.id.tvAdminToolbarHeading)
            .text = getString(R.string.update_lead)
        // Clicking anywhere on the toolbar leaves the screen without saving.
        findViewById<View>(R.id.admin_toolbar).setOnClickListener { super.onBackPressed() }
        findViewById<TextInputEditText>(R.id.etName).setText(lead?.name)
        findViewById<TextInputEditText>(R.id.etPhone).setText(lead?.contact)
        findViewById<TextInputEditText>(R.id.etQuery).setText(lead?.description)

        findViewById<AutoCompleteTextView>(R.id.actvType).setAdapter(
            ArrayAdapter(
                this,
                R.layout.dropdown_menu_popup_item,
                leadTypes
            )
        )
        // Turns the stored API value into its display label. An unknown or missing type leaves the
        // field blank, and the update is then refused until a type is chosen. false stops the
        // dropdown from filtering on this text.
        findViewById<AutoCompleteTextView>(R.id.actvType).setText(
            when (lead?.LeadType) {
                "PotentialLead" -> "Potential Lead"
                "ClaimedLead" -> "Claimed Lead"
                "LostLead" -> "Lost Lead"
                else -> ""
            }, false
        )

        findViewById<ConstraintLayout>(R.id.clSelectCourse).setOnClickListener {
            showMultiSelectDialogV2()
        }

        findViewById<MaterialButton>(R.id.btnUpdateLead).setOnClickListener {
            callUpdateLeadAPI()
        }

        // Kept in the companion object, so anything that reads it gets the handler from whichever
        // activity last ran setupUI.
        removeCourseInterface = object : RemoveCourseInterface {
            override fun onRemove(courseOfferedItem: CourseOfferedItem) {

            }

            override fun onRemoveV2(courseV2: CourseOfferedV2) {
                // Takes the chip off the list on screen, then clears the same course from the
                // stored selection so the dialog no longer pre-ticks it.
                finalCourseListV2.removeAll { it._id == courseV2._id }
                // Stays -1 when no loaded course has this _id, and then contains() below is false.
                var index = -1
                for (course in courseOfferedListV2) {
                    if (course._id == courseV2._id) {
                        index = courseOfferedListV2.indexOf(course)
                    }
                }
                if (selectedCourseIDsV2.contains(index)) {
                    // This removes by value: it drops the position number itself, not the element
                    // at that index.
                    selectedCourseIDsV2.remove(index)
                }
                val name = courseV2.name
                selectedCourseNamesV2.remove(name)
                courseTagAdapterV2 =
                    CourseTagAdapterV2(finalCourseListV2, this@LeadUpdateActivity, 2)
                findViewById<RecyclerView>(R.id.rvCourseTags).adapter = courseTagAdapterV2
                courseTagAdapterV2.notifyDataSetChanged()
            }
        }
    }


    private fun showMultiSelectDialogV2() {
        MultiSelectDialog()
            .title("Select Courses") //setting title for dialog
            .titleSize(20f)
            .positiveText("Done")
            .negativeText("Cancel")
            .setMinSelectionLimit(1)
            .preSelectIDsList(selectedCourseIDsV2)
            .multiSelectList(
                getMultiSelectModelListV2(courseOfferedListV2)
            ) // the multi select model list with ids and name
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: ArrayList<Int>?,
                    selectedNames: ArrayList<String>?,
                    dataString: String?
                ) {
                    // Names and ids are both rebuilt from the dialog result, so an unticked course
                    // leaves the selection.
                    selectedIds?.let {
                        // Both lists are cleared and refilled from the dialog result, so a course
                        // the user unticks drops out of the selection; contains() skips
                        // duplicates.
                        selectedCourseNamesV2.clear()
                        selectedCourseIDsV2.clear()
                        for (i in it.indices) {
                            if (selectedNames != null && !selectedCourseNamesV2.contains(selectedNames[i])) {
                                selectedCourseNamesV2.add(selectedNames[i])
                            }
                            if (!selectedCourseIDsV2.contains(it[i])) {
                                selectedCourseIDsV2.add(it[i])
                            }
                        }
                        showTagsV2()
                    }
                }

                // Cancelling keeps the previous selection as it was.
                override fun onCancel() {

                }
            })
            .show(supportFragmentManager, TAG)
    }


    private fun showTagsV2() {
        // Cleared every time, because the tags are always rebuilt from the stored positions.
        finalCourseListV2.clear()
        if (selectedCourseNamesV2.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvHintSelectCourse).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvCourseTags).visibility = View.GONE
        } else {
            // Each stored position is looked up in courseOfferedListV2, so the positions must fall
            // within that list.
            selectedCourseIDsV2.forEach {
                finalCourseListV2.add(courseOfferedListV2[it])
            }
            findViewById<TextView>(R.id.tvHintSelectCourse).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvCourseTags).visibility = View.VISIBLE
            // Lays the tags out in rows that wrap, starting from the left.
            val flexboxLayoutManager = FlexboxLayoutManager(this, FlexDirection.ROW)
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
            findViewById<RecyclerView>(R.id.rvCourseTags).layoutManager = flexboxLayoutManager
            findViewById<RecyclerView>(R.id.rvCourseTags).adapter =
                CourseTagAdapterV2(finalCourseListV2, this, 2)
        }
    }

    private fun getMultiSelectModelListV2(courseList: ArrayList<CourseOfferedV2>): ArrayList<MultiSelectModel> {
        val data = ArrayList<MultiSelectModel>()
        // The id given to the dialog is the list position: [A, B] becomes (0, "A") and (1, "B").
        for (i in 0 until courseList.size) {
            data.add(MultiSelectModel(i, courseList[i].name))
        }
        return data
    }

    private fun callLinkedCoursesAPI() {
        // The organisation id is read from the "my_organization" preference.
        val courses =
            ReqFetchOrgCourses(Prefs.getString("my_organization", ""))
        batchViewModel.fetchLinkedCoursesInOrg(courses)
    }

    private fun callUpdateLeadAPI() {
        val name = findViewById<TextInputEditText>(R.id.etName).text.toString()
        val contact = findViewById<TextInputEditText>(R.id.etPhone).text.toString()
        val remarks = findViewById<TextInputEditText>(R.id.etQuery).text.toString()
        val type = findViewById<AutoCompleteTextView>(R.id.actvType).text.toString()
        // Name, contact and type are required; remarks may be empty.
        if (name.isNotBlank() && contact.isNotBlank() && type.isNotBlank()) {
            val courseOffredIds = ArrayList<String>()
            selectedCourseIDsV2.forEach {
                // Converts positions back to course _ids for the request, using "" for a null _id.
                // For example, [1] with [A, B, C] gives B's _id.
                courseOffredIds.add(courseOfferedListV2[it]._id ?: "")
            }
            if (courseOffredIds.isNotEmpty()) {
                // Turns the chosen label back into the API value, with "PotentialLead" as the
                // fallback for any text that is not one of the three labels.
                val leadType = when (type) {
                    leadTypes[0] -> {
                        "PotentialLead"
                    }
                    leadTypes[1] -> {
                        "ClaimedLead"
                    }
                    leadTypes[2] -> {
                        "LostLead"
                    }
                    else -> {
                        "PotentialLead"
                    }
                }
                val reqUpdateLead = ReqUpdateLead(
                    leadType,
                    contact,
                    courseOffredIds,
                    lead?._id,
                    Prefs.getString("my_organization", ""),
                    name,
                    remarks
                )
                // On success the updateLeadResponse observer in onCreate returns the result and
                // closes the screen; errors go to getLeadsError.
                leadsViewModel.updateLead(reqUpdateLead)
            } else {
                utils.showError("Select at least 1 course")
            }
        } else {
            // Each blank field is checked on its own, so several fields can be flagged at the same
            // time. The course check runs only once all three fields are filled.
            if (name.isBlank()) {
                findViewById<TextInputEditText>(R.id.etName).error = "Enter Name"
            }
            if (contact.isBlank()) {
                findViewById<TextInputEditText>(R.id.etPhone).error = "Enter Contact Number"
            }
            if (type.isBlank()) {
                findViewById<AutoCompleteTextView>(R.id.actvType).error = "Select Lead Type"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both view models are given their disposeElements call when the activity is destroyed.
        leadsViewModel.disposeElements()
        batchViewModel.disposeElements()
    }

    companion object {
        lateinit var removeCourseInterface: RemoveCourseInterface
    }
}

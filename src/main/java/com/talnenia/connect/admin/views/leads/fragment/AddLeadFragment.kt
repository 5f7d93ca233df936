/*
 * Collects a name, phone and lead type for one new lead inside the add-lead sheet, then passes
 * them to the leads screen and closes the sheet. The dropdown shows readable labels. The add
 * button maps the chosen label to the LeadType code the list uses before calling
 * LeadsActivity.leadsActivityInterface. Back and close go through AddLeadContainerFragment's
 * controller, so that container must already have set it.
 */
package com.talnenia.connect.admin.views.leads.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.connect.talnenia.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity

class AddLeadFragment : Fragment() {

    /**
     * Order matters: the add handler maps by index (0 potential, 1 claimed, 2 lost), and index 0
     * is the preselected default.
     */
    private val leadTypes = arrayOf("Potential Lead", "Claimed Lead", "Lost Lead")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_a_lead, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = context?.let { ArrayAdapter(it, R.layout.dropdown_menu_popup_item, leadTypes) }
        requireView().findViewById<AutoCompleteTextView>(R.id.actvType).setAdapter(adapter)
        // Passing false sets the text without filtering or opening the dropdown, so Potential Lead
        // starts selected.
        requireView().findViewById<AutoCompleteTextView>(R.id.actvType).setText(leadTypes[0], false)

        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            AddLeadContainerFragment.iFragmentController.back()
        }
        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            AddLeadContainerFragment.iFragmentController.close()
        }
        requireView().findViewById<MaterialButton>(R.id.btnAddLead).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val name = requireView().findViewById<TextInputEditText>(R.id.etName).text.toString()
                val phone = requireView().findViewById<TextInputEditText>(R.id.etPhone).text.toString()
                val type = requireView().findViewById<AutoCompleteTextView>(R.id.actvType).text.toString()

                // All three fields must be non-blank, and text made only of whitespace counts as
                // blank.
                if(name.isNotBlank() && phone.isNotBlank() && type.isNotBlank()){
                    // Text that matches no label falls to else and is saved as PotentialLead.
                    val selectedType = when(type){
                        leadTypes[0] -> "PotentialLead"
                        leadTypes[1] -> "ClaimedLead"
                        leadTypes[2] -> "LostLead"
                        else -> "PotentialLead"
                    }
                    // The activity is told about the lead before the sheet closes.
                    LeadsActivity.leadsActivityInterface.addSingleLead(name, phone, selectedType)
                    AddLeadContainerFragment.iFragmentController.close()
                }else{
                    // Each blank field gets its own error, so several errors can show at once.
                    if(name.isBlank())
                        requireView().findViewById<TextInputEditText>(R.id.etName).error = "Enter Name"
                    if(phone.isBlank())
                        requireView().findViewById<TextInputEditText>(R.id.etPhone).error = "Enter Contact Number"
                    if(type.isBlank())
                        requireView().findViewById<AutoCompleteTextView>(R.id.actvType).error = "Select Lead Type"
                }
            }
        })
    }


}

/*
 * A bottom sheet that applies one lead type to a batch of contacts already picked on the leads
 * screen. It only shows how many were picked, taken from the constructor, and lets the user choose
 * a type. The contacts themselves stay with LeadsActivity, which receives just the type code
 * through leadsActivityInterface.addManyLeads. Back and close both simply dismiss the sheet.
 * Adding dismisses it after notifying the activity.
 */
package com.talnenia.connect.admin.views.leads.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView

import com.connect.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity

/**
 * leadCount has a default, so Kotlin also generates a no-argument constructor. A restored instance
 * built through that constructor would read 0.
 */
class AddMultipleLeadsFragment(private val leadCount:Int = 0) : RoundedBottomSheetDialogFragment() {
    private val leadTypes = arrayOf("Potential Lead", "Claimed Lead", "Lost Lead")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created after a restore, the screen no longer holds the picked contacts: the sheet closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_multiple_leads, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = context?.let { ArrayAdapter(it, R.layout.dropdown_menu_popup_item, leadTypes) }
        requireView().findViewById<AutoCompleteTextView>(R.id.actv).setAdapter(adapter)
        // Passing false sets Potential Lead as the starting choice without filtering or opening
        // the dropdown.
        requireView().findViewById<AutoCompleteTextView>(R.id.actv).setText(leadTypes[0], false)

        // For example, a leadCount of 3 shows "Selected 3 contacts".
        requireView().findViewById<TextView>(R.id.tvSelectedContacts).text = "Selected $leadCount contacts"
        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        requireView().findViewById<MaterialButton>(R.id.btnAddLead).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val type = requireView().findViewById<AutoCompleteTextView>(R.id.actv).text.toString()
                // The field starts as Potential Lead, so it is blank only if the user cleared it.
                if(type.isNotBlank()){
                    // The mapping follows leadTypes order: index 0 is PotentialLead, 1 is
                    // ClaimedLead, 2 is LostLead. Any other text falls back to PotentialLead.
                    val leadType = when(type){
                        leadTypes[0] -> "PotentialLead"
                        leadTypes[1] -> "ClaimedLead"
                        leadTypes[2] -> "LostLead"
                        else -> "PotentialLead"
                    }
                    // Only the type code is passed, so the activity decides which contacts become
                    // leads.
                    LeadsActivity.leadsActivityInterface.addManyLeads(leadType)
                    dismiss()
                }
                else{
                    requireView().findViewById<AutoCompleteTextView>(R.id.actv).error =
                        "Select Lead Type"
                }
            }
        })
    }

}

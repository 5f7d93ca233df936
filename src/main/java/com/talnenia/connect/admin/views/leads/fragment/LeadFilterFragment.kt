/*
 * A bottom sheet with three chips for filtering the leads list by LeadType. The chips start
 * checked from the given values. On Done, the checked chips are gathered, in claimed, potential,
 * lost order, into a list that goes to LeadsActivity through leadsActivityInterface.filterList
 * before the sheet closes.
 */
package com.talnenia.connect.admin.views.leads.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.connect.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity

/**
 * selectedFilters only sets the starting chip states. Unknown values are ignored. After a restore
 * the chips keep the states they had.
 */
class LeadFilterFragment(private val selectedFilters: List<String> = emptyList()) : RoundedBottomSheetDialogFragment(){
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lead_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is created once per view and filled only in the Done handler, which dismisses
        // the sheet right after.
        val filters = ArrayList<String>()
        // Chips are only ever checked here, never unchecked, so chips not named keep the state the
        // layout gives them. Duplicate values just check the same chip again.
        selectedFilters.let {
            it.forEach { filter->
                when(filter){
                    "ClaimedLead" -> requireView().findViewById<Chip>(R.id.chipClaimed).isChecked = true
                    "PotentialLead" -> requireView().findViewById<Chip>(R.id.chipPotential).isChecked = true
                    "LostLead" -> requireView().findViewById<Chip>(R.id.chipLost).isChecked = true
                }
            }
        }
        requireView().findViewById<MaterialButton>(R.id.btnDone).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //prepare filter list
                if(requireView().findViewById<Chip>(R.id.chipClaimed).isChecked){
                    filters.add("ClaimedLead")
                }
                if(requireView().findViewById<Chip>(R.id.chipPotential).isChecked){
                    filters.add("PotentialLead")
                }
                if(requireView().findViewById<Chip>(R.id.chipLost).isChecked){
                    filters.add("LostLead")
                }
                // If no chip is checked, an empty list is sent, and what that means for the list
                // is left to the activity.
                LeadsActivity.leadsActivityInterface.filterList(filters)
                dismiss()
            }
        })
    }
}

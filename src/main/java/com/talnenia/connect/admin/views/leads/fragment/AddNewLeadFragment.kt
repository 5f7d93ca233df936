/*
 * Three buttons that steer the add-lead flow through static handles rather than the fragment's
 * host. Close and manual entry go to AddLeadContainerFragment.iFragmentController. The contacts
 * path also asks LeadsActivity.leadsActivityInterface to open the contact picker. The handles are
 * read when a button is tapped.
 */
package com.talnenia.connect.admin.views.leads.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.connect.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity

/**
 * The first step of adding leads: by hand, or from the phone's contacts.
 */
class AddNewLeadFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_new_lead, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            AddLeadContainerFragment.iFragmentController.close()
        }
        view.findViewById<MaterialButton>(R.id.btnAddManually).setOnClickListener {
            AddLeadContainerFragment.iFragmentController.addLead()
        }
        view.findViewById<MaterialButton>(R.id.btnAddFromContacts).setOnClickListener {
            // The container is told to close before the picker is requested, so the contacts path
            // leaves the add flow. Manual entry stays inside the container.
            AddLeadContainerFragment.iFragmentController.close()
            LeadsActivity.leadsActivityInterface.openContactPicker()
        }
    }
}

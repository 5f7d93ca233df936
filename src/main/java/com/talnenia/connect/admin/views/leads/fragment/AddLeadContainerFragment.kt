/*
 * Runs the add-lead flow as a rounded bottom sheet whose body is a child fragment swapped inside
 * flBottomContainer, starting with AddNewLeadFragment. Once the view exists, it publishes a
 * controller in the companion object. Child screens call that controller to return to the first
 * fragment, to open AddLeadFragment, or to dismiss the sheet.
 */
package com.talnenia.connect.admin.views.leads.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.connect.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment

class AddLeadContainerFragment : RoundedBottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_lead_container, container, false)
    }

    companion object{
        /**
         * This is set only in onViewCreated, so reading it before any sheet has built its view
         * throws. A later sheet overwrites it, and calls then act on that later sheet.
         */
        lateinit var iFragmentController: IFragmentController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = AddNewLeadFragment()
        childFragmentManager.beginTransaction().replace(R.id.flBottomContainer,fragment)
            .commitAllowingStateLoss()
        iFragmentController = object : IFragmentController{
            // back reuses the AddNewLeadFragment instance created above rather than building a new
            // one.
            override fun back() {
                childFragmentManager.beginTransaction()
                    .replace(R.id.flBottomContainer,fragment)
                    .commitAllowingStateLoss()
            }

            override fun close() {
                dismiss()
            }

            override fun addLead() {
                val addALeadFragment = AddLeadFragment()
                childFragmentManager.beginTransaction()
                    .replace(R.id.flBottomContainer,addALeadFragment)
                    .commitAllowingStateLoss()
            }

        }
    }

    interface IFragmentController{
        fun back()
        fun close()
        fun addLead()
    }


}

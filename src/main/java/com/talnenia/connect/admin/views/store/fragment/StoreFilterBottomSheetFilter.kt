/*
 * A rounded bottom sheet that turns its arguments into a single-choice radio list, reports one
 * answer to StoreFilterListener and then dismisses itself; newInstance supplies the arguments and
 * setFilterListener the receiver.
 */
package com.talnenia.connect.admin.views.store.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup

import com.connect.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment

/**
 * Lists the names in "tag list" to pick one, with "Selected tag position" (-1 for none) checked.
 * Apply reports the picked name and its position, or "" and -1 when none is picked; Clear reports "" and
 * -1. The caller sets the listener after show().
 */
class StoreFilterBottomSheetFilter : RoundedBottomSheetDialogFragment() {

    interface StoreFilterListener {
        fun applyFilter(list: String, positionList: Int)
    }

    private var filterListener: StoreFilterListener? = null

    fun setFilterListener(listener: StoreFilterListener) {
        filterListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_store_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give no tags and no selection.
        val tags = arguments?.getStringArrayList(TAG_LIST) ?: arrayListOf()
        val selected = arguments?.getInt(SELECTED_POSITION, -1) ?: -1
        val group = view.findViewById<RadioGroup>(R.id.rgFilterTags)
        // Radio ids are position + 1, so no button gets id 0, and an unchecked group's -1 maps to
        // -2, outside the tag range.
        tags.forEachIndexed { position, tag ->
            group.addView(RadioButton(requireContext()).apply { id = position + 1; text = tag })
        }
        // Example: tags [A, B] with selected 1 check the button with id 2; a selection out of
        // range checks nothing.
        if (selected in tags.indices) group.check(selected + 1)
        view.findViewById<Button>(R.id.btnApplyFilter).setOnClickListener {
            // Apply with B checked gives 2 - 1 = 1 and reports (B, 1); with nothing checked, -2
            // fails the range test and the answer becomes the empty tag with -1.
            val position = group.checkedRadioButtonId - 1
            report(if (position in tags.indices) tags[position] else "", if (position in tags.indices) position else -1)
        }
        view.findViewById<Button>(R.id.btnClearFilter).setOnClickListener { report("", -1) }
    }

    private fun report(tag: String, position: Int) {
        // With no listener set, the answer is dropped, but the sheet still closes.
        filterListener?.applyFilter(tag, position)
        dismiss()
    }

    companion object {
        const val TAG_LIST = "tag list"
        const val SELECTED_POSITION = "Selected tag position"

        fun newInstance(bundle: Bundle): StoreFilterBottomSheetFilter =
            StoreFilterBottomSheetFilter().apply { arguments = bundle }
    }
}

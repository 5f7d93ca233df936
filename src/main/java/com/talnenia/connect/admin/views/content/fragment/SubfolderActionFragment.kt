/*
 * A rounded bottom sheet of actions for one folder item: close, edit and delete. Edit starts
 * AddContentSubFolder with the item's _id and name as extras. Delete hands the action to
 * mListener, then closes the sheet. Every action ends with dismiss().
 */
package com.talnenia.connect.admin.views.content.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.connect.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.content.activity.AddContentSubFolder
import com.talnenia.connect.model.content.FilesItem

/**
 * filesItem and mListener come only from the constructor, not from fragment arguments, so a sheet
 * re-created after a restore (through the no-arg constructor) has neither and closes.
 */
class SubfolderActionFragment(val filesItem: FilesItem, var mListener: EventListeners):
    RoundedBottomSheetDialogFragment() {

    /**
     * The no-arg form pairs an empty FilesItem with a listener whose click does nothing.
     */
    constructor() : this(FilesItem(), object : EventListeners { override fun click(pos: Int) {} })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet shown for the first time gets null here and stays open.
        if (savedInstanceState != null) dismiss()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_action_content, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvEditAction).setOnClickListener {
            val intent = Intent(context, AddContentSubFolder::class.java)
            // The extra keys are plain string literals, so the receiving activity must read these
            // exact names.
            intent.putExtra("folder_id", filesItem._id)
            intent.putExtra("folder_name", filesItem.name)
            startActivity(intent)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvDeleteAction).setOnClickListener {
            // Always passes 0 whatever the item is; filesItem itself is not handed to the
            // listener.
            mListener.click(0)
            dismiss()
        }

    }




}

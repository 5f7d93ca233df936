/*
 * Bottom sheet that takes a typed message and sends it through BatchViewModel, together with the
 * constructor's recipients and a stored organization value. onViewCreated wires two LiveData
 * observers and two click listeners. The send click only starts the request. The sheet closes when
 * the response LiveData emits or the close icon is tapped. Errors from the view model show a fixed
 * text and leave the sheet open.
 */
package com.talnenia.connect.admin.views.leads.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.connect.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.ReqSendMessage
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

/**
 * Recipients are fixed at construction and go unchanged into every message sent from this sheet. A
 * sheet re-created after a restore has none, so it closes.
 */
class SendMessageFragment(private val contacts: List<String> = emptyList()) : RoundedBottomSheetDialogFragment() {

    private val batchViewModel: BatchViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_send_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Observing the LiveData
        batchViewModel.batchError().observe(this, {
            // The posted error value is ignored, so every error shows the same text.
            utils.showError("Some error occurred")
        })

        batchViewModel.sendMessageResponse().observe(this, {
            // A null message from the response shows as an empty string.
            utils.showMessage(it.message ?: "")
            dismiss()
        })

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            this.dismiss()
        }

        requireView().findViewById<MaterialButton>(R.id.btnSendMessage).setOnClickListener {
            val message = requireView().findViewById<TextInputEditText>(R.id.etMessage).text.toString()
            // Blank includes whitespace-only text such as "   ", which sends nothing and marks the
            // field with an error instead.
            if (message.isNotBlank()) {
                // The organization comes from shared preferences under "my_organization" and falls
                // back to an empty string when unset.
                val body = ReqSendMessage(message, contacts, Prefs.getString("my_organization", ""))
                // The sheet stays open here and closes only when sendMessageResponse emits.
                batchViewModel.sendMessage(body)
            } else requireView().findViewById<TextInputEditText>(R.id.etMessage).error = "Enter message"
        }
    }
}

/*
 * Turns the Play services SMS Retriever broadcast into an EventBus event: only a broadcast with a
 * successful status posts one, and it carries the consent intent taken from the extras.
 */
package com.talnenia.connect.ui.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.greenrobot.eventbus.EventBus

/**
 * Hands the SMS user-consent prompt to OtpLoginActivity as a SmsRetrievedEvent.
 */
class SmsBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        // Missing extras, or a status of another type, end the call with nothing posted; the
        // posted intent itself may still be null.
        val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        if (status.statusCode == CommonStatusCodes.SUCCESS) {
            EventBus.getDefault().post(SmsRetrievedEvent(intent.extras?.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT)))
        }
    }
}

/*
 * Receives the repeating alarm's broadcast and only writes an info log line; it starts no other
 * work.
 */
package com.talnenia.connect.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * The target of Utils.setAlarm's repeating alarm.
 */
class AlarmBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.i("AlarmBroadcastReceiver", "alarm")
    }
}

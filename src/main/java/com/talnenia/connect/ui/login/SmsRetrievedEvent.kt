/*
 * Wraps a nullable Intent as an immutable value for SMS retrieval.
 */
package com.talnenia.connect.ui.login

import android.content.Intent

data class SmsRetrievedEvent(val intent: Intent?)

/*
 * Click handler that builds an explicit intent for MeetingActivity, puts the room name in it as an
 * extra and starts it from the webinar details activity it was given.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.content.Intent
import android.view.View
import com.talnenia.marketplace.ui.jitsi.MeetingActivity
import com.talnenia.marketplace.utils.Constants

/**
 * Join on a purchased Jitsi webinar: opens the meeting in its room.
 */
internal class JoinRoomClickListener(
    private val roomName: String,
    private val activity: WebinarDetailsActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val intent = Intent(activity, MeetingActivity::class.java)
        intent.putExtra(Constants.PARAM_JITSI_MEETING_ID, roomName)
        // The meeting screen opens over the details screen, so Back returns to it.
        activity.startActivity(intent)
    }
}

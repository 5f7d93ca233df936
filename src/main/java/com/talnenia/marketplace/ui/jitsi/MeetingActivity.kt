/*
 * Opens a video conference in the room named by the "meetingId" intent extra, or shows a toast
 * when no usable id arrives. startMeeting registers SDK-wide default options without a room, then
 * builds per-call options with the room, attaches a listener to a new JitsiMeetView, makes it the
 * screen's content and joins. The meetView field is the state shared by the three paths that
 * release it: the terminated callback through onLiveEnded, and onDestroy.
 */
package com.talnenia.marketplace.ui.jitsi

import android.os.Bundle
import android.widget.Toast
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.marketplace.R
import java.net.URL
import org.jitsi.meet.sdk.JitsiMeet
import org.jitsi.meet.sdk.JitsiMeetActivity
import org.jitsi.meet.sdk.JitsiMeetActivityDelegate
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions
import org.jitsi.meet.sdk.JitsiMeetUserInfo
import org.jitsi.meet.sdk.JitsiMeetView
import org.jitsi.meet.sdk.JitsiMeetViewListener

class MeetingActivity : JitsiMeetActivity() {

    /**
     * Stays empty when the extra is absent, so the blank check in onCreate sends that case to the
     * toast.
     */
    private var meetingId: String = ""
    private var meetView: JitsiMeetView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra("meetingId")) {
            // When the key is present its value must be non-null, or the !! throws.
            meetingId = intent.getStringExtra("meetingId")!!
        }
        if (meetingId.isNotBlank()) {
            startMeeting(meetingId)
        } else {
            Toast.makeText(this, "Invalid meeting Id!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun startMeeting(meetingId: String) {
        val userInfo = JitsiMeetUserInfo()
        // Falls back to "Student" when no userName preference is stored.
        userInfo.displayName = Prefs.getString("userName","Student")

        // These defaults carry no room and are registered with JitsiMeet as the SDK-wide defaults,
        // separate from the join below.
        val defaultOptions = JitsiMeetConferenceOptions.Builder()
            .setUserInfo(userInfo)
            .setServerURL(URL("https://videotools.example/" ))
            .setRoom(null)
            .setAudioMuted(false)
            .setVideoMuted(false)
            .setAudioOnly(false)
            .setWelcomePageEnabled(false)
            .build()

        JitsiMeet.setDefaultConferenceOptions(defaultOptions)

        // Same settings as the defaults plus the room, so the join targets meetingId.
        val options = JitsiMeetConferenceOptions.Builder()
            .setUserInfo(userInfo)
            .setServerURL(URL("https://videotools.example/"))
            .setRoom(meetingId)
            .setAudioMuted(false)
            .setVideoMuted(false)
            .setAudioOnly(false)
            .setWelcomePageEnabled(false)
            .build()

        // From here until onLiveEnded or onDestroy clears it, meetView is non-null, which the !! uses rely on.
        meetView = JitsiMeetView(this)
        meetView!!.listener = object : JitsiMeetViewListener {
            override fun onConferenceJoined(data: MutableMap<String, Any>?) {
                Toast.makeText(this@MeetingActivity, "Joined Live!", Toast.LENGTH_SHORT).show()
            }

            override fun onConferenceTerminated(data: MutableMap<String, Any>?) {
                Toast.makeText(this@MeetingActivity, "Live ended!", Toast.LENGTH_SHORT).show()
                // Ending the conference releases the view but keeps the activity open.
                onLiveEnded()
            }

            override fun onConferenceWillJoin(data: MutableMap<String, Any>?) {
                Toast.makeText(this@MeetingActivity, "Waiting to start Live!", Toast.LENGTH_SHORT).show()
            }

        }
        setContentView(meetView)
        meetView!!.join(options)
    }

    private fun onLiveEnded(){
        meetView!!.leave()
        meetView!!.dispose()
        meetView = null
        // Reports the host as destroyed to the SDK delegate, then swaps the conference view for
        // the plain activity_meeting layout.
        JitsiMeetActivityDelegate.onHostDestroy(this)
        setContentView(R.layout.activity_meeting)
    }

    override fun onDestroy() {
        // A conference still on is left and its view disposed with the screen.
        meetView?.leave()
        meetView?.dispose()
        meetView = null
        super.onDestroy()
    }

}

// Stand-in for the Jitsi Meet SDK (see JitsiMeetUserInfo.java): the activity that hosts a conference view.
package org.jitsi.meet.sdk;

import androidx.fragment.app.FragmentActivity;

public class JitsiMeetActivity extends FragmentActivity {
}

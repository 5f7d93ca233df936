// Stand-in for the Jitsi Meet SDK (see JitsiMeetUserInfo.java): the conference events a view reports.
package org.jitsi.meet.sdk;

import java.util.Map;

public interface JitsiMeetViewListener {
    void onConferenceJoined(Map<String, Object> data);

    void onConferenceTerminated(Map<String, Object> data);

    void onConferenceWillJoin(Map<String, Object> data);
}

// Stand-in for the Jitsi Meet SDK (see JitsiMeetUserInfo.java): the process-wide default options.
package org.jitsi.meet.sdk;

public class JitsiMeet {

    private static JitsiMeetConferenceOptions defaultConferenceOptions;

    public static JitsiMeetConferenceOptions getDefaultConferenceOptions() {
        return defaultConferenceOptions;
    }

    public static void setDefaultConferenceOptions(JitsiMeetConferenceOptions options) {
        defaultConferenceOptions = options;
    }
}

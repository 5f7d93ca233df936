// Stand-in for the Jitsi Meet SDK (org.jitsi.meet:jitsi-meet-sdk), which no registry here serves and whose
// meeting service can't be had: a plain screen that shows the room and the user (see JitsiMeetView).
package org.jitsi.meet.sdk;

/**
 * Only a display name here; the SDK's class also holds an email and an avatar URL.
 */
public class JitsiMeetUserInfo {

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}

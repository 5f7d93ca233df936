// Stand-in for the Jitsi Meet SDK (see JitsiMeetUserInfo.java): the options of one conference.
package org.jitsi.meet.sdk;

import java.net.URL;

/**
 * Holds only these options; the SDK's class also carries others, such as a token, a subject and
 * feature flags.
 */
public class JitsiMeetConferenceOptions {

    private URL serverURL;
    private String room;
    private JitsiMeetUserInfo userInfo;
    private Boolean audioMuted;
    private Boolean videoMuted;
    private Boolean audioOnly;
    private Boolean welcomePageEnabled;

    public URL getServerURL() {
        return serverURL;
    }

    public String getRoom() {
        return room;
    }

    public JitsiMeetUserInfo getUserInfo() {
        return userInfo;
    }

    /** These options, with whatever they leave unset taken from the defaults. */
    JitsiMeetConferenceOptions over(JitsiMeetConferenceOptions defaults) {
        if (defaults == null) return this;
        JitsiMeetConferenceOptions merged = new JitsiMeetConferenceOptions();
        merged.serverURL = serverURL != null ? serverURL : defaults.serverURL;
        merged.room = room != null ? room : defaults.room;
        merged.userInfo = userInfo != null ? userInfo : defaults.userInfo;
        merged.audioMuted = audioMuted != null ? audioMuted : defaults.audioMuted;
        merged.videoMuted = videoMuted != null ? videoMuted : defaults.videoMuted;
        merged.audioOnly = audioOnly != null ? audioOnly : defaults.audioOnly;
        merged.welcomePageEnabled = welcomePageEnabled != null ? welcomePageEnabled : defaults.welcomePageEnabled;
        return merged;
    }

    public static class Builder {
        private final JitsiMeetConferenceOptions options = new JitsiMeetConferenceOptions();

        public Builder setServerURL(URL serverURL) {
            options.serverURL = serverURL;
            return this;
        }

        public Builder setRoom(String room) {
            options.room = room;
            return this;
        }

        public Builder setUserInfo(JitsiMeetUserInfo userInfo) {
            options.userInfo = userInfo;
            return this;
        }

        public Builder setAudioMuted(boolean muted) {
            options.audioMuted = muted;
            return this;
        }

        public Builder setVideoMuted(boolean muted) {
            options.videoMuted = muted;
            return this;
        }

        public Builder setAudioOnly(boolean audioOnly) {
            options.audioOnly = audioOnly;
            return this;
        }

        public Builder setWelcomePageEnabled(boolean enabled) {
            options.welcomePageEnabled = enabled;
            return this;
        }

        public JitsiMeetConferenceOptions build() {
            JitsiMeetConferenceOptions built = new JitsiMeetConferenceOptions();
            built.serverURL = options.serverURL;
            built.room = options.room;
            built.userInfo = options.userInfo;
            built.audioMuted = options.audioMuted;
            built.videoMuted = options.videoMuted;
            built.audioOnly = options.audioOnly;
            built.welcomePageEnabled = options.welcomePageEnabled;
            return built;
        }
    }
}

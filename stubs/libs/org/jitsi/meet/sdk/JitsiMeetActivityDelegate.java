// Stand-in for the Jitsi Meet SDK (see JitsiMeetUserInfo.java): the host activity's lifecycle hooks. The
// stand-in keeps no meeting engine, so there is nothing to release when the host goes.
package org.jitsi.meet.sdk;

import android.app.Activity;

public class JitsiMeetActivityDelegate {

    public static void onHostDestroy(Activity activity) {
    }
}

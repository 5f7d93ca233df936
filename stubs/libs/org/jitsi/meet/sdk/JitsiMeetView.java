// Stand-in for the Jitsi Meet SDK (see JitsiMeetUserInfo.java). No meeting service can be had, so joining
// shows the conference (server, room and the user's display name) with a "Leave" button, and reports
// will-join and joined to the listener; leaving reports terminated.
package org.jitsi.meet.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class JitsiMeetView extends FrameLayout {

    private JitsiMeetViewListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, Object> conference;

    public JitsiMeetView(Activity activity) {
        super(activity);
    }

    public JitsiMeetViewListener getListener() {
        return listener;
    }

    public void setListener(JitsiMeetViewListener listener) {
        this.listener = listener;
    }

    public void join(JitsiMeetConferenceOptions joinOptions) {
        // Null options make join throw here, while the SDK's join accepts them.
        JitsiMeetConferenceOptions options = joinOptions.over(JitsiMeet.getDefaultConferenceOptions());
        // A missing or empty room is refused here; the SDK's join has no such check.
        if (options.getRoom() == null || options.getRoom().isEmpty()) throw new IllegalArgumentException("No room to join");
        String name = options.getUserInfo() != null ? options.getUserInfo().getDisplayName() : null;
        String url = (options.getServerURL() != null ? options.getServerURL().toString() : "") + options.getRoom();
        Map<String, Object> data = new HashMap<>();
        data.put("url", url);

        removeAllViews();
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(48, 48, 48, 48);
        panel.addView(text("Room: " + options.getRoom()));
        panel.addView(text("You: " + (name != null ? name : "")));
        panel.addView(text(url));
        Button leave = new Button(getContext());
        leave.setText("Leave");
        leave.setOnClickListener(v -> leave());
        panel.addView(leave);
        addView(panel);

        conference = data;
        handler.post(() -> {
            if (listener != null) listener.onConferenceWillJoin(data);
        });
        handler.post(() -> {
            if (listener != null && conference == data) listener.onConferenceJoined(data);
        });
    }

    /** Ends the conference if one is on, and reports it terminated. */
    public void leave() {
        Map<String, Object> data = conference;
        if (data == null) return;
        conference = null;
        if (listener != null) listener.onConferenceTerminated(data);
    }

    public void dispose() {
        conference = null;
        listener = null;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    private TextView text(String value) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(18);
        return view;
    }
}

// Stand-in for ExoPlayer's SimpleExoPlayerView (com.google.android.exoplayer2.ui), which no registry here
// serves and whose video renderer can't be had: a plain, empty view where the player would draw.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SimpleExoPlayerView extends FrameLayout {

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

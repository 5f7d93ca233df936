// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// the easing curves the app animates its charts with.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction EaseInOutCubic = t -> {
        float p = t * 2f;
        if (p < 1f) return 0.5f * p * p * p;
        p -= 2f;
        return 0.5f * (p * p * p + 2f);
    };
}

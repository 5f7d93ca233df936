// Stand-in for RoundedHorizontalProgressBar (com.sasank.roundedhorizontalprogress), which no registry here
// serves: a plain horizontal ProgressBar (0 to 100), set through setProgress.
package com.sasank.roundedhorizontalprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}

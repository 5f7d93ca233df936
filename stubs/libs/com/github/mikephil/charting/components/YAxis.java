// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// a value axis with its labels and horizontal grid lines.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Room under the lowest value, in percent of the range, when no minimum is fixed. */
    private float spaceBottom = 10f;

    public float getSpaceBottom() {
        return spaceBottom;
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }
}

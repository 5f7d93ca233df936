// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// the x axis: its labels (from a formatter, at steps of the granularity, at most labelCount of them,
// centred between steps if asked) and vertical grid lines.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    private IndexAxisValueFormatter valueFormatter;
    /**
     * The default here is BOTTOM, while MPAndroidChart's XAxis starts at TOP.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private boolean centerAxisLabels;
    private int labelCount = 6;

    public IndexAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public boolean isCenterAxisLabels() {
        return centerAxisLabels;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        // This stub stores any count as given, while MPAndroidChart clamps the count to the range
        // 2 to 25.
        labelCount = count;
    }
}

// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// names the x positions 0, 1, 2, ... by a list of labels.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IndexAxisValueFormatter {

    private final List<String> labels;

    public IndexAxisValueFormatter(Collection<String> labels) {
        this.labels = new ArrayList<>(labels);
    }

    /** The label of the position the value rounds to, or "" outside the list. */
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        // Here 1.6 gives the label at index 2, while MPAndroidChart returns "" unless the rounded
        // value equals the value cast to int.
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }
}

// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// a set of bars drawn in one colour.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {

    List<BarEntry> getEntries();

    String getLabel();

    int getColor();

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);
}

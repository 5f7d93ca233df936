// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// the legend (a colour square and the label of each data set, under the chart).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}

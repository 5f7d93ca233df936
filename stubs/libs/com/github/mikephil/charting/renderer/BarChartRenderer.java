// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// draws each entry of a bar chart's data sets as a bar from zero to its value, and its value if asked.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {

    /** A bar's width in x units. */
    private static final float BAR_WIDTH = 0.7f;

    protected final BarChart mChart;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getData();
        if (data == null) return;
        valuePaint.setTextSize(data.getValueTextSize() * mChart.getResources().getDisplayMetrics().scaledDensity);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        float base = mViewPortHandler.pixelY(Math.max(0f, mChart.getAxisLeft().getAxisMinimum()));
        for (IBarDataSet set : data.getDataSets()) {
            barPaint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                float top = mViewPortHandler.pixelY(e.getY() * mAnimator.getPhaseY());
                // Bars are always 0.7 x units wide here, while MPAndroidChart takes the width from
                // BarData, which is 0.85 unless set.
                RectF bar = new RectF(mViewPortHandler.pixelX(e.getX() - BAR_WIDTH / 2), Math.min(top, base),
                        mViewPortHandler.pixelX(e.getX() + BAR_WIDTH / 2), Math.max(top, base));
                if (bar.height() > 0) drawBar(c, bar, barPaint);
                if (set.isDrawValuesEnabled()) {
                    float y = mChart.isDrawValueAboveBar() ? bar.top - 4 : bar.top + valuePaint.getTextSize();
                    // String.valueOf prints 12 as "12.0", while MPAndroidChart formats the text
                    // through the data set's value formatter.
                    c.drawText(String.valueOf(e.getY()), bar.centerX(), y, valuePaint);
                }
            }
        }
    }

    /** Draws one bar; subclasses may shape it. */
    protected void drawBar(Canvas c, RectF bar, Paint paint) {
        c.drawRect(bar, paint);
    }
}

// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// a bar chart view. It draws its data's bars through its renderer, over a value range from the left
// axis's minimum (or the data's) to a rounded-up maximum and an x range of the visible width from the
// x axis's minimum, with the y labels and grid lines, the x axis's labels, and its legend.
// Dragging and pinch zoom are kept as settings only: the visible range the app fixes leaves nothing to move.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {

    private final ChartAnimator animator = new ChartAnimator(this);
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private DataRenderer renderer = new BarChartRenderer(this, animator, viewPortHandler);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private BarData data;
    private boolean dragEnabled = true;
    private boolean pinchZoom;
    private boolean drawBorders;
    private boolean drawGridBackground;
    private boolean drawValueAboveBar = true;
    private float visibleXRange;
    private int borderColor = Color.BLACK;

    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public DataRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(DataRenderer renderer) {
        this.renderer = renderer;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animator.animateY(durationMillis, easing);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public boolean isDrawValueAboveBar() {
        return drawValueAboveBar;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** The width of x shown at once; the app fixes both ends to the same width. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        // minXRange is ignored and maxXRange becomes the drawn x width directly, whereas the
        // library uses the two values as bounds on how far the user may zoom along x.
        visibleXRange = maxXRange;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        float dp = getResources().getDisplayMetrics().density;
        text.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        text.setStrokeWidth(0);
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0f, maxY = 0f;
        if (data != null) for (IBarDataSet set : data.getDataSets()) for (BarEntry e : set.getEntries()) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        if (minX > maxX) {
            text.setColor(Color.rgb(247, 189, 51));
            text.setTextAlign(Paint.Align.CENTER);
            c.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, text);
            return;
        }
        float yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? minY - (maxY - minY) * axisLeft.getSpaceBottom() / 100f : axisLeft.getAxisMinimum();
        float step = niceStep((maxY - yMin) / 5f);
        // Here the top is the data maximum rounded up to a whole step, and at least one step above
        // the minimum. For example, yMin 0 and maxY 37 give step 10 and top 40. The library
        // instead pads the maximum by the axis's top space and does not round it.
        float yMax = yMin + Math.max(1, (float) Math.ceil((maxY - yMin) / step)) * step;
        float xMin = Float.isNaN(xAxis.getAxisMinimum()) ? minX - 0.5f : xAxis.getAxisMinimum();
        float xMax = visibleXRange > 0 ? xMin + visibleXRange : maxX + 0.5f;

        float labelWidth = text.measureText(label(yMax)) + 6 * dp;
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? labelWidth : 4 * dp);
        float right = getWidth() - getPaddingRight() - (axisRight.isEnabled() ? labelWidth : 8 * dp);
        float bottom = getHeight() - getPaddingBottom() - text.getTextSize() - 6 * dp - (legend.isEnabled() ? 16 * dp : 0);
        viewPortHandler.setContent(left, getPaddingTop() + 8 * dp, right, bottom);
        viewPortHandler.setRanges(xMin, xMax, yMin, yMax);
        RectF content = viewPortHandler.getContentRect();

        if (drawGridBackground) {
            line.setStyle(Paint.Style.FILL);
            line.setColor(Color.rgb(240, 240, 240));
            c.drawRect(content, line);
            line.setStyle(Paint.Style.STROKE);
        }
        float xStep = Math.max(xAxis.isGranularityEnabled() ? xAxis.getGranularity() : 0f,
                (float) Math.ceil((xMax - xMin) / Math.max(1, xAxis.getLabelCount())));
        if (xStep <= 0) xStep = 1f;
        boolean behind = axisLeft.isDrawGridLinesBehindDataEnabled();
        if (behind) drawYGrid(c, yMin, yMax, step);
        if (xAxis.isDrawGridLinesBehindDataEnabled()) drawXGrid(c, xMin, xMax, xStep);
        renderer.drawData(c);
        if (!behind) drawYGrid(c, yMin, yMax, step);
        if (!xAxis.isDrawGridLinesBehindDataEnabled()) drawXGrid(c, xMin, xMax, xStep);

        line.setPathEffect(null);
        if (drawBorders) {
            line.setColor(borderColor);
            c.drawRect(content, line);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            line.setColor(xAxis.getGridColor());
            c.drawLine(content.left, content.bottom, content.right, content.bottom, line);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            line.setColor(axisLeft.getGridColor());
            c.drawLine(content.left, content.top, content.left, content.bottom, line);
        }

        for (float y = yMin; y <= yMax + step / 2; y += step) {
            float py = viewPortHandler.pixelY(y) + text.getTextSize() / 3;
            if (axisLeft.isEnabled()) {
                text.setColor(axisLeft.getTextColor());
                text.setTextAlign(Paint.Align.RIGHT);
                c.drawText(label(y), content.left - 3 * dp, py, text);
            }
            if (axisRight.isEnabled()) {
                text.setColor(axisRight.getTextColor());
                text.setTextAlign(Paint.Align.LEFT);
                c.drawText(label(y), content.right + 3 * dp, py, text);
            }
        }
        if (xAxis.isEnabled()) {
            text.setColor(xAxis.getTextColor());
            text.setTextAlign(Paint.Align.CENTER);
            float shift = xAxis.isCenterAxisLabels() ? xStep / 2 : 0f;
            for (float x = (float) Math.ceil(xMin); x + shift <= xMax; x += xStep) {
                String name = xAxis.getValueFormatter() != null ? xAxis.getValueFormatter().getFormattedValue(x) : label(x);
                c.drawText(name, viewPortHandler.pixelX(x + shift), content.bottom + text.getTextSize() + 3 * dp, text);
            }
        }
        if (legend.isEnabled() && data != null) {
            float x = content.left;
            float y = getHeight() - getPaddingBottom() - 4 * dp;
            text.setTextAlign(Paint.Align.LEFT);
            for (IBarDataSet set : data.getDataSets()) {
                line.setStyle(Paint.Style.FILL);
                line.setColor(set.getColor());
                c.drawRect(x, y - 8 * dp, x + 8 * dp, y, line);
                line.setStyle(Paint.Style.STROKE);
                text.setColor(Color.DKGRAY);
                c.drawText(set.getLabel(), x + 11 * dp, y, text);
                x += 19 * dp + text.measureText(set.getLabel());
            }
        }
    }

    private void drawYGrid(Canvas c, float yMin, float yMax, float step) {
        if (!axisLeft.isEnabled() || !axisLeft.isDrawGridLinesEnabled()) return;
        RectF content = viewPortHandler.getContentRect();
        line.setColor(axisLeft.getGridColor());
        line.setPathEffect(axisLeft.getGridDashPathEffect());
        for (float y = yMin; y <= yMax + step / 2; y += step) {
            float py = viewPortHandler.pixelY(y);
            c.drawLine(content.left, py, content.right, py, line);
        }
        line.setPathEffect(null);
    }

    private void drawXGrid(Canvas c, float xMin, float xMax, float xStep) {
        if (!xAxis.isEnabled() || !xAxis.isDrawGridLinesEnabled()) return;
        RectF content = viewPortHandler.getContentRect();
        line.setColor(xAxis.getGridColor());
        line.setPathEffect(xAxis.getGridDashPathEffect());
        for (float x = (float) Math.ceil(xMin); x <= xMax; x += xStep) {
            float px = viewPortHandler.pixelX(x);
            c.drawLine(px, content.top, px, content.bottom, line);
        }
        line.setPathEffect(null);
    }

    /** 1, 2 or 5 times a power of ten, at least the raw step. */
    private static float niceStep(float raw) {
        if (raw <= 0) return 1f;
        double pow = Math.pow(10, Math.floor(Math.log10(raw)));
        double m = raw / pow;
        return (float) ((m <= 1 ? 1 : m <= 2 ? 2 : m <= 5 ? 5 : 10) * pow);
    }

    /**
     * Values of 1000 or more are shortened with a k suffix, so 1500 gives 1.5k and 2000 gives 2k.
     * The library's default axis formatter prints the full number with grouping separators.
     */
    private static String label(float value) {
        if (Math.abs(value) >= 1000) {
            float k = value / 1000f;
            return (k == Math.round(k) ? String.valueOf(Math.round(k)) : String.format(java.util.Locale.ROOT, "%.1f", k)) + "k";
        }
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format(java.util.Locale.ROOT, "%.1f", value);
    }
}

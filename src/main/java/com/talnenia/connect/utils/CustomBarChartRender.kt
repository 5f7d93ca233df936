/*
 * Overrides the MPAndroidChart bar renderer's drawBar so each bar rectangle is drawn rounded, with
 * one radius on both axes.
 */
package com.talnenia.connect.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Draws the fee charts' bars with rounded corners of the radius given (in pixels).
 */
class CustomBarChartRender(
    chart: BarChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : BarChartRenderer(chart, animator, viewPortHandler) {

    /**
     * Zero until setRadius is called, which draws square corners.
     */
    private var radius = 0

    fun setRadius(radius: Int) {
        this.radius = radius
    }

    override fun drawBar(c: Canvas, bar: RectF, paint: Paint) {
        c.drawRoundRect(bar, radius.toFloat(), radius.toFloat(), paint)
    }
}

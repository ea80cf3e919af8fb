/*
 * Small stand-in for the charting library's LineChart (the version this app calls is not served
 * here): a View that draws the entries it is given as one line, straight or curved, optionally
 * filled, with a circle at each point, in the colours given, over the x labels, with the left axis'
 * values, the right axis' values unless disabled, the legend and the description.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws the set given to setData on each onDraw, scaled between its padded lowest and highest
 * value, and animateY raises the heights over time. Unlike the library's chart, it handles no
 * touch, so there is no drag, zoom or highlighting. It draws no grid lines and labels only the two
 * ends of each y axis.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String description;
    private LineData data;
    /** Share of each value's height drawn, 0 to 1: animateY raises it over time. */
    private float phaseY = 1f;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * dp);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        List<Entry> entries = data == null ? null : data.getDataSet().getEntries();
        if (entries == null || entries.isEmpty()) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        LineDataSet set = data.getDataSet();
        List<String> xVals = data.getXVals();
        float text = paint.getTextSize();
        boolean labelsAtBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float left = 44 * dp;
        float right = getWidth() - (axisRight.isEnabled() ? 44 : 12) * dp;
        float top = 8 * dp + (labelsAtBottom ? 0 : text + 4 * dp);
        float bottom = getHeight() - 2 * text - 16 * dp - (labelsAtBottom ? text + 4 * dp : 0);

        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (Entry e : entries) {
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
        }
        float pad = max > min ? (max - min) / 10 : 1;
        min -= pad;
        max += pad;

        // axes, the y values at both ends and the x labels
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(String.format("%.1f", max), left - 4 * dp, top + text, paint);
        canvas.drawText(String.format("%.1f", min), left - 4 * dp, bottom, paint);
        if (axisRight.isEnabled()) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(String.format("%.1f", max), right + 4 * dp, top + text, paint);
            canvas.drawText(String.format("%.1f", min), right + 4 * dp, bottom, paint);
        }
        int count = Math.max(xVals.size(), 1);
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        float startX = count > 1 ? left : (left + right) / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xVals.size(); i++) {
            canvas.drawText(xVals.get(i), startX + i * step, labelsAtBottom ? bottom + text + 4 * dp : top - 4 * dp, paint);
        }

        // the line through the points, its fill down to the x axis and the circles
        Path line = new Path();
        float[] xs = new float[entries.size()];
        float[] ys = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            xs[i] = startX + e.getXIndex() * step;
            ys[i] = bottom - (e.getVal() - min) / (max - min) * (bottom - top) * phaseY;
            if (i == 0) {
                line.moveTo(xs[i], ys[i]);
            } else if (set.isDrawCubic()) {
                float midX = (xs[i - 1] + xs[i]) / 2;
                line.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
            } else {
                line.lineTo(xs[i], ys[i]);
            }
        }
        if (set.isDrawFilled()) {
            Path fill = new Path(line);
            fill.lineTo(xs[xs.length - 1], bottom);
            fill.lineTo(xs[0], bottom);
            fill.close();
            paint.setColor(set.getFillColor());
            // The fill alpha is fixed at 140 here, whereas the library's data set has its own
            // settable fill alpha.
            paint.setAlpha(140);
            canvas.drawPath(fill, paint);
        }
        paint.setColor(set.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * dp);
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getCircleColor());
        for (int i = 0; i < xs.length; i++) {
            canvas.drawCircle(xs[i], ys[i], 4 * dp, paint);
        }

        // the legend at the bottom left, the description at the bottom right
        float legendY = getHeight() - 8 * dp;
        paint.setColor(set.getColor());
        canvas.drawCircle(left + 5 * dp, legendY - text / 3, 5 * dp, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(set.getLabel(), left + 14 * dp, legendY, paint);
        if (description != null) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - 8 * dp, legendY, paint);
        }
    }
}

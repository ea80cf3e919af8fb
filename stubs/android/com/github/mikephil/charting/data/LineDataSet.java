/*
 * Stand-in for the charting library's LineDataSet (the version this app calls is not served here):
 * the entries of one line, its label and how LineChart draws it.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Holds one line's entries, label, colours and drawing flags for LineChart to read. Unlike the
 * library's set, it works out no lowest or highest value of its entries.
 */
public class LineDataSet {

    private final List<Entry> entries;
    private final String label;
    private int color = Color.BLUE;
    private int circleColor = Color.BLUE;
    private int fillColor = Color.BLUE;
    private boolean drawCubic;
    private boolean drawFilled;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public boolean isDrawCubic() {
        return drawCubic;
    }

    public void setDrawCubic(boolean drawCubic) {
        this.drawCubic = drawCubic;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }
}

/*
 * Stand-in for the charting library's YAxis (the version this app calls is not served here):
 * whether LineChart draws the axis' value labels.
 */
package com.github.mikephil.charting.components;

public class YAxis {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

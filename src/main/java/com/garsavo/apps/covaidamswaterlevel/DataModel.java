/*
 * Immutable holder of one history row's display strings, set once by the constructor and read by
 * the list adapter and the row dialog. Nothing is checked or converted here: the difference text
 * arrives already formatted, as "[ +0.30 ]", or empty when the level did not change.
 */
package com.garsavo.apps.covaidamswaterlevel;

/**
 * One history row: the reading's label and its changes against the reading before it. The
 * statuses are "up", "down" or "nochange".
 */
public class DataModel {

    private final String feet;
    private final String feetStatus;
    private final String inflow;
    private final String outflow;
    /**
     * The inflow and outflow statuses take the same three values as feetStatus.
     */
    private final String inflow_status;
    private final String outflow_status;
    private final String feetDifference;

    public DataModel(String feet, String feetStatus, String inflow, String outflow,
                     String inflow_status, String outflow_status, String feetDifference) {
        this.feet = feet;
        this.feetStatus = feetStatus;
        this.inflow = inflow;
        this.outflow = outflow;
        this.inflow_status = inflow_status;
        this.outflow_status = outflow_status;
        this.feetDifference = feetDifference;
    }

    public String getFeet() {
        return feet;
    }

    public String getFeetStatus() {
        return feetStatus;
    }

    public String getInflow() {
        return inflow;
    }

    public String getOutflow() {
        return outflow;
    }

    public String getInflow_status() {
        return inflow_status;
    }

    public String getOutflow_status() {
        return outflow_status;
    }

    public String getFeetDifference() {
        return feetDifference;
    }
}

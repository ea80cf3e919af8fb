/*
 * Holds one dam reading as Gson maps it: each @SerializedName gives the JSON key a field is read
 * from and written to. The in_flow, out_flow, current_feet and updated_date keys are the same ones
 * Tab4Chart reads straight from its JSONArray. dam_name and currentfeet are public and can be read
 * without their getters. The constructor, getters and setters only store and return values, with
 * no checking or conversion.
 */
package com.garsavo.apps.covaidamswaterlevel.model;

import com.google.gson.annotations.SerializedName;

public class Dam {

    @SerializedName("dam_name")
    public String dam_name;
    @SerializedName("state")
    private String state;
    /**
     * Measures are boxed Double, so a reading can carry null; unboxing a null getter result into a
     * double throws NullPointerException.
     */
    @SerializedName("in_flow")
    private Double inflow;
    /**
     * Units are kept as separate strings beside each flow; nothing here relates them to the
     * numbers or converts between units.
     */
    @SerializedName("in_flow_units")
    private String inflow_units;
    @SerializedName("out_flow")
    private Double outflow;
    @SerializedName("out_flow_units")
    private String outflow_units;
    @SerializedName("total_feet")
    private Double totalfeet;
    @SerializedName("current_feet")
    public Double currentfeet;
    @SerializedName("current_holding")
    private Double currentholding;
    @SerializedName("to_river")
    private Double to_river;
    @SerializedName("to_lbp")
    private Double to_lbp;
    /**
     * Kept as a string; the chart code groups records by parsing its leading yyyy-MM-dd part.
     */
    @SerializedName("updated_date")
    private String updated_date;


    /**
     * Arguments are positional and several share a type: totalfeet, currentfeet, currentholding,
     * to_river and to_lbp are all Double. Swapping two of them still compiles and stores the wrong
     * measure.
     */
    public Dam(String dam_name, String state, Double inflow, String inflow_units,
               Double outflow, String outflow_units, Double totalfeet, Double currentfeet, Double currentholding, Double to_river, Double to_lbp, String updated_date) {
        this.dam_name = dam_name;
        this.state = state;
        this.inflow = inflow;
        this.inflow_units = inflow_units;
        this.outflow = outflow;
        this.outflow_units = outflow_units;
        this.totalfeet = totalfeet;
        this.currentfeet = currentfeet;
        this.currentholding = currentholding;
        this.to_river = to_river;
        this.to_lbp = to_lbp;
        this.updated_date = updated_date;
    }


    public String getDam_name() {
        return dam_name;
    }

    public void setDam_name(String dam_name) {
        this.dam_name = dam_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Double getInflow() {
        return inflow;
    }

    public void setInflow(Double inflow) {
        this.inflow = inflow;
    }

    public String getInflow_units() {
        return inflow_units;
    }

    public void setInflow_units(String inflow_units) {
        this.inflow_units = inflow_units;
    }

    public Double getOutflow() {
        return outflow;
    }

    public void setOutflow(Double outflow) {
        this.outflow = outflow;
    }

    public String getOutflow_units() {
        return outflow_units;
    }

    public void setOutflow_units(String outflow_units) {
        this.outflow_units = outflow_units;
    }

    public Double getTotalfeet() {
        return totalfeet;
    }

    public void setTotalfeet(Double totalfeet) {
        this.totalfeet = totalfeet;
    }

    public Double getCurrentfeet() {
        return currentfeet;
    }

    public void setCurrentfeet(Double currentfeet) {
        this.currentfeet = currentfeet;
    }

    public Double getCurrentholding() {
        return currentholding;
    }

    public void setCurrentholding(Double currentholding) {
        this.currentholding = currentholding;
    }

    public Double getTo_river() {
        return to_river;
    }

    public void setTo_river(Double to_river) {
        this.to_river = to_river;
    }

    public Double getTo_lbp() {
        return to_lbp;
    }

    public void setTo_lbp(Double to_lbp) {
        this.to_lbp = to_lbp;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }
}

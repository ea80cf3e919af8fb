package com.garsavo.apps.covaidamswaterlevel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the service's response body: every reading of every dam under "dams".
 */
public class DamsArray {

    @SerializedName("dams")
    private List<Dam> dams;

    public List<Dam> getDams() {
        return dams;
    }
}

package com.garsavo.apps.covaidamswaterlevel.rest;

import com.garsavo.apps.covaidamswaterlevel.model.DamsArray;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiInterface {

    /**
     * Every reading of the three dams.
     */
    @GET("dams")
    Call<DamsArray> doGetListResources();
}

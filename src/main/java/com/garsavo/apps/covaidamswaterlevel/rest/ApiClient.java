package com.garsavo.apps.covaidamswaterlevel.rest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the dam-level service, whose address is read from the
 * BASE_URL_SETTING system property on each call.
 */
public class ApiClient {

    public static final String BASE_URL_SETTING = "dams.service.url";
    /**
     * The stubs/ service on this machine.
     */
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}

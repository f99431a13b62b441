/*
 * Both calls return the raw body for ResponseHandler to unpack; a null fields argument is dropped
 * from the config URL rather than sent empty.
 */
package com.evberen.ottsdk.rest.network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The API host (RestAdapter.getApiClient): application configuration and countries.
 */
public interface AppService {
    @GET("service/api/v1/config")
    Call<ResponseBody> getConfigurationData(@Query("fields") String fields);

    @GET("service/api/v1/countries")
    Call<ResponseBody> getCountriesList();
}

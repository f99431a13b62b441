/*
 * Both endpoints are GET calls that carry the box and device ids as query values; any null
 * argument is dropped from the URL rather than sent empty.
 */
package com.evberen.ottsdk.rest.network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The platform host (RestAdapter.getRetrofit): init data and new sessions.
 */
public interface InitService {
    @GET("service/api/v1/init")
    Call<ResponseBody> getInitData(@Query("tenant_version") String tenantVersion, @Query("device_id") String deviceId,
                                   @Query("tenant_build_type") String tenantBuildType, @Query("box_id") String boxId);

    @GET("service/api/v1/session/new")
    Call<ResponseBody> generateNewSession(@Query("box_id") String boxId, @Query("device_id") String deviceId);
}

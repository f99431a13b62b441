/*
 * One GET with three query values sent as given; a null tenant code, product or client is left out
 * of the URL rather than sent empty.
 */
package com.evberen.ottsdk.rest.network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The location host (RestAdapter.getLocationClient).
 */
public interface LocationService {
    @GET("service/location/api/v1/locationinfo")
    Call<ResponseBody> getLocationInfo(@Query("tenant_code") String tenantCode, @Query("product") String product,
                                       @Query("client") String client);
}

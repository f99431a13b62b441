/*
 * Reads use GET query values, and getOrderId is the only call with a body, which the caller builds
 * in full.
 */
package com.evberen.ottsdk.rest.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The payment host (RestAdapter.getPaymentClient): packages, orders and the user's packages.
 */
public interface PaymentService {
    @GET("service/api/v1/packages/active")
    Call<ResponseBody> getActivePackages();

    /**
     * version is boxed, so a null drops it from the URL like the String values; for example path
     * "plans", null version, all "true" and null gateway gives ?path=plans&all=true.
     */
    @GET("service/api/v1/packages")
    Call<ResponseBody> getPackages(@Query("path") String path, @Query("version") Integer version,
                                   @Query("all") String all, @Query("gateway") String gateway);

    @POST("service/api/v1/order")
    Call<ResponseBody> getOrderId(@Body RequestBody body);

    @GET("service/api/v1/order/status")
    Call<ResponseBody> getOrderStatus(@Query("order_id") String orderId);
}

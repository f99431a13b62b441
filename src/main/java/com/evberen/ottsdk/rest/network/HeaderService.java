/*
 * A single GET with no arguments, returning the raw body for ResponseHandler; the caller supplies
 * no input.
 */
package com.evberen.ottsdk.rest.network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The platform host as seen by the carrier (RestAdapter.getHeaderClient): the mobile number the
 * network puts in the request headers.
 */
public interface HeaderService {
    @GET("service/api/v1/msisdn")
    Call<ResponseBody> getMsisdnFromHeader();
}

/*
 * Posts a body the caller builds once per submission; the returned Call carries the raw answer for
 * ResponseHandler.
 */
package com.evberen.ottsdk.rest.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The referral host (RestAdapter.getReferrerClient): the install referrer of this install.
 */
public interface ReferrerService {
    @POST("service/api/v1/referrer")
    Call<ResponseBody> submitInstallReferrerDetails(@Body RequestBody body);
}

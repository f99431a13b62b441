/*
 * Generate, verify and resend are all POSTs whose JSON body the caller builds in full, media type
 * included; the interface declares no fields or headers of its own.
 */
package com.evberen.ottsdk.rest.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The OTP host (RestAdapter.getOTPClient).
 */
public interface OtpService {
    @POST("service/api/v1/otp/generate")
    Call<ResponseBody> generateOTP(@Body RequestBody body);

    @POST("service/api/v1/otp/verify")
    Call<ResponseBody> verifyOTP(@Body RequestBody body);

    @POST("service/api/v1/otp/resend")
    Call<ResponseBody> resendOTP(@Body RequestBody body);
}

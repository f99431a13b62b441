/*
 * Declares the user service's Retrofit endpoints. Each method returns an unexecuted Call that can
 * run once, through execute() or enqueue(), and yields a raw ResponseBody that the caller parses
 * and must close. Paths are relative and resolve against the base URL of the Retrofit instance
 * that creates the interface. Request bodies are sent as the given RequestBody, unchanged, and no
 * method adds headers of its own. Three endpoints (favourite, profile and sendEvent) take their
 * last path segment from a string argument.
 */
package com.evberen.ottsdk.rest.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The API host (RestAdapter.getApiClient): users, their sessions, profiles, preferences and
 * stream sessions. Request bodies are JSON objects.
 */
public interface UserService {
    @GET("service/api/v1/user/info")
    Call<ResponseBody> getUserInfo();

    @POST("service/api/v1/user/signin")
    Call<ResponseBody> login(@Body RequestBody body);

    @POST("service/api/v1/user/signin/otp")
    Call<ResponseBody> loginWithOTP(@Body RequestBody body);

    @POST("service/api/v1/user/signin/social")
    Call<ResponseBody> socialLogin(@Body RequestBody body);

    @POST("service/api/v1/user/signup/social")
    Call<ResponseBody> socialSignup(@Body RequestBody body);

    @POST("service/api/v1/user/signup")
    Call<ResponseBody> register(@Body RequestBody body);

    @POST("service/api/v1/user/signup/validate")
    Call<ResponseBody> signupValidate(@Body RequestBody body);

    @POST("service/api/v1/user/signup/complete")
    Call<ResponseBody> signupComplete(@Body RequestBody body);

    @POST("service/api/v1/user/signout")
    Call<ResponseBody> logout();

    /**
     * Retrofit URL-encodes action into the path and throws if it is null; profile and sendEvent
     * handle their path segment the same way.
     */
    @POST("service/api/v1/user/favourites/{action}")
    Call<ResponseBody> favourite(@Path("action") String action, @Body RequestBody body);

    @GET("service/api/v1/user/profiles")
    Call<ResponseBody> getProfiles();

    @POST("service/api/v1/user/profiles/{action}")
    Call<ResponseBody> profile(@Path("action") String action, @Body RequestBody body);

    @POST("service/api/v1/user/authenticate")
    Call<ResponseBody> authenticate(@Body RequestBody body);

    @GET("service/api/v1/user/devices")
    Call<ResponseBody> getLinkedDevices();

    @POST("service/api/v1/user/devices/delink")
    Call<ResponseBody> delinkDevice(@Body RequestBody body);

    @POST("service/api/v1/user/password/update")
    Call<ResponseBody> updatePassword(@Body RequestBody body);

    @POST("service/api/v1/user/password/reset")
    Call<ResponseBody> resetPassword(@Body RequestBody body);

    @POST("service/api/v1/user/preferences")
    Call<ResponseBody> updatePreferences(@Body RequestBody body);

    /**
     * A null userId leaves user_id out of the URL, because Retrofit skips null query values.
     */
    @GET("service/api/v1/user/gdpr")
    Call<ResponseBody> getGdprConsentStatus(@Query("user_id") Integer userId);

    @POST("service/api/v1/user/gdpr")
    Call<ResponseBody> submitGdprConsent(@Body RequestBody body);

    @POST("service/api/v1/user/feedback")
    Call<ResponseBody> submitFeedback(@Body RequestBody body);

    @POST("service/api/v1/user/passcode/validate")
    Call<ResponseBody> validatePasscode(@Body RequestBody body);

    @GET("service/api/v1/user/offer")
    Call<ResponseBody> getSubscriptionOffer();

    @POST("service/api/v1/events/{kind}")
    Call<ResponseBody> sendEvent(@Path("kind") String kind, @Body RequestBody body);

    @POST("service/api/v1/stream/poll")
    Call<ResponseBody> streamPoll(@Body RequestBody body);

    @POST("service/api/v1/stream/session/remove")
    Call<ResponseBody> removeStreamSession(@Body RequestBody body);

    /**
     * In the same way, a null pollKey drops the poll_key parameter.
     */
    @GET("service/api/v1/stream/sessions")
    Call<ResponseBody> getActiveStreamSessions(@Query("poll_key") String pollKey);
}

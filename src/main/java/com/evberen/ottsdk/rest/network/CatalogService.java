/*
 * Declares Retrofit endpoints whose calls all yield a raw ResponseBody, the type
 * ResponseHandler.enqueue takes, so the JSON envelope is unpacked there rather than by a
 * converter. Nothing is sent until a returned Call is enqueued or executed, and each Call runs
 * only once.
 */
package com.evberen.ottsdk.rest.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The API host (RestAdapter.getApiClient): catalogue pages, sections, streams and the server's
 * time; the search host (RestAdapter.getSearchClient) for suggestions and results; the guide host
 * (RestAdapter.getGuideClient) for the TV guide.
 */
public interface CatalogService {
    @GET("service/api/v1/page/content")
    Call<ResponseBody> getPageContent(@Query("path") String path);

    /**
     * Null String arguments are left out of the URL, while the int offset and count are always
     * sent; for example path "home", null codes, offset 0, count 20 and no filters gives
     * ?path=home&offset=0&count=20.
     */
    @GET("service/api/v1/section/data")
    Call<ResponseBody> getSectionData(@Query("path") String path, @Query("code") String sectionCodes,
                                      @Query("offset") int offset, @Query("count") int count,
                                      @Query("filter") String filter, @Query("filters") String filters);

    /**
     * The RequestBody carries its own media type; this method adds none, so the caller builds both
     * the JSON body and its type.
     */
    @POST("service/api/v1/stream")
    Call<ResponseBody> getStream(@Body RequestBody body);

    @GET("service/api/v1/next/video")
    Call<ResponseBody> getNextVideo(@Query("id") String id, @Query("count") int count, @Query("type") String type);

    /**
     * The url argument is percent-encoded as a query value, so a full link can be passed
     * unescaped.
     */
    @GET("service/api/v1/deeplink")
    Call<ResponseBody> getDeeplinkInfo(@Query("url") String url);

    /**
     * voice is sent as the text true or false.
     */
    @GET("service/api/v1/search/suggestions")
    Call<ResponseBody> getSearchSuggestions(@Query("query") String query, @Query("voice") boolean voice);

    @GET("service/api/v1/search/results")
    Call<ResponseBody> getSearchResults(@Query("query") String query, @Query("offset") int offset, @Query("count") int count);

    @GET("service/api/v1/time")
    Call<ResponseBody> getCurrentEpochTime();

    @POST("service/api/v1/offline/download")
    Call<ResponseBody> updateOfflineDownload(@Body RequestBody body);

    @POST("service/api/v1/recording")
    Call<ResponseBody> updateRecording(@Body RequestBody body);

    @GET("service/api/v1/epg/channels")
    Call<ResponseBody> getEPGChannels(@Query("page") int page, @Query("filters") String filters,
                                      @Query("params") String params);

    @GET("service/api/v1/epg/programs")
    Call<ResponseBody> getEPGPrograms(@Query("channel_ids") String channelIds, @Query("start_time") String startTime,
                                      @Query("end_time") String endTime, @Query("params") String params);

    @GET("service/api/v1/epg/user")
    Call<ResponseBody> getUserEPGData(@Query("channel_ids") String channelIds, @Query("start_time") String startTime,
                                      @Query("end_time") String endTime, @Query("params") String params);

    @GET("service/api/v1/bottom/templates")
    Call<ResponseBody> getAllBottomTemplates();

    @GET("service/api/v1/bottom/template/info")
    Call<ResponseBody> getBottomTemplateInfo(@Query("code") String code, @Query("path") String path);

    @GET("service/api/v1/bottom/form")
    Call<ResponseBody> getFormData(@Query("code") String code, @Query("path") String path);

    @GET
    Call<ResponseBody> get(@Url String url);
}

/*
 * Builds and caches the Retrofit clients the SDK uses for its services (API, search, location,
 * OTP, payment, guide, install referrer). Each client is rooted at a base URL read from the
 * initial data in the preference manager, falling back to the API URL. Callers obtain the
 * singleton through getInstance, which also records the Android context, and must call
 * setPreferenceManager before any client getter, since getHttpClient reads it without a null
 * check. Each getter builds its Retrofit once with a fresh OkHttpClient from getHttpClient and
 * keeps it in a static field until resetClient clears it. That OkHttpClient freezes session id,
 * tenant code and device id into headers when it is built, adds a box_id query parameter for the
 * configured hosts, and can cache responses. okClient tracks the most recently built client, which
 * is the one cancelAll stops.
 */
package com.evberen.ottsdk.rest.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chuckerteam.chucker.api.ChuckerCollector;
import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.google.gson.Gson;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.AppInitialData;
import com.evberen.ottsdk.utils.OttLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    /**
     * Read only when getHttpClient builds a client, so changing it affects clients built
     * afterwards, not ones already cached.
     */
    private static boolean enableCache=false;
    /**
     * volatile, so a thread that sees a non-null value under the double-checked locking in
     * getInstance also sees a fully constructed object.
     */
    private static volatile RestAdapter instance = null;
    // The platform host; the system property ott.base.url points it elsewhere (a local backend)
    static String OTT_BASE_URL = System.getProperty("ott.base.url", "https://paas.example");

    /**
     * Seconds; used for the connect, read and write timeouts in both builder branches of
     * getHttpClient.
     */
    public static final long TIMEOUT_DURATION = 60L;
    public static String TAG = "RestAdapter";
    /**
     * Built at class load without a client, so Retrofit gives it a default OkHttpClient that has
     * none of this class's headers or interceptors; getRetrofit replaces it.
     */
    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(OTT_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    /**
     * Per-service clients, each filled by its getter on first call; resetClient nulls them so the
     * next call rebuilds with the current preferences and headers.
     */
    private static Retrofit ottRetrofit = null;
    private static Retrofit ottLocationRetrofit = null;

    private static Retrofit ottInstallReferrerRetrofit = null;
    private static Retrofit ottSearchRetrofit = null;
    private static Retrofit ottOTPRetrofit = null;
    private static Retrofit ottPaymentRetrofit = null;
    private static Retrofit ottGuideRetrofit = null;
    private static Retrofit ottLocalNowRetrofit = null;
    private static Retrofit ottHeaderRetrofit = null;
    /**
     * Static and overwritten on every getInstance call, so the last context passed is the one used
     * for the cache directory and Chucker.
     */
    private static Context mContext;
    /**
     * Reassigned by each getHttpClient call; cancelAll acts on whichever client it refers to at
     * that moment.
     */
    OkHttpClient okClient;
    private PreferenceManager preferenceManager;
    /**
     * Read on each request by the header interceptor rather than copied at build time; null or
     * empty means the True-Client-IP header is left off.
     */
    String mTrueClientIP = "";

    private RestAdapter() {
    }

    public static void enableCache(boolean enablecache){
        enableCache = enablecache;
    }

    /**
     * Only the first caller that finds instance null takes the lock and creates it; later calls
     * return the existing object without locking. The context argument replaces the stored one
     * even when the instance already exists.
     */
    public static RestAdapter getInstance(Context mCon) {
        mContext = mCon;
        if (instance == null) {
            synchronized (RestAdapter.class) {
                if (instance == null) {
                    instance = new RestAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * The headers map is captured when the client is built, so later changes to session id or
     * tenant code reach requests only after resetClient and a rebuild.
     */
    @NonNull
    private Interceptor getInterceptor(final HashMap<String,String> headers)
    {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                String url = originalRequest.url().toString();

                Request.Builder builder = originalRequest.newBuilder();

                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // addHeader appends rather than replaces, so a same-named header already on
                    // the request is sent twice, whereas True-Client-IP below uses header() and
                    // replaces any existing value.
                    builder.addHeader(header.getKey(), header.getValue());
                }
                if(mTrueClientIP!= null && mTrueClientIP.length() >0) {
                    OttLog.error(TAG,"sending trueclient ip "+mTrueClientIP);
                    builder.header("True-Client-IP", mTrueClientIP);
                }

                Request rewrittenCacheControlRequest = null;

                // Undo encoded '&' and '=' in the request url
                if (url.contains("%26") || url.contains("%3D")) {
                    // The replacement covers the whole URL string, path included; e.g.
                    // ...?q=a%3Db%26c%3Dd becomes ...?q=a=b&c=d, whose query then holds two
                    // parameters, q=a=b and c=d.
                    if (url.contains("%26")) {
                        url = url.replace("%26", "&");
                    }
                    if (url.contains("%3D")) {
                        url = url.replace("%3D", "=");
                    }

                    // The URL is swapped only when it held one of the encoded sequences; otherwise
                    // the request keeps its original URL.
                    rewrittenCacheControlRequest = builder.url(url).build();
                } else {
                    rewrittenCacheControlRequest = builder.build();
                }

                return chain.proceed(rewrittenCacheControlRequest);
            }
        };
    }

    /**
     * To mark a cache readable from the server.
     */
    public static Interceptor provideCacheInterceptor() {
        // As a network interceptor it rewrites the response before OkHttp's cache sees it: each
        // response gets Cache-Control max-age=120 (2 minutes) whatever the server sent, and the
        // cache goes by that value.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxAge(2, TimeUnit.MINUTES)
                        .build();
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            }
        };
    }

    /**
     * Needs mContext from getInstance; returns a 10 MB (10 * 1024 * 1024 = 10485760 bytes) disk
     * cache under the app cache directory, or null if creating it throws, and a null cache leaves
     * the client without one.
     */
    private static Cache provideCache() {
        Cache cache = null;
        try {
            cache = new Cache(new File(mContext.getCacheDir(), "http-cache"),
                    10 * 1024 * 1024); // 10 MB
        } catch (Exception e) {
        }
        return cache;
    }

    private boolean checkUrlContainsInInitJson(AppInitialData data, HttpUrl url){

        boolean retVal = false;
        if((data.getSearch()!= null && url.toString().contains(data.getSearch())) ||(data.getApi() != null && url.toString().contains(data.getApi())) ||
                (data.getGuideURL() != null && url.toString().contains(data.getGuideURL())) ||
                (data.getLocation() != null && url.toString().contains(data.getLocation())) ||
                (data.getOtpURL() != null && url.toString().contains(data.getOtpURL())) ||
                (data.getPaymentGateWayUrl() != null && url.toString().contains(data.getPaymentGateWayUrl())) ||
                (data.getReferralURL() != null && url.toString().contains(data.getReferralURL())) ||
                (data.getAllstates() != null && url.toString().contains(data.getAllstates())))

            return true;

        return retVal;
    }

    /**
     * Cancels queued and running calls only on the client okClient currently refers to; calls made
     * through clients built earlier keep running.
     */
    public void cancelAll(){
        if(okClient != null)
            okClient.dispatcher().cancelAll();
    }

    /**
     * Round-trips through text: the JSONObject is serialized and then parsed by a new Gson into
     * myClass. Any failure is printed and yields null, and the result is typed Object, so callers
     * cast it.
     */
    public <T> Object getDataFromJSONObject(JSONObject jsonObject, Class<T> myClass) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonObject.toString(), myClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new Retrofit with a new client on every call and stores it in the static retrofit
     * field; nothing is reused, and each call also moves okClient to the new client.
     */
    public Retrofit getRetrofit() {
        return retrofit = new Retrofit.Builder()
                .baseUrl(OTT_BASE_URL)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Built once on OTT_BASE_URL and not cleared by resetClient, so its headers stay the ones
     * captured on first use.
     */
    public Retrofit getHeaderClient() {
        if (ottHeaderRetrofit == null) {
            ottHeaderRetrofit = new Retrofit.Builder()
                    .baseUrl(OTT_BASE_URL)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return ottHeaderRetrofit;
    }

    /**
     * Built on first call from getApi(); if the initial data or its API URL is absent, baseUrl
     * stays "" and Retrofit's baseUrl rejects it with IllegalArgumentException. Later calls return
     * the cached client and only log.
     */
    public Retrofit getApiClient() {

        if (ottRetrofit == null) {

            String baseUrl = "";
            if (preferenceManager != null &&
                    preferenceManager.getAppInitialData() != null &&
                    preferenceManager.getAppInitialData().getApi() != null) {
                baseUrl =  preferenceManager.getAppInitialData().getApi();
            }
            if(preferenceManager == null)
                OttLog.error(TAG, "getAPIClient - preferencemanager null");

            if(preferenceManager.getAppInitialData() == null)
                OttLog.error(TAG, "getAPIClient - preferencemanager Appinitial data is null");

            OttLog.error(TAG, "getAPIClient - baseurl :  "+baseUrl);

            ottRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id : [hidden]");
            }
        }else {
            if (preferenceManager.getSessionId() != null)
                OttLog.error(TAG, "Request header session id :  using previous headers");
        }

        return ottRetrofit;
    }

    /**
     * Base URL order is a non-blank guide URL, then the API URL, then ""; e.g. a guide URL of "  "
     * is blank after trim, so getApi() is used.
     */
    public Retrofit getGuideClient() {
        if (ottGuideRetrofit == null) {
            String baseUrl = "";
            if (preferenceManager != null &&
                    preferenceManager.getAppInitialData() != null &&
                    preferenceManager.getAppInitialData().getGuideURL() != null &&
                    preferenceManager.getAppInitialData().getGuideURL().trim().length() > 0) {

                baseUrl = preferenceManager.getAppInitialData().getGuideURL();
            } else if(preferenceManager != null &&
                    preferenceManager.getAppInitialData() != null &&
                    preferenceManager.getAppInitialData().getApi() != null) {
                baseUrl = preferenceManager.getAppInitialData().getApi();
            }

            // The guide's own client is built on the guide's first request, as the page it
            // replaces stops its own requests (cancelAll): it does not become the client they stop.
            OkHttpClient pageClient = okClient;
            ottGuideRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // getHttpClient reassigns okClient as a side effect; putting the saved reference back
            // leaves cancelAll aimed at the client in use before this one was built.
            okClient = pageClient;
        }
        return ottGuideRetrofit;
    }

    /**
     * Same flow as getApiClient, preferring a non-blank payment gateway URL and falling back to
     * the API URL.
     */
    public Retrofit getPaymentClient() {

        if (ottPaymentRetrofit == null) {

            String baseUrl = "";
            if (preferenceManager != null &&
                    preferenceManager.getAppInitialData() != null &&
                    preferenceManager.getAppInitialData().getPaymentGateWayUrl() != null &&
                    preferenceManager.getAppInitialData().getPaymentGateWayUrl().trim().length() > 0) {
                baseUrl =  preferenceManager.getAppInitialData().getPaymentGateWayUrl();
            }else if(preferenceManager != null &&
                    preferenceManager.getAppInitialData() != null &&
                    preferenceManager.getAppInitialData().getApi() != null) {
                baseUrl = preferenceManager.getAppInitialData().getApi();
            }
            if(preferenceManager == null)
                OttLog.error(TAG, "getAPIClient - preferencemanager null");

            if(preferenceManager.getAppInitialData() == null)
                OttLog.error(TAG, "getAPIClient - preferencemanager Appinitial data is null");

            OttLog.error(TAG, "getAPIClient - baseurl :  "+baseUrl);

            ottPaymentRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id : [hidden]");
            }
        }else {
            if (preferenceManager.getSessionId() != null)
                OttLog.error(TAG, "Request header session id :  using previous headers");
        }

        return ottPaymentRetrofit;
    }

    /**
     * Same flow as getApiClient, preferring a non-blank OTP URL and falling back to the API URL.
     */
    public Retrofit getOTPClient() {

        if (ottOTPRetrofit == null) {

            String baseUrl = "";
            if (preferenceManager != null &&
                    preferenceManager.getAppInitialData() != null &&
                    preferenceManager.getAppInitialData().getOtpURL() != null &&
                    preferenceManager.getAppInitialData().getOtpURL().trim().length() > 0) {
                baseUrl =  preferenceManager.getAppInitialData().getOtpURL();
            }else if(preferenceManager != null &&
                    preferenceManager.getAppInitialData() != null &&
                    preferenceManager.getAppInitialData().getApi() != null) {
                baseUrl = preferenceManager.getAppInitialData().getApi();
            }
            if(preferenceManager == null)
                OttLog.error(TAG, "getAPIClient - preferencemanager null");

            if(preferenceManager.getAppInitialData() == null)
                OttLog.error(TAG, "getAPIClient - preferencemanager Appinitial data is null");

            OttLog.error(TAG, "getAPIClient - baseurl :  "+baseUrl);

            ottOTPRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id : [hidden]");
            }
        }else {
            if (preferenceManager.getSessionId() != null)
                OttLog.error(TAG, "Request header session id :  using previous headers");
        }

        return ottOTPRetrofit;
    }

    /**
     * Each call builds a new OkHttpClient and stores it in okClient. The initial data, session id,
     * tenant code and box-id header value are read once here and frozen into the interceptors.
     */
    public OkHttpClient getHttpClient() {
        final AppInitialData appInitialData = preferenceManager.getAppInitialData();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE makes this interceptor pass traffic through without logging; raising the
        // level turns on logging for clients built afterwards.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Adds box_id to requests going to the init-configured hosts
        Interceptor addBoxId = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                HttpUrl originalHttpUrl = originalRequest.url();
                if (originalHttpUrl != null &&
                        originalHttpUrl.queryParameter("box_id") == null &&
                        appInitialData != null &&
                        checkUrlContainsInInitJson(appInitialData, originalHttpUrl)) {

                    HttpUrl url = originalHttpUrl.newBuilder()
                            .addQueryParameter("box_id", preferenceManager.getDeviceUniqueId())
                            .build();

                    Request request = originalRequest.newBuilder().url(url).build();
                    return chain.proceed(request);
                } else {
                    return chain.proceed(chain.request());
                }
            }
        };

        // Values are captured now; a later session change reaches requests only after the affected
        // client is rebuilt via resetClient and its getter.
        HashMap headerMaps = new HashMap<String ,String> ();
        if (preferenceManager.getSessionId() != null) {
            headerMaps.put("session-id", preferenceManager.getSessionId());
            OttLog.error(TAG, "Request header session id : [hidden]");
        }
        if (preferenceManager.getTenantCode() != null) {
            headerMaps.put("tenant-code", preferenceManager.getTenantCode());
        }
        headerMaps.put("box-id", preferenceManager.getDeviceUniqueId());

        // Application interceptors (logging, then addBoxId) run once per call, before redirects
        // and retries. Network interceptors (headers, then the cache rewrite, then Chucker with up
        // to 250000 bytes of content) run for each network exchange, so headers are reapplied on
        // redirects and Chucker records the request as finally sent. Responses served from the
        // cache skip the network interceptors.
        if (enableCache) {
            okClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(getInterceptor(headerMaps))
                    .connectTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                    .addNetworkInterceptor(provideCacheInterceptor())
                    .addInterceptor(logging)
                    .addInterceptor(addBoxId)
                    .addNetworkInterceptor(new ChuckerInterceptor.Builder(mContext)
                            .collector(new ChuckerCollector(mContext))
                            .maxContentLength(250000L)
                            .alwaysReadResponseBody(false)
                            .build())
                    .cache(provideCache())
                    .build();
        } else {
            // Same chain without the Cache-Control rewrite and without a disk cache.
            okClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(getInterceptor(headerMaps))
                    .connectTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .addInterceptor(addBoxId)
                    .addNetworkInterceptor(new ChuckerInterceptor.Builder(mContext)
                            .collector(new ChuckerCollector(mContext))
                            .maxContentLength(250000L)
                            .alwaysReadResponseBody(false)
                            .build())
                    .build();
        }
        // The returned client is now the one cancelAll targets.
        return okClient;

    }

    /**
     * The search URL is used whenever it is non-null, even if blank, unlike the guide, payment and
     * OTP getters, which also require non-blank text; otherwise the API URL is used.
     */
    public Retrofit getSearchClient() {

        if (ottSearchRetrofit == null) {

            String baseUrl = "";
            if (preferenceManager != null &&
                    preferenceManager.getAppInitialData() != null &&
                    preferenceManager.getAppInitialData().getSearch() != null &&
                    preferenceManager.getAppInitialData().getSearch() != null) {

                        baseUrl = preferenceManager.getAppInitialData().getSearch();

            }else if(preferenceManager != null &&
                    preferenceManager.getAppInitialData() != null &&
                    preferenceManager.getAppInitialData().getApi() != null) {
                    baseUrl = preferenceManager.getAppInitialData().getApi();
            }
            if(preferenceManager == null)
                OttLog.error(TAG, "getSearchClient - preferencemanager null");

            if(preferenceManager.getAppInitialData() == null)
                OttLog.error(TAG, "getSearchClient - preferencemanager Appinitial data is null");

            OttLog.error(TAG, "getSearchClient - baseurl :  "+baseUrl);

            ottSearchRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }else {
            if (preferenceManager.getSessionId() != null)
                OttLog.error(TAG, "Request header session id : [hidden]");
        }
        return ottSearchRetrofit;
    }

    /**
     * Never builds anything: returns the API client only after getApiClient has built it, and null
     * before that first call or after resetClient.
     */
    public Retrofit getOttClient() {

        if (ottRetrofit != null) {

            return ottRetrofit;

        } else {
            return null;
        }

    }

    /**
     * Takes the location URL whenever it is non-null, with no blank check, else the API URL.
     */
    public Retrofit getLocationClient() {

        if (ottLocationRetrofit == null) {

            String baseUrl = "";
            if (preferenceManager != null &&
                    preferenceManager.getAppInitialData() != null &&
                    preferenceManager.getAppInitialData().getLocation() != null) {
                baseUrl = preferenceManager.getAppInitialData().getLocation();
            }else if(preferenceManager != null &&
                    preferenceManager.getAppInitialData() != null &&
                    preferenceManager.getAppInitialData().getApi() != null){
                baseUrl = preferenceManager.getAppInitialData().getApi();
            }
            if(preferenceManager == null)
                OttLog.error(TAG, "getLocationClient - preferencemanager null");

            if(preferenceManager.getAppInitialData() == null)
            OttLog.error(TAG, "getLocationClient - preferencemanager Appinitial data is null");

            OttLog.error(TAG, "getLocationClient - baseurl :  "+baseUrl);

            ottLocationRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }

        return ottLocationRetrofit;
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    /**
     * Must be set before any client getter or getHttpClient runs; a new manager does not affect
     * clients already cached until resetClient.
     */
    public void setPreferenceManager(PreferenceManager preferenceManager) {
        this.preferenceManager = preferenceManager;
    }
    /**
     * Takes effect on the next request of every client built by getHttpClient, since the header
     * interceptor reads the field per request.
     */
    public void setTrueClientIP(String tClientIP) {
        this.mTrueClientIP = tClientIP;
    }
    /**
     * Takes the referral URL whenever it is non-null, with no blank check, else the API URL.
     */
    public Retrofit getReferrerClient() {

        if (ottInstallReferrerRetrofit == null) {

            String baseUrl = "";
            if (preferenceManager != null &&
                    preferenceManager.getAppInitialData() != null &&
                    preferenceManager.getAppInitialData().getReferralURL() != null) {

                baseUrl = preferenceManager.getAppInitialData().getReferralURL();
            }else if(preferenceManager != null &&
                    preferenceManager.getAppInitialData() != null &&
                    preferenceManager.getAppInitialData().getApi() != null){
                baseUrl = preferenceManager.getAppInitialData().getApi();
            }
            if(preferenceManager == null)
                OttLog.error(TAG, "getLocationClient - preferencemanager null");

            if(preferenceManager.getAppInitialData() == null)
                OttLog.error(TAG, "getLocationClient - preferencemanager Appinitial data is null");

            OttLog.error(TAG, "getLocationClient - baseurl :  "+baseUrl);

            ottInstallReferrerRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }

        return ottInstallReferrerRetrofit;
    }

    /**
     * Clears the per-service clients so each getter rebuilds with current preferences; it leaves
     * ottHeaderRetrofit, the retrofit field and okClient untouched and does not cancel calls in
     * flight.
     */
    public void resetClient(){
        ottRetrofit = null;
        ottSearchRetrofit = null;
        ottLocationRetrofit = null;

        ottInstallReferrerRetrofit = null;
        ottOTPRetrofit = null;
        ottPaymentRetrofit = null;
        ottGuideRetrofit = null;
        ottLocalNowRetrofit = null;

    }

}

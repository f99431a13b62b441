/*
 * Sets up process-wide state when the app starts and shares it through static fields and lazily
 * built singletons. onCreate registers the CleverTap notification handler and lifecycle callbacks
 * ahead of super.onCreate, builds the mireTix push client, subscribes to AppsFlyer deep links,
 * then fills the static context and instance, the OkHttp client, the Room offline DAO and the
 * night-mode default. The ExoPlayer download stack is created on first request and shared through
 * synchronized getters: one database provider, one download cache, one download manager and one
 * tracker. The data-source factories read from that cache. Deep links from AppsFlyer become a
 * local broadcast, and taps on mireTix notifications launch an activity.
 */
package com.evberen.ott;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;
import androidx.room.Room;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.clevertap.android.pushtemplates.PushTemplateNotificationHandler;
import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.ext.cronet.CronetDataSource;
import com.google.android.exoplayer2.ext.cronet.CronetUtil;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.miretix.NotificationHelperListener;
import com.miretix.NotificationWebViewListener;
import com.miretix.Payload;
import com.miretix.TokenReceivedListener;
import com.miretix.mireTix;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.database.OfflineDataBase;
import com.evberen.ott.interfaces.OfflineDao;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.ContextWrapper;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.user.Configs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import org.chromium.net.CronetEngine;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OTTApplication extends MultiDexApplication {
    private static final String DOWNLOAD_ACTION_FILE = "actions";
    /**
     * Subdirectory of getDownloadDirectory() that holds the SimpleCache used both for downloads
     * and for offline playback.
     */
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    private static final String DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions";
    private static final int MAX_SIMULTANEOUS_DOWNLOADS = 2;
    private static final boolean USE_CRONET_FOR_NETWORKING = true;

    public static boolean redirectingFromSignIn = false;

    //Application instance
    public static OTTApplication mInstance;
    /**
     * Application context stored in onCreate. It is null until then, so getContext,
     * initializeAnalytics and the cookie-aware factory see null if they are used before the
     * application is created.
     */
    public static Context context;
    /**
     * Static, so a single Cronet-backed factory is shared. getHttpDataSourceFactory builds it
     * lazily and leaves it null when no Cronet engine can be built.
     */
    private static HttpDataSource.Factory httpDataSourceFactory;

    public static ArrayList<Country> countries = new ArrayList<>();
    public static boolean updateFavorites = false;

    public static String sharedPath = "";
    public static String sharedPathTitle = "";
    public static boolean isEPGInternal= false;
    /** The app's links (the deep-link scheme) to a live channel and to a programme, which the bottom sheets share. */
    public static String LIVE_SHARE_SCHEME_URL = "ott://share/live";
    public static String VOD_SHARE_SCHEME_URL = "ott://share/vod";
    /**
     * Read from the portrait_only boolean resource in onCreate; it stays false until then.
     */
    public static boolean IS_MOBILE =false;

    /**
     * The default device UserAgent
     */
    protected String userAgent;


    /**
     * Replaced wholesale by setRecordDataTracker, while the getter hands out the live map itself.
     */
    private HashMap<String, Integer> recordingDataTracker = new HashMap<>();
    private HashMap<String, String> pageDataTracker = new HashMap<>();

    private OkHttpClient mHttpClient;
    public GoogleApiClient mGoogleApiClient;
    private String TAG = getClass().getSimpleName();

    /**
     * Last attribution map handed to onConversionDataSuccess, stored once that callback has
     * finished handling it.
     */
    Map<String, Object> conversionData = null;


    /**
     * Created on first use by getDatabaseProvider. The download index, the download manager and
     * the SimpleCache all share it, so they work against one database.
     */
    DatabaseProvider databaseProvider;
    private DownloadTracker downloadTracker;
    private DownloadManager downloadManager;
    private Cache downloadCache;
    private File downloadDirectory;

    private OfflineDao offlineDao;

    /**
     * @return Returns the Application instance
     */
    public static OTTApplication getInstance() {
        // Set in onCreate, so this returns null before the application is created.
        return mInstance;
    }

    public static Context getContext() {
        return context;
    }

    private int getSmallIcon() {
        // Picks the drawable notification icon below Lollipop (API 21) and the launcher mipmap
        // from then on. The result is handed to mireTix as the small icon.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                R.drawable.notification_icon : R.mipmap.ic_launcher;
    }

    /**
     * Chooses which analytics back ends to enable and passes the same flag set to both AnalyticsV2
     * and AnalyticsUtils, then optionally reads install-referrer data. It relies on the static
     * context, so it is only useful after onCreate has run.
     */
    public static void initializeAnalytics() {

        //******************* ALL ANALYTICS TO HAPPEN IN THIS METHOD ********************//
        //*****************************************************************************//

        boolean ENABLE_APPSFLYER = true;
        boolean ENABLE_CLEVERTAP = ClientConfiguration.ENABLE_CLEVERTAP;
        boolean ENABLE_FIREBASE = true;
        boolean ENABLE_MOENGAGE = false;

        // Starts from the built-in defaults: AppsFlyer and Firebase on, MoEngage off, and
        // CleverTap as ClientConfiguration says. These stand when no configs can be read.
        boolean supportclevertap = ENABLE_CLEVERTAP, supportappsflyer = ENABLE_APPSFLYER, supportfirebase = ENABLE_FIREBASE,supportmoengage = ENABLE_MOENGAGE;

        // When configs are available, each flag becomes true only if its config string, trimmed,
        // equals "true" ignoring case. So " TRUE " enables a back end, while null, empty, "yes" or
        // "1" disable it.
        if(context != null && ApiUtils.Companion.getUtilApplicationConfigs(context) !=null) {

            Log.e("OTTApplication","ott sdk instanc and application manager is available");

            Configs configs =ApiUtils.Companion.getUtilApplicationConfigs(context);
            supportappsflyer = configs.getSupportAppsFlyer()!=null && configs.getSupportAppsFlyer().trim().length() > 0 && configs.getSupportAppsFlyer().trim().equalsIgnoreCase("true")?true:false;
            // CleverTap's result is also written back to the static
            // ClientConfiguration.ENABLE_CLEVERTAP, so later readers of that flag see the server's
            // choice rather than the build default.
            if(configs.getSupportCleverTap()!=null && configs.getSupportCleverTap().trim().length() > 0 && configs.getSupportCleverTap().trim().equalsIgnoreCase("true")){

                supportclevertap = true;

                ClientConfiguration.ENABLE_CLEVERTAP = true;
            }else{
                supportclevertap = false;

                ClientConfiguration.ENABLE_CLEVERTAP = false;
            }
            supportfirebase = configs.getSupportFirebase()!=null && configs.getSupportFirebase().trim().length() > 0 && configs.getSupportFirebase().trim().equalsIgnoreCase("true")?true:false;
            supportmoengage = configs.getSupportMoengage()!=null && configs.getSupportMoengage().trim().length() > 0 && configs.getSupportMoengage().trim().equalsIgnoreCase("true")?true:false;

        }else{
            Log.e("OTTApplication","ott sdk instance and application manager is not available");
        }



        AnalyticsV2 mInstance = AnalyticsV2.getInstance();
        // The third argument is fixed at false for both instances, whatever the configs say.
        mInstance.init(context, supportfirebase, false, supportclevertap, supportappsflyer, supportmoengage);

        AnalyticsUtils mAnalyticsUtils = AnalyticsUtils.getInstance();
        mAnalyticsUtils.init(context, supportfirebase, false, supportclevertap, supportappsflyer, supportmoengage);

        // The install referrer is queried only when the build enables it and the helper reports
        // support on this device.
        if (ClientConfiguration.isInstallReferrer && InstallReferrerHelper.isInstallReferrerSupported(context)) {
            new InstallReferrerHelper(context).getInstallReferrerInfo();
        }
    }

    @Override
    public void onCreate() {
        // Registered first, ahead of super.onCreate and the rest of startup.
        CleverTapAPI.setNotificationHandler(new PushTemplateNotificationHandler());

        // Registering to ActivityLifecycle callbacks
        ActivityLifecycleCallback.register(this);

        super.onCreate();

        // Initialize mireTix
        HashMap<String, Object> customProperty = new HashMap<>();
        HashMap<String, String> nssoValue = new HashMap<>();
        nssoValue.put("enabled", "true");
        customProperty.put("nsso", nssoValue);
        // The push client is built with the three nested handlers below: token logging,
        // notification taps that open DeepLinkActivity, and landing URLs that open
        // WebViewActivity. Notifications are posted to a channel with id "default" named
        // "General".
        mireTix.initialize(this)
                .setTokenReceivedListener(new ExampleNotificationTokenHandler())
                .setNotificationReceiveListener(new ExampleNotificationHandler())
                .setLandingURLListener(new ExampleNotificationWebViewHandler())
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationChannel("default", "General")
                .setSmallIcon(getSmallIcon())
                .build();

        // Subscribes to AppsFlyer deep links. Every resolved link ends in goToOpenClass.
        setUpAppsFLyerDeepLinkListener();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // Stored statically for getContext, initializeAnalytics and the cookie persistor in
        // buildHttpDataSourceFactory(DefaultBandwidthMeter).
        context = getApplicationContext();

        mInstance = this;

        // Default user agent.
        userAgent = System.getProperty("http.agent");

        // Built with default settings. It is separate from the cookie-aware client that each
        // bandwidth-metered factory creates.
        mHttpClient = new OkHttpClient.Builder().build();

        IS_MOBILE = context.getResources().getBoolean(R.bool.portrait_only);

        // Opens the Room database "reeldrama-ott-db". On a schema version change with no
        // migration, fallbackToDestructiveMigration drops and recreates the tables, and the stored
        // offline rows are lost.
        offlineDao = Room.databaseBuilder(this, OfflineDataBase.class, "reeldrama-ott-db")
                .fallbackToDestructiveMigration().build().offlineDao();



        // Day mode is set only when the stored dayMode flag is true; otherwise night mode is
        // forced app-wide.
        if (Preferences.instance(this).getBooleanPreference("dayMode")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES
            );
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            getCacheDir().setReadOnly();

    }

    public OfflineDao getOfflineDao() {
        // Built in onCreate, so it is null before that.
        return offlineDao;
    }

    //Get Asynchronous download manager
    public DownloadManager getDownloadManager() {
        // Each call runs initDownloadManager, which builds only on the first call, so callers keep
        // getting the same manager.
        initDownloadManager();
        return downloadManager;
    }

    //Get Download Tracking Manager
    public DownloadTracker getDownloadTracker() {
        // Goes through the same lazy setup as getDownloadManager, so the tracker always belongs to
        // the returned manager.
        initDownloadManager();
        return downloadTracker;
    }

    //Asynchronous download manager
    private synchronized void initDownloadManager() {
        // The null check sits inside the synchronized method, so concurrent first calls build only
        // one manager. Since both objects are created in the same block, a non-null
        // downloadManager also means downloadTracker exists.
        if (downloadManager == null) {
            // The index uses the same database provider as the manager built below.
            DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(getDatabaseProvider());
            upgradeActionFile(DOWNLOAD_ACTION_FILE, downloadIndex, /* addNewDownloadsAsCompleted= */
                    false);
            upgradeActionFile(
                    DOWNLOAD_TRACKER_ACTION_FILE, downloadIndex, /* addNewDownloadsAsCompleted= */ true);
            // Downloads fetch through a plain DefaultHttpDataSource that carries the app user
            // agent. They write into the shared download cache and run on a pool of six worker
            // threads.
            downloadManager = new DownloadManager(
                    context,
                    getDatabaseProvider(),
                    getDownloadCache(),
                    buildHttpDataSourceFactory(),
                    Executors.newFixedThreadPool(6));

            // The tracker receives three things: the read-only cache factory for reading, the
            // Cronet factory (null when Cronet is unavailable), and the manager it observes.
            downloadTracker = new DownloadTracker(this,
                    buildDataSourceFactory(), getHttpDataSourceFactory(this), downloadManager);
        }
    }

    // Action files are not migrated
    private void upgradeActionFile(
            String fileName, DefaultDownloadIndex downloadIndex, boolean addNewDownloadsAsCompleted) {
    }

    private DatabaseProvider getDatabaseProvider() {
        // Lazily created without its own lock. Both callers, initDownloadManager and
        // getDownloadCache, are synchronized on this instance.
        if(databaseProvider == null)
            databaseProvider = new StandaloneDatabaseProvider(this);
        return databaseProvider;
    }

    //Managing downloaded data
    public DataSource.Factory buildDataSourceFactory() {
        // Wraps a DefaultDataSource, which uses the given HTTP factory for network URIs, inside a
        // cache reader. Downloaded content plays from the cache, and anything not cached is
        // fetched from the network.
        DefaultDataSource.Factory upstreamFactory =
                new DefaultDataSource.Factory(this, buildHttpDataSourceFactory());
        return buildReadOnlyCacheDataSource(upstreamFactory, getDownloadCache());
    }

    /**
     * Same as the no-argument version, but every network request carries sessionid and token
     * headers.
     */
    public DataSource.Factory buildDataSourceFactory(String sessionId, String token) {
        DefaultDataSource.Factory upstreamFactory =
                new DefaultDataSource.Factory(this, buildHttpDataSourceFactory(sessionId, token));
        return buildReadOnlyCacheDataSource(upstreamFactory, getDownloadCache());
    }

    //Asynchronous Http request creation
    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        // Builds a new factory on each call, with only the user agent set.
        return new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(String sessionId, String token) {
        // For example, sessionId "abc" makes every request from this factory send the header
        // sessionid: abc, alongside the token header.
        Map<String, String> requestProperties = new HashMap<>();
        requestProperties.put("sessionid", sessionId);
        requestProperties.put("token", token);
        return new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setDefaultRequestProperties(requestProperties);
    }

    private static CacheDataSource.Factory buildReadOnlyCacheDataSource(
            DataSource.Factory upstreamFactory, Cache cache) {
        // Uses the cache read-only: a null write sink means data fetched upstream is not stored.
        // FLAG_IGNORE_CACHE_ON_ERROR makes reads bypass the cache after a cache-related error.
        return new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setCacheWriteDataSinkFactory(null)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    private File getDownloadDirectory() {
        // Prefers app-specific external storage. getExternalFilesDir returns null when shared
        // storage is unavailable, and then internal storage is used. The first choice is cached
        // for the life of the process.
        if (downloadDirectory == null) {
            downloadDirectory = getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = getFilesDir();
            }
        }
        return downloadDirectory;
    }


    /**
     * Each setLocale helper sets the process-wide default Locale, which affects later
     * locale-sensitive formatting, then passes the context and locale to ContextWrapper.wrap. This
     * one uses fr-SN, the next pt-BR, and the last en-US.
     */
    public static void setLocaleFrench(Context context) {
        Locale locale = new Locale("fr", "SN");
        Locale.setDefault(locale);
        ContextWrapper.wrap(context, locale);
    }

    public static void setLocalePortuguese(Context context) {
        Locale locale = new Locale("pt", "BR");
        Locale.setDefault(locale);
        ContextWrapper.wrap(context, locale);
    }

    public static void setLocaleEnglish(Context context) {
        Locale locale = new Locale("en", "US");
        Locale.setDefault(locale);
        ContextWrapper.wrap(context, locale);
    }


    /**
     * Synchronized lazy build of the shared Cronet factory. When CronetUtil.buildCronetEngine
     * returns null, null is returned and the next call tries again. A null context returns the
     * current value without building anything.
     */
    public synchronized HttpDataSource.Factory getHttpDataSourceFactory(Context context) {
        if (httpDataSourceFactory == null && context != null) {
            CronetEngine cronetEngine = CronetUtil.buildCronetEngine(context.getApplicationContext());
            if (cronetEngine != null) {
                // Cronet work runs on a single-thread executor created once, together with the
                // factory.
                httpDataSourceFactory = new CronetDataSource.Factory(cronetEngine, Executors.newSingleThreadExecutor()).setUserAgent(userAgent);
            }
        }
        return httpDataSourceFactory;
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Unlike buildDataSourceFactory(), this path has no cache. It uses the OkHttp factory with
        // the bandwidth meter, so playback can measure throughput.
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Cookies are held in memory by SetCookieCache and persisted in SharedPreferences, so they
        // survive restarts. Each call builds a new OkHttpClient and jar over the same stored
        // cookies. It reads the static context, so it needs onCreate to have run.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        return new OkHttpDataSourceFactory(new OkHttpClient.Builder().cookieJar(cookieJar).build(), userAgent, bandwidthMeter);
    }


    public synchronized Cache getDownloadCache() {
        // SimpleCache allows only one instance per directory in a process, so the cache is created
        // once and reused. NoOpCacheEvictor evicts nothing, so downloaded content stays until it
        // is removed.
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return downloadCache;
    }



    /**
     * Returns the live map, so changes made through it are seen by every holder.
     */
    public HashMap<String, Integer> getRecordDataTracker() {
        return recordingDataTracker;
    }

    /**
     * Only the reference is swapped. Anyone still holding the previous map keeps that old map.
     */
    public void setRecordDataTracker(HashMap<String, Integer> dataTracker) {
        recordingDataTracker = dataTracker;
    }

    public HashMap<String, String> getPageDataTracker() {
        return pageDataTracker;
    }

    public void setPageDataTracker(HashMap<String, String> dataTracker) {
        pageDataTracker = dataTracker;
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    public void setGoogleApiClient(GoogleApiClient client) {
        this.mGoogleApiClient = client;
    }

    public void setUpAppsFLyerDeepLinkListener() {
        AppsFlyerLib appsFlyerInstance = AppsFlyerLib.getInstance();

        appsFlyerInstance.setAppInviteOneLink("");

        // Resolves a route name from the link and broadcasts it. An ERROR status returns at once.
        // Any other status carries on, and a null DeepLink is caught below when toString throws,
        // which ends the call. The route is deep_link_value, or class_name when that is null or
        // empty. If both are empty, nothing is sent.
        appsFlyerInstance.subscribeForDeepLink(new DeepLinkListener() {

            @Override
            public void onDeepLinking(@NonNull DeepLinkResult deepLinkResult) {
                String deepLinkValue = null;
                if (deepLinkResult.getStatus() == DeepLinkResult.Status.FOUND) {
                    DeepLink deepLink = deepLinkResult.getDeepLink();
                    if (deepLink != null) {
                        deepLinkValue = deepLink.getDeepLinkValue();
                        CustomLog.e(TAG, " aper deeplink value : " + deepLinkValue);
                    }
                } else if (deepLinkResult.getStatus() == DeepLinkResult.Status.ERROR) {
                    DeepLinkResult.Error dlError = deepLinkResult.getError();

                    String error = dlError.toString();


                    CustomLog.e(TAG, "There was an error getting Deep Link data: " + error);
                    return;
                }

                // Read again outside the FOUND branch, so NOT_FOUND results also reach the null
                // check below.
                DeepLink deepLinkObj = deepLinkResult.getDeepLink();

                // A null deepLinkObj throws a NullPointerException here, which is treated as no
                // data.
                try {
                    CustomLog.e(TAG, "The DeepLink data is: " + deepLinkObj.toString());
                } catch (Exception e) {
                    CustomLog.e(TAG, "DeepLink data came back null");
                    return;
                }



                if (deepLinkObj.isDeferred()) {
                    CustomLog.e(TAG, "This is a deferred deep link");
                } else {
                    CustomLog.e(TAG, "This is a direct deep link");
                }

                try {
                    deepLinkValue = deepLinkObj.getDeepLinkValue();
                    // For example, a deep_link_value of "movies" routes directly. An empty value
                    // falls back to the class_name parameter instead.
                    if (deepLinkValue != null && !deepLinkValue.equals("")) {
                        CustomLog.e(TAG, "The DeepLink will route to: " + deepLinkValue);
                    } else {
                        CustomLog.e(TAG, "deep_link_value returned null");
                        // could be an older version of our link:
                        deepLinkValue = deepLinkObj.getStringValue("class_name");

                        if (deepLinkValue != null && !deepLinkValue.equals("")) {
                            CustomLog.e(TAG, "class_name is " + deepLinkValue + ". This is an old link");
                        } else {
                            CustomLog.e(TAG, "could not find class name");
                            return;
                        }

                        CustomLog.e(TAG, "The DeepLink will route to: " + deepLinkValue);
                    }
                } catch (Exception e) {
                    CustomLog.e(TAG, "There's been an error: " + e.toString());
                    return;
                }

                // goToOpenClass sends only the serialized DeepLink, so receivers read the route
                // from its JSON.
                String finalDeepLinkValue = deepLinkValue;
                DeepLink finalDeepLinkObj = deepLinkObj;
                goToOpenClass(finalDeepLinkValue,finalDeepLinkObj);

            }
        });


        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            /* Returns the attribution data */
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Logs every attribute before any decision is made.
                for (String attrName : conversionData.keySet())
                    CustomLog.e(TAG, "Conversion attribute: " + attrName + " = " + conversionData.get(attrName));

                /* Expected attribute name 'af_status' values:
                - Non-organic => install was attributed to a media source
                - Organic => install was not attributed to a media source
                 */
                if (conversionData.get("af_status").toString().equals("Organic")) {
                    /* Customer First Launch
                    Expected attribute name 'is_first_launch' values:
                    - true => user's first launch
                    - false => user's not first launch
                     */
                    if (conversionData.get("is_first_launch").toString().equals("true")) {
                        CustomLog.e(TAG, "Conversion: First Launch");
                        // A first launch whose data has class_name but no deep_link_value is
                        // routed from here. class_name is copied into deep_link_value, the map is
                        // converted to a DeepLink, and it is sent like a live deep link. When
                        // deep_link_value is present, the deep-link callback handles it instead.
                        if (conversionData.containsKey("class_name")){
                            if (conversionData.containsKey("deep_link_value")) {
                                CustomLog.e(TAG, "onConversionDataSuccess: Link contains deep_link_value, deep linking with UDL");
                            }else {
                                conversionData.put("deep_link_value", conversionData.get("class_name"));
                                String finalDeepLinkValue = (String) conversionData.get("class_name");
                                // mapToDeepLinkObject can return null, and then the broadcast goes
                                // out without the JSON extra.
                                DeepLink finalDeepLinkObj = mapToDeepLinkObject(conversionData);
                                goToOpenClass(finalDeepLinkValue,finalDeepLinkObj);
                            }
                        }
                    } else {
                        CustomLog.e(TAG, "Conversion: Not First Launch");
                    }
                } else {
                    CustomLog.e(TAG, "Conversion: This is an organic install.");
                }
                // Stored after handling, so it includes any class_name copied into deep_link_value
                // above.
                OTTApplication.this.conversionData = conversionData;
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                CustomLog.e(TAG, "error getting conversion data: " + errorMessage);
            }

            /* Called only when a Deep Link is opened */
            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                // Only logs each attribute; nothing is routed from here.
                for (String attrName : conversionData.keySet()) {
                    CustomLog.e(TAG, "onAppOpenAttribution: This is fake call.");
                    CustomLog.e(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                CustomLog.e(TAG, "error onAttributionFailure : " + errorMessage);
            }

        };
    }
    /**
     * Serializes the map to JSON with Gson, parses that into a JSONObject and builds the DeepLink
     * with DeepLink.values. Returns null when parsing fails.
     */
    public DeepLink mapToDeepLinkObject(Map<String, Object> mapObject) {
        Gson gson = new Gson();
        String mapObjecstr = gson.toJson(mapObject);
        try {
            JSONObject myJSONObj = new JSONObject(mapObjecstr);
            return DeepLink.values(myJSONObj);
        } catch (JSONException e) {
            CustomLog.e(TAG, "Error when converting map to DeepLink object: " + e.toString());
            return null;
        }

    }

    private void goToOpenClass(String className, DeepLink deepLinkObj) {
        // The APPSFLYER_DATA action is delivered only within this process through
        // LocalBroadcastManager. The DeepLink goes into the pref_key_appsflyer_obj extra as Gson
        // JSON and is also saved as the appsflyer_data preference, which outlasts the broadcast.
        Intent offerIntent = new Intent("APPSFLYER_DATA");
        if (deepLinkObj != null) {
            Gson gson = new Gson();

            String jsonDeeplinkObj = gson.toJson(deepLinkObj);
            offerIntent.putExtra("pref_key_appsflyer_obj", jsonDeeplinkObj);
            Preferences.instance(this).setStringPreference("appsflyer_data", jsonDeeplinkObj);
        }
        offerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(offerIntent);

    }

    public boolean useExtensionRenderers() {
        return false;
    }

    /**
     * Only logs the push token.
     */
    static class ExampleNotificationTokenHandler implements TokenReceivedListener {

        @Override
        public void onTokenReceived(String tokens) {
            CustomLog.d("mireTixExample", "tokens = " + tokens);
        }
    }

    /**
     * Non-static so it can call the application's launchDeepLinkActivityWithIntent.
     */
    class ExampleNotificationHandler implements NotificationHelperListener {
        @Override
        public void onNotificationOpened(String msg) {
            try {
                JSONObject jsonObj = new JSONObject(msg);
                // getString throws a JSONException when actionType is absent. It is caught and
                // printed below, so nothing opens.
                String actionType = jsonObj.getString("actionType");
                CustomLog.d("mireTixExample", "jsonObj = " + msg);

                // Action types "0", "1" and "2" all open DeepLinkActivity the same way; any other
                // value is ignored.
                if (actionType.equalsIgnoreCase("0")) {
                    launchDeepLinkActivityWithIntent(jsonObj);
                } else if (actionType.equalsIgnoreCase("1")) {
                    launchDeepLinkActivityWithIntent(jsonObj);
                } else if (actionType.equalsIgnoreCase("2")) {
                    launchDeepLinkActivityWithIntent(jsonObj);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNotificationReceived(Payload payload) {
            CustomLog.d("mireTixExample", "payload = " + payload.getTitle());
        }
    }

    /**
     * Opens WebViewActivity with the URL under both the openURL and WEB_URL keys, a notification
     * source and a Notifications title. A null URL opens nothing.
     */
    class ExampleNotificationWebViewHandler implements NotificationWebViewListener {

        @Override
        public void onWebView(String weburl) {
            if (weburl != null) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                // The activity is started from the application context rather than an activity, so
                // it needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("openURL", weburl);
                intent.putExtra(NavigationConstants.WEB_URL, weburl);
                intent.putExtra("load_fragment", NavigationConstants.NAV_FROM_NOTIFICATION);

                intent.putExtra(NavigationConstants.TITLE, "Notifications");
                startActivity(intent);
            }
        }
    }

    /**
     * additionalData holds JSON as a string, so it is parsed and launchurl is copied across, with
     * a blank launchurl sent as an empty string. For example, additionalData {"launchurl":"  "}
     * gives launchurl "". Without additionalData the activity opens with no launchurl extra.
     */
    private void launchDeepLinkActivityWithIntent(JSONObject jsonObject) {
        Intent intent = new Intent(getApplicationContext(), DeepLinkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (jsonObject.has("additionalData")) {
            try {
                String str = jsonObject.getString("additionalData");

                JSONObject additionalDataJsonObj = (JSONObject) new JSONTokener(str).nextValue();
                if (additionalDataJsonObj != null && additionalDataJsonObj.has("launchurl")) {
                    String launchurl = additionalDataJsonObj.getString("launchurl");
                    launchurl = launchurl != null && launchurl.trim().length() > 0 ? launchurl : "";
                    intent.putExtra("launchurl", launchurl);
                }

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        startActivity(intent);
    }

}

/*
 * Collects static helpers that the screens call: marker and text formatting, share intents,
 * country and mobile-number handling, guide times, recording requests, and the offline download
 * tables. Every database read and write of the download helpers goes through one single-thread
 * executor, and DownloadManager calls are posted to the main thread. Tasks therefore run in the
 * order submitted, and a blocking read waits for earlier writes. GetOfflineDataAsyncTask and
 * getOfflineItemPathList both run syncOfflineDownloads, which reconciles the started-download
 * table with the download index and fills the finished-download table.
 */
package com.evberen.ott.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.evberen.ott.BuildConfig;
import com.evberen.ott.enums.PosterType;
import android.widget.Toast;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ott.models.AdsResponse;
import com.evberen.ott.models.BottomDataModel;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.LocationInfo;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.database.OfflineDownloadColumns;
import com.evberen.ott.database.OfflineDownloadsListEntity;
import com.evberen.ott.database.WithoutInternetOfflineDownloadsEntity;
import com.evberen.ott.interfaces.OfflineDao;
import com.evberen.ott.models.UserWatchData;
import com.evberen.ott.player.detail.MetaInfoFragment;
import com.evberen.ott.player.detail.UpNextFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.player.offlinedownload.OfflineDownloadListFragment;
import com.evberen.ottsdk.model.User;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Helpers the screens share for showing server data.
 */
public class UiUtils {

    /**
     * Shows a marker on its view: the marker's value as text, in its colours where the server
     * gives them (hex without the leading '#', as "FF0000").
     */
    public static void setMarker(Card.Marker marker, TextView view, Context context) {
        // An empty colour keeps whatever colour the view already had, so a reused view keeps an
        // earlier marker's colour.
        view.setText(marker.getValue());
        if (!TextUtils.isEmpty(marker.getBgColor())) {
            // Color.parseColor throws IllegalArgumentException unless the hex has 6 or 8 digits,
            // and that exception is not caught here.
            view.setBackgroundColor(Color.parseColor("#" + marker.getBgColor()));
        }
        if (!TextUtils.isEmpty(marker.getTextColor())) {
            view.setTextColor(Color.parseColor("#" + marker.getTextColor()));
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a record or stop-record marker of the card at path. Its value is the request URL, then
     * after a comma the label to show.
     */
    public static void setMarker(Card.Marker marker, TextView view, String path, Context context) {
        setMarker(marker, view, context);
        String value = marker.getValue();
        // Example: "REQ,Record now" shows "Record now". Everything after the first comma is kept
        // whole, and a value without a comma stays as the first overload set it.
        // onRecordItemClicked sends the part before the comma.
        if (value != null && value.contains(",")) {
            view.setText(value.substring(value.indexOf(',') + 1).trim());
        }
    }

    /** The analytics key the app is built with. */
    public static String getak() {
        return Constants.ak;
    }

    /** A time in milliseconds as the day it falls on, as "25/12/2026". */
    public static String getDateFormat(Long millis) {
        // This uses the default locale and time zone. A null millis fails on unboxing.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(millis));
    }

    /** Whether the player opens in landscape; the splash screen resets it at each start. */
    public static boolean showLandscapePlayer = false;
    /** How many times an OTP may be sent again, and after how many seconds, unless the server's features say otherwise. */
    public static int resendOtpCount = 3;
    public static int resendOtpTimerInSecs = 30;
    /** The reference id of a sign-up that waits for its OTP. */
    public static int signupReferenceId;

    /** A dimension resource in whole pixels. */
    public static int getDimension(Resources resources, int dimenId) {
        // getDimension gives a float in pixels and the cast drops the fraction, so 10.7 becomes
        // 10.
        return (int) resources.getDimension(dimenId);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }

    /**
     * Sets the flags the server's configuration decides: ads in each slot where the configuration
     * names an ad unit.
     */
    public static void updateConfigFlags() {
        // Without the SDK or its configuration, the flags keep their previous values.
        if (OttSDK.getInstance() == null || OttSDK.getInstance().getApplicationManager() == null
                || OttSDK.getInstance().getApplicationManager().getAppConfigurations() == null) {
            return;
        }
        com.evberen.ottsdk.model.user.Configs configs = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
        // Example: if only a VMAP id is set, showPlayerAds and showAds become true, and banner and
        // interstitial ads stay false.
        Configurations.showBannerAds = !TextUtils.isEmpty(configs.getBannerAdUnitIdAndroid());
        Configurations.showPlayerAds = !TextUtils.isEmpty(configs.getBannerAdUnitIdPlayerAndroid()) || !TextUtils.isEmpty(configs.getAdVmapId());
        Configurations.showInterstitialAds = !TextUtils.isEmpty(configs.getInterstitialStaticPopup());
        Configurations.showAds = Configurations.showBannerAds || Configurations.showPlayerAds || Configurations.showInterstitialAds;
    }

    /** The build type the SDK asks the server's data for. */
    public static String getTenantBuildType(Context context) {
        // The context is not read; the value is fixed when the app is built.
        return BuildConfig.BUILD_TYPE;
    }

    /** Nothing for a release build, else the build type in brackets, shown after the version. */
    public static String getTenantServerType(Context context) {
        String type = getTenantBuildType(context);
        // The comparison ignores case, so "Release" also yields "", while "debug" yields "
        // (debug)".
        return "release".equalsIgnoreCase(type) ? "" : " (" + type + ")";
    }

    /** This install's id for the player analytics, made once and kept in the preferences. */
    public static String getPlayerAnalyticsClientId(Context context) {
        Preferences preferences = Preferences.instance(context);
        String id = preferences.getStringPreference("player_analytics_client_id");
        // An empty stored value is replaced as well. Once written, the same id comes back on every
        // later call.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            preferences.setStringPreference("player_analytics_client_id", id);
        }
        return id;
    }

    /** How many cards of this card's kind a grid row holds: three portrait or square posters, else two. */
    public static int getSpanCount(Card card, Activity activity) {
        switch (PosterType.getPosterType(card.getCardType())) {
            case ROLLER_POSTER:
            case SHEET_POSTER:
            case SQUARE_POSTER:
            case CIRCLE_POSTER:
            case ICON_POSTER:
                return 3;
            default:
                return 2;
        }
    }

    /** The names of the comma-separated language codes, by the app's content languages. */
    public static String getLangName(String codes) {
        // Without the SDK or its application manager, each code comes back trimmed, as it is.
        List<ContentLanguage> languages = OttSDK.getInstance() == null || OttSDK.getInstance().getApplicationManager() == null
                ? null : OttSDK.getInstance().getApplicationManager().getContentLanguages();
        List<String> names = new ArrayList<>();
        // Example: "hi, xx" with only hi known, as Hindi, gives "Hindi, xx". Codes match ignoring
        // case, and the first matching language wins.
        for (String code : codes.split(",")) {
            String name = code.trim();
            if (languages != null) {
                for (ContentLanguage language : languages) {
                    if (language.getCode().equalsIgnoreCase(name)) {
                        name = language.getName();
                        break;
                    }
                }
            }
            names.add(name);
        }
        return TextUtils.join(", ", names);
    }

    /** The UUID of a DRM scheme by its name ("widevine", "playready", "clearkey") or UUID text. */
    /** The DRM scheme's UUID ("widevine", "playready", "clearkey" or a UUID); others are refused. */
    public static UUID getDrmUuid(String scheme) throws ParserException {
        // ExoPlayer's Util.getDrmUuid matches the three names ignoring case. Otherwise it parses
        // the text as a UUID and yields null when that fails.
        UUID uuid = Util.getDrmUuid(scheme);
        if (uuid == null) {
            throw ParserException.createForMalformedManifest("Unsupported drm type: " + scheme, null);
        }
        return uuid;
    }

    public static String encode(String value) {
        try {
            // This is form encoding: a space becomes "+" and "&" becomes "%26".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The web address of a card or page: the site URL, then its path. */
    public static String constructShareUrl(Object contentItem) {
        // An object that is neither a Card nor a ContentPage, or that lacks a target or page info,
        // gives an empty path, so the result is the site URL ending in "/".
        String path = contentItem instanceof Card && ((Card) contentItem).getTarget() != null
                ? ((Card) contentItem).getTarget().getPath()
                : contentItem instanceof ContentPage && ((ContentPage) contentItem).getPageInfo() != null
                ? ((ContentPage) contentItem).getPageInfo().getPath() : "";
        String siteUrl = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getSiteURL();
        // A slash is added only when the site URL lacks one, so "S" and "S/" with path "p" both
        // give "S/p".
        return siteUrl + (siteUrl.endsWith("/") ? "" : "/") + path;
    }

    /** Shares the text, with the image when it is a bitmap, through the apps the user picks. */
    public static void prepareShareIntent(Context context, Object image, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        if (image instanceof Bitmap) {
            // insertImage stores the bitmap as a new image in the shared media store and returns
            // its content URI as text, or null. On null, only the text is shared.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), (Bitmap) image, "share", null);
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                // The type changes only once the stream is attached, so receivers get the text and
                // the image together.
                intent.setType("image/*");
            }
        }
        context.startActivity(Intent.createChooser(intent, null));
    }

    /** Turns the view half a turn back, as a collapsed "more" arrow. */
    public static void rotateAnticlockwise(Activity activity, View view) {
        // The target is the current angle minus 180, so two calls reach -360. A call during a
        // running turn starts from the in-between angle.
        view.animate().rotation(view.getRotation() - 180).setDuration(200).start();
    }

    /** A duration in milliseconds as "H:MM:SS", or "MM:SS" under an hour. */
    public static String milliSec2String(long millis) {
        // Example: 3,725,000 ms is 3725 s, giving "1:02:05", while 65,000 ms gives "01:05".
        // Locale.US keeps the digits ASCII.
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A link in a text ("more", "collapse"), drawn without an underline, bold where asked. */
    public abstract static class MySpannable extends ClickableSpan {
        private final boolean isUnderline;

        public MySpannable(boolean isUnderline) {
            this.isUnderline = isUnderline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(isUnderline);
            ds.setFakeBoldText(true);
        }
    }

    // account
    /** Told when countryCodeList has fetched the countries. */
    public interface CountryCodeListener {
        void onCountryCodeResponseReceived();
    }

    /**
     * Fetches the countries into the application's list (OTTApplication.countries, which the
     * country code fields offer), then tells the listener; a failure leaves them as they were.
     */
    public static void countryCodeList(CountryCodeListener listener) {
        // On success the list is replaced before the listener runs. On failure the listener is
        // never called, so a screen waiting on it hears nothing.
        OttSDK.getInstance().getApplicationManager().getCountriesList(new AppManager.AppManagerCallback<List<Country>>() {
            @Override
            public void onSuccess(List<Country> response) {
                OTTApplication.countries.clear();
                OTTApplication.countries.addAll(response);
                listener.onCountryCodeResponseReceived();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }
        });
    }

    /**
     * Puts the ISD code ("+91") of the country at position into the field; position -1 takes the
     * country the user is in (by IP). The field is left as it is when there is no such country.
     */
    public static void getCountryText(FragmentActivity activity, TextInputEditText field, int position) {
        Country country = null;
        // Example: position 2 takes the third fetched country, and -1 takes the IP country. Any
        // other value, or a list not yet fetched, leaves the field unchanged.
        if (position >= 0 && position < OTTApplication.countries.size()) {
            country = OTTApplication.countries.get(position);
        } else if (position == -1) {
            country = userCountry();
        }
        if (country != null) {
            field.setText("+" + country.getIsdCode());
        }
    }

    /** The country the user is in (by IP) among the fetched countries, or null. */
    private static Country userCountry() {
        Country country = null;
        LocationInfo.IpInfo ipInfo = OttSDK.getInstance().getPreferenceManager().getIpInfo();
        // There is no break, so when several countries share the IP code the last one wins. With
        // no IP info, nothing matches.
        for (Country c : OTTApplication.countries) {
            if (ipInfo != null && c.getCode().equalsIgnoreCase(ipInfo.getCountryCode())) {
                country = c;
            }
        }
        return country;
    }

    /**
     * A mobile number as the sign-in sends it: typed without a country code, the ISD code of the
     * user's country (the sign-in's default) joined to the digits, "9876543210" as "919876543210";
     * typed with "+" and its own code, that code once, "+919876543210" as "919876543210".
     */
    public static String countryMobileNumber(String mobile) {
        // A leading "+" after trimming means the number already carries its code, so no prefix is
        // added.
        if (mobile.trim().startsWith("+")) {
            return ValidationUtils.checkNumber(mobile.trim());
        }
        Country country = userCountry();
        // With no IP country among the fetched ones, the typed number goes on without a prefix,
        // and this branch does not trim it.
        return ValidationUtils.checkNumber((country == null ? "" : country.getIsdCode()) + mobile);
    }

    // guide
    /** The bottom sheet templates last fetched, flattened for the sheet, by template code. */
    public static HashMap<String, BottomDataModel> mCommonTemplateHashMap = new HashMap<>();

    /** The bottom sheet templates as last fetched. */
    public static List<BottomTemplate> commonBottomTemplates = new ArrayList<>();

    /** A programme's start in epoch milliseconds, or -1 when its markers lack a number. */
    public static long getEventStartTime(EPGProgramsData.Program program) {
        // Every level is null-checked, and parseTime also gives -1, so one sentinel covers both a
        // missing marker and non-numeric text. DateUtils.isPastProgram(-1) is true, so a caller
        // that passes the value on treats such a programme as over.
        if (program == null || program.getDisplay() == null || program.getDisplay().getMarkers() == null
                || program.getDisplay().getMarkers().getStartTime() == null) {
            return -1;
        }
        return parseTime(program.getDisplay().getMarkers().getStartTime().getValue());
    }

    /** A programme's end in epoch milliseconds, or -1 when its markers lack a number. */
    public static long getEventEndTime(EPGProgramsData.Program program) {
        if (program == null || program.getDisplay() == null || program.getDisplay().getMarkers() == null
                || program.getDisplay().getMarkers().getEndTime() == null) {
            return -1;
        }
        return parseTime(program.getDisplay().getMarkers().getEndTime().getValue());
    }

    private static long parseTime(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    // ads
    /** The configured welcome popup from its JSON. */
    public static AdsResponse getAdObjectFromString(String adsJson) {
        // Gson gives null for null input and throws JsonSyntaxException on malformed JSON.
        return new Gson().fromJson(adsJson, AdsResponse.class);
    }

    // player
    /** The offline database is read and written off the main thread, one task at a time. */
    private static final ExecutorService OFFLINE_DB_EXECUTOR = Executors.newSingleThreadExecutor();
    /** The download manager is used on the main thread only, where the app made it. */
    private static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());

    /**
     * Loads the signed-in user's downloads for the details page (every download, with the progress
     * of running ones) or, for the up-next panel, the finished downloads other than the one at
     * path; then hands them to the fragment (the downloads page takes the same as up-next when it
     * is shown in the up-next panel).
     */
    public static class GetOfflineDataAsyncTask extends AsyncTask<Void, Void, List<OfflineDownloadData>> {
        /**
         * The reference is weak, so a task that outlives its fragment does not keep it in memory;
         * onPostExecute then drops the result.
         */
        private final WeakReference<Fragment> fragment;
        private final String path;
        private final boolean upNext;
        /**
         * These initialisers run in the constructor, so the user id and the progress snapshot are
         * taken on the thread that creates the task. runningProgress expects that to be the main
         * thread.
         */
        private final DownloadManager downloadManager = OTTApplication.getInstance().getDownloadManager();
        private final String userId = loggedUserId();
        private final Map<String, String> runningProgress = runningProgress();

        public GetOfflineDataAsyncTask(Fragment fragment, String path, boolean upNext, Activity activity) {
            this.fragment = new WeakReference<>(fragment);
            this.path = path;
            this.upNext = upNext;
        }

        @Override
        protected List<OfflineDownloadData> doInBackground(Void... voids) {
            List<OfflineDownloadData> list = new ArrayList<>();
            for (OfflineDownloadData data : syncOfflineDownloads(OTTApplication.getInstance().getOfflineDao(), downloadManager, userId, runningProgress)) {
                // A null in-progress flag counts as finished. Example for up-next at path "a": a
                // finished "b" is kept, while a finished "a" and a running "c" are not.
                boolean finished = !Boolean.TRUE.equals(data.getDownloadInProgress());
                if (!upNext || (finished && !data.getPath().equalsIgnoreCase(path))) {
                    list.add(data);
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<OfflineDownloadData> list) {
            Fragment target = fragment.get();
            if (target == null || !target.isAdded()) {
                return;
            }
            // Fragments of any other type receive nothing.
            if (target instanceof UpNextFragment) {
                ((UpNextFragment) target).updateOfflineDownloadsList(list);
            } else if (target instanceof MetaInfoFragment) {
                ((MetaInfoFragment) target).updateOfflineList(list);
            } else if (target instanceof OfflineDownloadListFragment) {
                ((OfflineDownloadListFragment) target).updateOfflineList(list);
            }
        }
    }

    /** Keeps a started download's metadata so that downloads can be listed without a connection. */
    public static void insertIntoWithOutInternetOfflineDB(FragmentActivity activity, WithoutInternetOfflineDownloadsEntity entity) {
        OfflineDao dao = OTTApplication.getInstance().getOfflineDao();
        OFFLINE_DB_EXECUTOR.execute(() -> {
            // Any existing row for the target path turns the write into an update rather than a
            // second insert.
            if (dao.getOfflineDownloadsListWithoutInternet(entity.getTargetPath()).isEmpty()) {
                dao.insert(entity);
            } else {
                dao.update(entity);
            }
        });
    }

    /** True when the user has a finished download of the content at path. */
    public static boolean checkPathExitInOfflineDownload(FragmentActivity activity, String path, String userId) {
        OfflineDao dao = OTTApplication.getInstance().getOfflineDao();
        try {
            // submit().get() blocks the caller until every earlier database task has run, so on
            // the main thread it waits behind any queued writes.
            return OFFLINE_DB_EXECUTOR.submit(() -> {
                // It reads the finished-download table, where syncOfflineDownloads adds a row once
                // a download completes. Rows of other users give false.
                for (OfflineDownloadsListEntity entity : dao.getOfflineDownload(path)) {
                    if (userId.equals(entity.getUserId())) {
                        return true;
                    }
                }
                return false;
            }).get();
        } catch (ExecutionException | InterruptedException e) {
            CustomLog.e("UiUtils", "checkPathExitInOfflineDownload: " + e);
            return false;
        }
    }

    /** Signing out removes the user's downloads: the files, and their rows of both tables. */
    public static void deleteContentOnSignout(OTTApplication app, String userId) {
        // The rows of both tables are deleted on the executor, while the download removals are
        // posted to the main thread and run after this method returns.
        OfflineDao dao = app.getOfflineDao();
        DownloadManager downloadManager = app.getDownloadManager();
        OFFLINE_DB_EXECUTOR.execute(() -> {
            for (WithoutInternetOfflineDownloadsEntity entity : dao.getOfflineDownloadsListWithoutInternet()) {
                if (userId.equals(entity.getUserId())) {
                    removeDownload(downloadManager, entity.getTargetPath());
                    dao.delete(entity);
                }
            }
            for (OfflineDownloadsListEntity entity : dao.getOfflineDownloadsList()) {
                if (userId.equals(entity.getUserId())) {
                    removeDownload(downloadManager, entity.getTargetPath());
                    dao.delete(entity);
                }
            }
        });
    }

    /**
     * Rebuilds the list of finished downloads from the downloads started and the download index,
     * once (the "greendaoDB_Version" preference marks it done).
     */
    public static void getOfflineItemPathList(Activity activity) {
        String userId = loggedUserId();
        OfflineDao dao = OTTApplication.getInstance().getOfflineDao();
        DownloadManager downloadManager = OTTApplication.getInstance().getDownloadManager();
        // This is taken on the calling thread before the task is queued, since runningProgress is
        // read on the main thread.
        Map<String, String> running = runningProgress();
        OFFLINE_DB_EXECUTOR.execute(() -> {
            syncOfflineDownloads(dao, downloadManager, userId, running);
            // The preference is set only after the sync returns, so a sync that throws leaves it
            // unset.
            Preferences.instance(activity).setBooleanPreference("greendaoDB_Version", true);
        });
    }

    /**
     * Kept for the app's local continue-watching and recently-watched lists. The app holds no such
     * list any more (the server keeps them; removeFromContinueWatchList and HomeFragment's local
     * cards are what is left of it, and OfflineDataBase has no table for it), so nothing is stored.
     */
    public static void insertIntoDB(Activity activity, UserWatchData data, long time, String userId, String section, String path) {
        // CustomLog.d writes only in debug builds, so in a release build this method has no
        // effect.
        CustomLog.d("UiUtils", section + " not kept locally: " + path);
    }

    public static void insertIntoRecentWatchDB(Activity activity, UserWatchData data, long time, String userId, String section, String path) {
        insertIntoDB(activity, data, time, userId, section, path);
    }

    private static String loggedUserId() {
        User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
        // The id is empty when nobody is signed in. Rows are compared with equals, so an empty id
        // matches only rows stored with an empty id.
        return user == null || user.getUserId() == null ? "" : "" + user.getUserId();
    }

    /**
     * The user's downloads, brought in line with the download index: a running download carries
     * its progress (from runningProgress, by target path, else from the index), a finished one is listed on the downloads page, and one that failed, was
     * removed or has expired is deleted with its rows.
     */
    private static List<OfflineDownloadData> syncOfflineDownloads(OfflineDao dao, DownloadManager downloadManager, String userId,
                                                                  Map<String, String> runningProgress) {
        List<OfflineDownloadData> list = new ArrayList<>();
        for (WithoutInternetOfflineDownloadsEntity entity : dao.getOfflineDownloadsListWithoutInternet()) {
            // Rows of other users are left untouched.
            if (!userId.equals(entity.getUserId())) {
                continue;
            }
            Download download;
            try {
                download = downloadManager.getDownloadIndex().getDownload(entity.getTargetPath());
            } catch (IOException e) {
                CustomLog.e("UiUtils", "download index: " + e);
                // An unreadable index skips the row for this pass without deleting it.
                continue;
            }
            // Expiry is judged by the device clock, not by DateHelper's server time.
            boolean expired = entity.getExpiryTime() != null && entity.getExpiryTime() < System.currentTimeMillis();
            // Preparing means the tracker knows the path but the index does not yet; such a row is
            // kept rather than deleted.
            boolean preparing = download == null && runningProgress.containsKey(entity.getTargetPath());
            // A row is deleted when it is not in the index and not tracked, when its download
            // failed, or when it has expired, even while preparing. The row goes,
            // deleteOfflineDownload is called with its path, and the index removal is posted to
            // the main thread.
            if ((download == null && !preparing) || (download != null && download.state == Download.STATE_FAILED) || expired) {
                removeDownload(downloadManager, entity.getTargetPath());
                dao.delete(entity);
                dao.deleteOfflineDownload(new String[]{entity.getPath()});
                continue;
            }
            OfflineDownloadData data = toOfflineDownloadData(entity);
            // preparing is tested first because download is null in that case. Any index state
            // other than completed, such as queued or stopped, falls to the running branch.
            if (!preparing && download.state == Download.STATE_COMPLETED) {
                data.setDownloadInProgress(false);
                data.setDownloadedPercentage("100");
                // The stored row is rewritten only while it still says in progress, so later
                // passes find it already marked and skip the write.
                if (Boolean.TRUE.equals(entity.getDownloadInProgress())) {
                    entity.setDownloadInProgress(false);
                    entity.setDownloadedPercentage("100");
                    dao.update(entity);
                }
                // There is one finished-list row per path: it is copied only when none exists, so
                // repeated syncs add no duplicates.
                if (dao.getOfflineDownload(entity.getPath()).isEmpty()) {
                    OfflineDownloadsListEntity listed = new OfflineDownloadsListEntity();
                    copyColumns(entity, listed);
                    dao.insert(listed);
                }
            } else {
                // When preparing, runningProgress holds a non-null value for the path, so the
                // index fallback only runs with a non-null download. The tracker's value wins over
                // the index. getPercentDownloaded gives -1 (C.PERCENTAGE_UNSET) when the progress
                // is unknown, which the max turns into "0.0".
                String percentage = runningProgress.get(entity.getTargetPath());
                data.setDownloadInProgress(true);
                // A download still being prepared is not in the index yet; it has its tracked "0".
                data.setDownloadedPercentage(percentage != null
                        ? percentage : String.valueOf(Math.max(download.getPercentDownloaded(), 0)));
            }
            list.add(data);
        }
        return list;
    }

    private static void removeDownload(DownloadManager downloadManager, String id) {
        MAIN_THREAD.post(() -> downloadManager.removeDownload(id));
    }

    /**
     * The progress of the downloads started and not yet over, by target path ("0" while one is
     * still being prepared); read on the main thread.
     */
    private static Map<String, String> runningProgress() {
        Map<String, String> progress = new HashMap<>();
        // Null progress becomes "0". When two entries share one target path, the later entry's
        // value is kept.
        for (int i = 0; i < DownloadTracker.offlineDownloadDataList.size(); i++) {
            OfflineDownloadData data = DownloadTracker.offlineDownloadDataList.valueAt(i);
            progress.put(data.getTargetPath(), data.getDownloadedPercentage() == null ? "0" : data.getDownloadedPercentage());
        }
        return progress;
    }

    private static OfflineDownloadData toOfflineDownloadData(OfflineDownloadColumns entity) {
        // Progress flags, expiry and size are not copied here; syncOfflineDownloads sets the
        // progress on every row it returns.
        OfflineDownloadData data = new OfflineDownloadData();
        data.setTargetPath(entity.getTargetPath());
        data.setPath(entity.getPath());
        data.setTitle(entity.getTitle());
        data.setSubTitle(entity.getSubTitle());
        data.setImageUrl(entity.getImageUrl());
        data.setCode(entity.getCode());
        data.setSiteUrl(entity.getSiteUrl());
        data.setLicenseUrl(entity.getLicenseUrl());
        data.setUserId(entity.getUserId());
        data.setContentDuration(entity.getContentDuration());
        data.setIsDRM(entity.getIsdrm());
        return data;
    }

    private static void copyColumns(OfflineDownloadColumns from, OfflineDownloadColumns to) {
        // Every column is copied, progress and expiry included, so the finished-list row carries
        // the source row's values as they stand at the time of copying.
        to.setTargetPath(from.getTargetPath());
        to.setUserId(from.getUserId());
        to.setImageUrl(from.getImageUrl());
        to.setTitle(from.getTitle());
        to.setSubTitle(from.getSubTitle());
        to.setPath(from.getPath());
        to.setCode(from.getCode());
        to.setSiteUrl(from.getSiteUrl());
        to.setExpiryTime(from.getExpiryTime());
        to.setContentSize(from.getContentSize());
        to.setContentDuration(from.getContentDuration());
        to.setDownloadedPercentage(from.getDownloadedPercentage());
        to.setDownloadInProgress(from.getDownloadInProgress());
        to.setLicenseUrl(from.getLicenseUrl());
        to.setIsdrm(from.getIsdrm());
    }

    // record
    /**
     * The guide's recording marks (30 recorded, 31 recording, 32 scheduled) and a card's record
     * button (40 record, 41 stop recording); null for another code.
     */
    public static String getRecordConfigTexts(int code) {
        // Example: 31 maps to R.string.record_recording, while 33 finds no match, so the id stays
        // 0 and the result is null.
        int id = code == 30 ? R.string.record_recorded : code == 31 ? R.string.record_recording
                : code == 32 ? R.string.record_scheduled : code == 40 ? R.string.record
                : code == 41 ? R.string.record_stop : 0;
        return id == 0 ? null : OTTApplication.getInstance().getString(id);
    }

    /**
     * Uses the same code table as getRecordConfigTexts.
     */
    public static String getRecordButtonTexts(int code) {
        return getRecordConfigTexts(code);
    }

    /**
     * A record option's label: record or stop, the programme's title, and the option's kind (the
     * "type" parameter of its request, such as episode or series) when it names one.
     */
    public static String getRecordOptionsText(String option, String title, boolean recording) {
        // When recording is true the text of code 40 is used, otherwise that of 41. A null title
        // becomes empty, and trim drops the trailing space.
        String text = (getRecordConfigTexts(recording ? 40 : 41) + " " + (title == null ? "" : title)).trim();
        // Example: the option "req?type=series" adds " (series)", while an option with no type
        // parameter leaves the text as it is.
        String type = Uri.parse(option.trim()).getQueryParameter("type");
        return type == null ? text : text + " (" + type + ")";
    }

    /**
     * A card's record button: asks to record (or stop recording) the programme, sends the
     * request of its record marker (the first of its options, its action turned to the opposite
     * of the last one sent for this card) and turns the button to what it does next.
     */
    public static void onRecordItemClicked(Object item, int position, View view, int actionType,
                                           FragmentActivity activity, HomeFragment fragment) {
        // Only a Card shown in a TextView and carrying markers is handled; anything else returns
        // without a dialog.
        if (!(item instanceof Card) || !(view instanceof TextView) || ((Card) item).getDisplay().getMarkers() == null) {
            return;
        }
        Card card = (Card) item;
        String request = null;
        boolean record = false;
        // The first record or stoprecord marker wins. Its value up to the first comma is the
        // request, and the rest is the label that setMarker shows.
        for (Card.Marker marker : card.getDisplay().getMarkers()) {
            if ("record".equalsIgnoreCase(marker.getMarkerType()) || "stoprecord".equalsIgnoreCase(marker.getMarkerType())) {
                record = "record".equalsIgnoreCase(marker.getMarkerType());
                request = marker.getValue().split(",")[0];
                break;
            }
        }
        if (request == null) {
            return;
        }
        String path = card.getTarget().getPath();
        // The tracker holds 1 after a record request has succeeded for this path and 0 after a
        // stop, and when present it overrides the marker's choice.
        Integer last = OTTApplication.getInstance().getRecordDataTracker().get(path);
        if (last != null) {
            // Example: a "record" marker with action=1, but a tracker value of 1, gives action=0
            // and a stop dialog. Only the literal text action=0 or action=1 is swapped; a request
            // without it is sent unchanged.
            request = last == 1 ? request.replace("action=1", "action=0") : request.replace("action=0", "action=1");
            record = last != 1;
        }
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("msg2", record ? "record" : "stoprecord");
        dataMap.put("msg1", activity.getString(record ? R.string.record_confirmation : R.string.stoprecord_confirmation, card.getDisplay().getTitle()));
        // These are copies for the anonymous listener, which can only capture effectively final
        // locals.
        String finalRequest = request;
        boolean finalRecord = record;
        NavigationUtils.showDialog(activity, DialogType.RECORD, dataMap, new DialogListener() {
            @Override
            public void itemClicked(boolean isPositive, int which, HashMap<String, String> data) {
                // Choice 0 ends without a request, and isPositive is not read.
                if (which == 0) {
                    return;
                }
                fragment.showProgress(true);
                OttSDK.getInstance().getMediaManager().updateRecording(finalRequest, new MediaCatalogManager.MediaCatalogCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        fragment.showProgress(false);
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        ((TextView) view).setText(getRecordButtonTexts(finalRecord ? 41 : 40));
                        OTTApplication.getInstance().getRecordDataTracker().put(path, finalRecord ? 1 : 0);
                        ((MainActivity) activity).refreshPager();
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        // A failed request leaves the button and the tracker as they were.
                        fragment.showProgress(false);
                        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void itemClicked(boolean isPositive, int which, int value) {
            }
        });
    }
}

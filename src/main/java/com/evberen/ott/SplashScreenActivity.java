/*
 * Runs the app's startup sequence. It reads any deep link or notification target from the
 * launching intent, starts the OTT SDK asynchronously and plays a bundled welcome video or shows a
 * logo. It then decides between an update prompt, a country block screen, the user profiles
 * screen, the Play Store or MainActivity. SDK initialization leads to navigateMainActivity, then
 * checkAppUpdate (possibly via getLocationInfo), and finally launchHomeScreen. The video and the
 * service chain run in parallel and meet in launchHomeScreen through the shared playCompleted and
 * servicesCompleted flags. Whichever of the two finishes last performs the actual navigation.
 */
package com.evberen.ott;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appsflyer.AppsFlyerLib;
import com.clevertap.android.sdk.interfaces.OnInitCleverTapIDListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.appupdate.InAppUpdate;
import com.evberen.ott.appupdate.InAppUpdateListener;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.CustomDialogFragment;
import com.evberen.ott.fragments.ErrorFragment;
import com.evberen.ott.fragments.IntroFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.systemfeatures.Features;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Splash activity that owns the startup routing. It also implements FragmentCallback so hosted
 * fragments can call back into it.
 */
public class SplashScreenActivity extends BaseActivity implements FragmentCallback {

    /**
     * Static so the SDK handle set during startup stays reachable. navigateMainActivity assigns
     * it; launchHomeScreen fills it only when it is still null.
     */
    public static OttSDK mOttSDK;
    static {
        // Runs once at class load, before any layout is inflated, so vector drawables can be used
        // from resources on older platform versions through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private String TAG = this.getClass().getSimpleName();
    /**
     * Two-flag rendezvous. playCompleted becomes true when the welcome video ends, fails or is
     * skipped. servicesCompleted becomes true when launchHomeScreen is reached while still waiting
     * on the video. Navigation happens only once both conditions are satisfied.
     */
    private boolean playCompleted = false, servicesCompleted = false;
    InAppUpdate mInAppUpdate;
    /**
     * Playback position in milliseconds, saved in onPause and onStop and used by onStart and
     * onResume to resume the video where it stopped.
     */
    private int videoSeekPosition = 0;

    private ProgressBar progressBar;
    private VideoView videoView;
    /**
     * Set true in onCreate. Cleared when there is no bundled video, when a shared path is present,
     * or when the user taps skip. While false, launchHomeScreen no longer waits for the video.
     */
    private boolean showWelcomeVideo = false;
    /**
     * True only when the target came from the launchurl extra. This lets a Play Store URL from a
     * notification be opened directly.
     */
    private boolean isComingFromNotification = false;
    private TextView skip;
    ImageView top_left_design, bottom_right_design, splashLogo;
    private Preferences preferences;
    private Dialog dialog;
    /**
     * -1 means no external user id has been read yet. It is replaced inside the CleverTap ID
     * callback when the logged user has one.
     */
    private Long userOTTSMSId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // On non-mobile builds the orientation lock is released before super.onCreate, so the
        // first layout is not forced into a fixed orientation.
        if (!OTTApplication.IS_MOBILE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        // Reset on every cold start so no landscape player state carries over from an earlier
        // session.
        UiUtils.showLandscapePlayer = false;

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);

        top_left_design = findViewById(R.id.top_left_design);

        bottom_right_design = findViewById(R.id.bottom_right_design);

        splashLogo = (ImageView) findViewById(R.id.lottie_view);

        skip = findViewById(R.id.skip_text);

        showWelcomeVideo = true;
        preferences = Preferences.instance(this);
        // Clears the update flag from a previous launch. checkAppUpdate sets it again when an
        // optional update is found.
        preferences.setAppUpdateAvailable(false);
        if (preferences!=null)
            preferences.setBooleanPreference("CLEAR_EPG_FILTER_PREFERENCES", true);

        // After sign-out or reset, the SDK, video and deep-link steps are skipped. Setting
        // playCompleted first lets launchHomeScreen pass its video gate immediately.
        if(getIntent().getExtras() != null && (getIntent().getExtras().getBoolean("signout") || getIntent().getExtras().getBoolean("reset"))) {
            playCompleted = true;
            launchHomeScreen();
        } else {
            // Order matters here. sharedPath must be filled before showWelcomeLogoOrVideo, because
            // a non-empty path suppresses the video. The SDK is started before the video so both
            // run concurrently.
            getShareIntentData();
            initSDK();
            showWelcomeLogoOrVideo();
        }
    }

    /**
     * Left empty so titles passed as Strings are not applied to this screen.
     */
    @Override
    public void setTitle(String title) {

    }

    /**
     * Syncs the device time zone with the server. It acts only when a time zone was stored before
     * and it differs from the current device zone, e.g. a stored "Asia/Kolkata" against a device
     * "Europe/London". The Joda default zone is switched at once, but the local preference is
     * updated only after the server accepts it. A failed request leaves the old value, so the next
     * call tries again.
     */
    private void updateTimeZone() {
        String deviceTimeZonePreference = preferences.getStringPreference("timezone");
        TimeZone timeZone = TimeZone.getDefault();
        final String newTimeZoneID = timeZone.getID();
        if (deviceTimeZonePreference != null && !deviceTimeZonePreference.equalsIgnoreCase(newTimeZoneID)) {
            final org.joda.time.DateTimeZone jodaTimeZone = org.joda.time.DateTimeZone.forTimeZone(timeZone);
            org.joda.time.DateTimeZone.setDefault(jodaTimeZone);
            OttSDK.getInstance().getUserManager().updateUserPreference("timezone", newTimeZoneID, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String status) {
                    preferences.setStringPreference("timezone", newTimeZoneID);
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                }
            });
        }
    }

    /**
     * A relative name is resolved against the process working directory before the existence
     * check. Passing an absolute path checks that exact file.
     */
    public boolean isFilePresent(String fileName) {
        String path = new File(fileName).getAbsolutePath();
        File file = new File(path);
        return file.exists();
    }

    /**
     * Fills OTTApplication.sharedPath and sharedPathTitle from the launching intent. Both are
     * reset first so a stale target from an earlier launch is never reused. An http URL containing
     * ".html" is kept whole. Otherwise the payload extra becomes the title, and either the VIEW
     * data or the launchurl extra supplies the path.
     */
    private void getShareIntentData() {
        String path = "";
        OTTApplication.sharedPath = "";
        OTTApplication.sharedPathTitle = "";
        Intent intent=getIntent();
        if (intent != null) {
            String action = intent.getAction();
            Uri data = intent.getData();

            if (data!=null && data.toString()!=null && data.toString().startsWith("http") && data.toString().contains(".html")){
                OTTApplication.sharedPath = data.toString();
            }else {
                OTTApplication.sharedPathTitle = intent.getStringExtra("payload");

                if (data!=null && action!=null && action.equalsIgnoreCase(Intent.ACTION_VIEW)) {

                    /* onelink deep links */
                    String host = data.getHost();
                    // Hosts matching these checks are not parsed as paths. sharedPath gets a fixed
                    // marker value that downstream routing recognises instead.
                    if (host!=null && host.trim().length() >  0 && (host.contains("watcho.onelink.me") || host.contains("open")))
                        OTTApplication.sharedPath = "watchoonelink";
                    else {

                        // Path normalisation example: "/sharedLink/movie/123" loses "sharedLink/"
                        // to become "/movie/123", and the leading slash is dropped below to give
                        // "movie/123". A null path becomes an empty string.
                        path = data.getPath();
                        if (path!=null && path.contains("sharedLink/")) {
                            path = path.replace("sharedLink/","");
                        }

                        if (path!=null && path.startsWith("/")) {
                            OTTApplication.sharedPath = path.replaceFirst("/", "");
                        } else {
                            OTTApplication.sharedPath = path != null ? path : "";
                        }
                        CustomLog.e(TAG, "path=" + data.getPath());

                        // Returns early so the launchurl branch is never considered for VIEW
                        // intents that carry data.
                        return;
                    }
                } else if (intent.hasExtra("launchurl")) {
                    // The notification flag is set only here. launchHomeScreen uses it to decide
                    // whether a Play Store URL may be opened externally.
                    isComingFromNotification = true;
                    path = intent.getStringExtra("launchurl");
                    OTTApplication.sharedPath = path;
                }
            }




        }
    }

    /**
     * Shows the update dialog fragment. An IllegalStateException, typically from showing after the
     * activity state is saved, falls back without a dialog. A forced update then ends the app with
     * a toast. An optional update just continues to the home routing.
     */
    private void showDialog(DialogType dialogType, HashMap dataMap, boolean forceUpdate, DialogListener dialogListener) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            DialogFragment dialogFragment = CustomDialogFragment.newInstance(DialogType.APP_UPDATE, dataMap, dialogListener);
            fragmentManager.beginTransaction().add(dialogFragment, "appupdate");
            fragmentManager.beginTransaction().commitAllowingStateLoss();
            dialogFragment.show(fragmentManager, "appupdate");
        } catch (IllegalStateException e) {
            if (forceUpdate) {
                Toast.makeText(this, getResources().getString(R.string.updateapp), Toast.LENGTH_LONG).show();
                finish();
            } else {
                launchHomeScreen();
            }
        }
    }

    /**
     * Despite its name, this method starts the service chain through navigateMainActivity and
     * plays nothing.
     */
    void playWelcomeVideo() {
        navigateMainActivity();
    }

    /**
     * Plays the given URI and wires both ways the video can end into the launchHomeScreen
     * rendezvous. If the services finished first, servicesCompleted is already true and the end of
     * the video triggers navigation.
     */
    void playWelcomeVideoOnStart(String videoPath) {

        videoView.setVisibility(View.VISIBLE);
        videoView.setKeepScreenOn(true);
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playCompleted = true;
                if (servicesCompleted) {
                    launchHomeScreen();
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // An error counts as finished playback so startup is never stuck waiting for a
                // video that cannot play. The logo replaces the video only while services are
                // still running.
                playCompleted = true;
                videoView.setVisibility(View.GONE);
                if (splashLogo != null && !servicesCompleted) {
                    splashLogo.setVisibility(View.VISIBLE);
                }
                if (servicesCompleted)
                    launchHomeScreen();

                // For error code 1 a welcome video file in the app's private files directory is
                // deleted. The bundled raw resource being played is not affected.
                switch (what) {
                    case 1:     //corrupted video, so try to delete it
                        String destFileName = "welcome_video_" + "" + ".mp4";
                        File destDirectory = new File(OTTApplication.getContext().getFilesDir().getAbsolutePath() + "/");
                        File destfile = new File(destDirectory, destFileName);
                        destfile.delete();
                        break;
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener. Without it launchHomeScreen could run twice.
                return true;
            }
        });

        videoView.start();
    }

    /**
     * Requests fresh user info from the SDK and discards the result. The NullPointerException
     * catch covers mOttSDK not being set yet.
     */
    private void fetchLatestUserinfo() {
        try {

            mOttSDK.getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User response) {

                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                }
            });

        } catch (NullPointerException ignored) {
            //if mOttSDK is not initialized
        }
    }



    /**
     * Entry point of the service chain after SDK init succeeds. It links the CleverTap id to
     * AppsFlyer, fires the user-info and country requests, then starts the update check, which
     * ends in launchHomeScreen. It returns at once if the activity is already finishing, so a late
     * SDK callback cannot navigate.
     */
    private void navigateMainActivity() {
        if (isFinishing())
            return;
        progressBar.setVisibility(View.VISIBLE);

        mOttSDK = OttSDK.getInstance();

         /* CleverTap and Appsflyer integration */
         if (AnalyticsV2.getInstance()!=null && AnalyticsV2.getInstance().getCleverTapInstance()!=null) {
            AnalyticsV2.getInstance().getCleverTapInstance().getCleverTapID(new OnInitCleverTapIDListener() {
                @Override
                public void onInitCleverTapID(String cleverTapID) {
                    CustomLog.e(TAG, "clevertap id : " + cleverTapID);
                    // The CleverTap id becomes the AppsFlyer customer user id, so events from both
                    // SDKs can be matched. This happens asynchronously, whenever CleverTap reports
                    // its id.
                    AppsFlyerLib.getInstance().setCustomerIdAndLogSession(cleverTapID, getApplicationContext());
                    User user = ApiUtils.Companion.getUtilPreferenceManager(SplashScreenActivity.this).getLoggedUser();
                    if (user != null && user.getExternalUserId() != null) {
                        // The logged user's external id is attached to AppsFlyer as additional
                        // data under "ott_sms_id". If no user is logged in, the field keeps -1 and
                        // nothing is sent.
                        userOTTSMSId = user.getExternalUserId();
                        if (userOTTSMSId != null) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("ott_sms_id", userOTTSMSId);
                            AppsFlyerLib.getInstance().setAdditionalData(map);
                        }
                    }
                }
            });

            // Tells AppsFlyer not to hold its session start until a customer id is set, because
            // the id may arrive late or never.
            AppsFlyerLib.getInstance().waitForCustomerUserId(false);
        }

        fetchLatestUserinfo();
        getCountriesList();
        // Only checkAppUpdate continues the flow. The two calls before it run in parallel and
        // their callbacks do nothing here.
        checkAppUpdate();
    }

    private void getCountriesList() {
        ApiUtils.Companion.getUtilApplicationManager(this).getCountriesList(new AppManager.AppManagerCallback<List<Country>>() {
            @Override
            public void onSuccess(List<Country> response) {
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }
        });
    }

    /**
     * Show Version Update Dialog.
     */

    private void showVersionUpdateDialog(boolean forceUpdate, final String updateMessage) {
        // Hides the spinner because the dialog takes over the screen. Each branch builds the same
        // keys: msg1 is the title, msg2 is the server text or a default string when that text is
        // null or empty, and forceupdate is a Boolean.
        progressBar.setVisibility(View.GONE);
        final HashMap dataMap = new HashMap<>();
        if (forceUpdate) {
            dataMap.put("msg1", getResources().getString(R.string.f_update_title));
            if (updateMessage != null && updateMessage.length() > 0) {
                dataMap.put("msg2", updateMessage);
            } else {
                dataMap.put("msg2", getResources().getString(R.string.f_update_desc));
            }
            dataMap.put("forceupdate", Boolean.TRUE);
            showDialog(DialogType.APP_UPDATE, dataMap, forceUpdate, new DialogListener() {

                @Override
                public void itemClicked(boolean signupSuccess, int Flag, int position) {

                }

                @Override
                public void itemClicked(boolean signupSuccess, int status, HashMap data) {
                    // In the listener, status 0 means the user declined. For a forced update that
                    // closes the app. Any other status opens the store listing and closes.
                    if (status == 0) {
                        finish();
                    } else {
                        doAppUpgrade();
                        finish();
                    }
                }
            });
        } else {
            dataMap.put("msg1", getResources().getString(R.string.update_title));
            if (updateMessage != null && updateMessage.length() > 0) {
                dataMap.put("msg2", updateMessage);
            } else {
                dataMap.put("msg2", getResources().getString(R.string.update_desc));
            }
            dataMap.put("forceupdate", Boolean.FALSE);
            showDialog(DialogType.APP_UPDATE, dataMap, forceUpdate, new DialogListener() {
                @Override
                public void itemClicked(boolean signupSuccess, int Flag, int position) {

                }

                @Override
                public void itemClicked(boolean signupSuccess, int status, HashMap data) {
                    // Declining an optional update is allowed, so startup simply continues to the
                    // home routing.
                    if (status == 0) {
                        launchHomeScreen();
                    } else {
                        doAppUpgrade();
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Final routing step, called from the video callbacks, the skip button, the update checks and
     * some failure paths. The first block is the video gate. While a welcome video is showing and
     * no shared path is pending, the first caller only records servicesCompleted and hides the
     * logo and spinner. It returns until playCompleted is also true; the video callback then calls
     * back in.
     */
    private void launchHomeScreen() {
        if (showWelcomeVideo && OTTApplication.sharedPath.trim().isEmpty()) {
            servicesCompleted = true;
            skip.setVisibility(View.GONE);
            splashLogo.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (!playCompleted) {
                progressBar.setVisibility(View.GONE);
                return;
            }
        }
        progressBar.setVisibility(View.GONE);
        // Checked after the gate so a second caller arriving after navigation has started does
        // nothing.
        if (isFinishing())
            return;
        UiUtils.updateConfigFlags();
        Configurations.updateClientConfigurations();
        Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(this);
        CustomLog.d("myDownloads","enableOfflineDownloads " + configs.getEnableOfflineDownloads());
        // Offline downloads are enabled only when both the local Configurations flag and the
        // server config string "true" (any case) allow it. A null or other server value stores
        // false.
        if(Configurations.enableOfflineDownloads && configs.getEnableOfflineDownloads() != null && configs.getEnableOfflineDownloads().equalsIgnoreCase("true")) {
            preferences.setEnableOfflineDownload(Boolean.TRUE);
        } else {
            preferences.setEnableOfflineDownload(Boolean.FALSE);
        }

        // Builds the allowed country list. "IN,US" splits into two entries, while "IN" alone
        // becomes a one-element array. Entries are compared exactly as split, without trimming. A
        // null list leaves count at 0, which disables the restriction.
        String allowedCountries = configs.getAllowedCountriesList();
        String[] allowedRegions = null;
        if (allowedCountries != null) {
            if (allowedCountries.contains(",")) {
                allowedRegions = allowedCountries.split(",");
            } else {
                allowedRegions = new String[1];
                allowedRegions[0] = allowedCountries;
            }
        }

        int count = 0;
        boolean present = false;
        if (allowedRegions != null)
            count = allowedRegions.length;

        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(this);
        // The IP country code falls back to an empty string when the preference manager, IP info
        // or code is missing. The comparison below then cannot match any real entry.
        String ip_country_code = (preferenceManager != null && preferenceManager.getIpInfo() != null && preferenceManager.getIpInfo().getCountryCode() != null) ? preferenceManager.getIpInfo().getCountryCode() : "";
        for (int i = 0; i < count; i++) {
            if (ip_country_code.equalsIgnoreCase(allowedRegions[i])) {
                present = true;
                break;
            }
        }

        // The block applies only when a list exists and has no case-insensitive match. For
        // example, IP "us" passes with list "IN,US", but an empty IP code with list "IN" shows the
        // ErrorFragment and stops here without leaving the splash activity.
        if (!present && count > 0) { //show error

            Fragment newFragment = new ErrorFragment();
            Bundle args = new Bundle();
            args.putString(NavigationConstants.NAV_FROM, "CountryRestriction");
            args.putString(NavigationConstants.ERROR_MESSAGE, getString(R.string.content_not_available_in_your_country));
            newFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).replace(R.id.into_frame, newFragment).commitAllowingStateLoss();
        } else {    //might be loggedin user or not loggedin
            // mOttSDK is normally set in navigateMainActivity. This covers entry paths such as
            // sign-out or reset that skip it.
            if (mOttSDK == null)
                mOttSDK = ApiUtils.Companion.getOTTSdkInstance(this);

            //loged in user check
            User user = preferenceManager != null ? preferenceManager.getLoggedUser() : null;
            Features features = null;
            if (preferenceManager != null && preferenceManager.getSystemFeaturesData() != null && preferenceManager.getSystemFeaturesData().getSystemFeatures() != null)
                features = preferenceManager.getSystemFeaturesData().getSystemFeatures();
            // Profile support requires the nested flag to read "true" after trimming, any case.
            // The max profile limit is copied only when present and non-blank, and it is parsed
            // with Integer.parseInt. Once set, IS_USER_PROFILES_SUPPORTED is never cleared in this
            // method.
            if (features != null &&
                    features.getUserprofiles() != null &&
                    features.getUserprofiles().getFields() != null &&
                    features.getUserprofiles().getFields().getIsUserprofilesSupported() != null &&
                    features.getUserprofiles().getFields().getIsUserprofilesSupported().trim().equalsIgnoreCase("true")) {

                if (features.getUserprofiles().getFields().getMaxProfileLimit() != null && !features.getUserprofiles().getFields().getMaxProfileLimit().trim().isEmpty()) {
                    Constants.MAX_PROFILES_LIMIT = Integer.parseInt(features.getUserprofiles().getFields().getMaxProfileLimit());
                }
                Constants.IS_USER_PROFILES_SUPPORTED = true;
            }


            if (features != null &&
                    features.getGlobalsettings() != null &&
                    features.getGlobalsettings().getFields() != null &&
                    features.getGlobalsettings().getFields().getIsMobileSupported() != null &&
                    features.getGlobalsettings().getFields().getIsMobileSupported().trim().equalsIgnoreCase("true")) {

                // These client flags are only ever set to true here. A false or missing server
                // value leaves any earlier value in place.
                ClientConfiguration.isShowMobileField = true;
            }
            if (features != null &&
                    features.getGlobalsettings() != null &&
                    features.getGlobalsettings().getFields() != null &&
                    features.getGlobalsettings().getFields().getIsEmailSupported() != null &&
                    features.getGlobalsettings().getFields().getIsEmailSupported().trim().equalsIgnoreCase("true")) {

                ClientConfiguration.isShowEmailField = true;
            }

            if (features != null &&
                    features.getParentalcontrol() != null &&
                    features.getParentalcontrol().getFields() != null &&
                    features.getParentalcontrol().getFields().getPin_expiry_duration_in_sec_client() != null) {

                // The server gives seconds and the stored constant holds milliseconds. For
                // example, "300" becomes 300000L.
                Constants.afterDarkExpiryInSeconds = Long.parseLong(features.getParentalcontrol().getFields().getPin_expiry_duration_in_sec_client()) * 1000L;
            }



            // For a logged user, Crashlytics is tagged with the user id. When profiles are
            // supported the profile picker takes over and the deep-link routing below is skipped.
            if (user != null) {
                if (user != null && user.getUserId() != null) { //reset userid in firebase
                    OttLog.error(TAG,"setting userid to firebase " + user.getUserId());
                    FirebaseCrashlytics.getInstance().setUserId("" + user.getUserId());
                }
                if (Constants.IS_USER_PROFILES_SUPPORTED) { //we need to show the userprofile screen
                    launchUserProfilesPage();
                    return;
                }
            }
            // With no shared target, MainActivity opens with the splashscreen extra, and both
            // initial-launch states do the same.
            if (OTTApplication.sharedPath.isEmpty()) {
                if (preferenceManager != null && !preferenceManager.getInitialLaunch()) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("splashscreen",true);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("splashscreen",true);
                    startActivity(intent);
                    finish();
                }
            } else if (isComingFromNotification && OTTApplication.sharedPath.startsWith("http") && OTTApplication.sharedPath.contains("play.google.com")) {
                // Only notification targets that are http URLs containing play.google.com go to an
                // external VIEW intent. Any other shared path opens MainActivity flagged
                // fromdeeplink, which reads the path from OTTApplication.sharedPath.
                Intent playstoreintent = new Intent(Intent.ACTION_VIEW, Uri.parse(OTTApplication.sharedPath));
                startActivity(playstoreintent);
                finish();
            } else {


                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("fromdeeplink",true);
                intent.putExtra("splashscreen",true);
                startActivity(intent);

                finish();
            }
        }
    }

    /**
     * Opens the profile picker screen through LoadScreenActivity, marked as coming from the intro
     * flow, and removes the splash from the back stack.
     */
    private void launchUserProfilesPage() {
        Intent intent = new Intent(this, LoadScreenActivity.class);
        intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.USER_PROFILES);
        intent.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.FROM_INTRO);
        startActivity(intent);
        finish();
    }

    /**
     * Used by checkAppUpdate when no client info is cached. It requests location info for this
     * tenant and product on the "android" platform. A response carrying client info re-enters
     * checkAppUpdate. A missing client info or a failure clears the update flag or goes straight
     * to home routing.
     */
    private void getLocationInfo() {
        ApiUtils.Companion.getUtilApplicationManager(this).getLocationInfo(mOttSDK.getPreferenceManager().getTenantCode(), mOttSDK.getPreferenceManager().getProductCode(), "android", new AppManager.AppManagerCallback<LocationInfo>() {
            @Override
            public void onSuccess(LocationInfo response) {
                if (response != null && response.getClientInfo() != null) {
                    checkAppUpdate();
                    return;
                } else {
                    preferences.setAppUpdateAvailable(false);
                    launchHomeScreen();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                launchHomeScreen();
            }
        });
    }

    /**
     * Compares the server's version number with this build's versionCode. A higher server version
     * with update type 1 starts an immediate in-app update. Any other type only flags an optional
     * update and continues. An equal or lower version, a missing package, or a non-numeric version
     * also continues to home routing. Example: server "42" against versionCode 40 takes the update
     * path, while "40" or "abc" goes straight to launchHomeScreen.
     */
    private void checkAppUpdate() {
        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(SplashScreenActivity.this);
        // The stored country ISD code is cleared on every startup before update handling.
        if (preferenceManager != null)
            preferenceManager.setCountryIsdCode("");
        if (preferenceManager.getClientInfo() != null) {
            final LocationInfo.ClientInfo clientInfo = preferenceManager.getClientInfo();
            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                launchHomeScreen();
                return;
            }
            if (packageInfo != null) {
                try {
                    if (clientInfo != null && Integer.parseInt(clientInfo.getVersionNumber()) > packageInfo.versionCode) {
                        if (clientInfo.getUpdateType() == 1) {
                            // Type 1 is a blocking update handled here, so the optional-update
                            // flag is explicitly false.
                            preferences.setAppUpdateAvailable(Boolean.FALSE);
                            View parentLayout = getWindow().getDecorView().findViewById(android.R.id.content);
                            // Builds the in-app update helper anchored to the content view. The
                            // failed, message and notAvailable outcomes fall back to the custom
                            // update dialog. The progress and state callbacks only log.
                            mInAppUpdate = new InAppUpdate.Builder(this, parentLayout).setUpdateType(1).setMyUpdatedListener(new InAppUpdateListener() {

                                @Override
                                public void bytesDownloaded(Long bytesDownloaded) {
                                    CustomLog.e("AppUpdate", "bytesdownloaded :: " + bytesDownloaded);
                                }

                                @Override
                                public void canceled() {
                                    CustomLog.e("AppUpdate", "Canceled");
                                }

                                @Override
                                public void downloaded() {
                                    CustomLog.e("AppUpdate", "Downnloaded");
                                }

                                @Override
                                public void failed() {
                                    CustomLog.e("AppUpdate", "Failed");
                                    if (clientInfo.getUpdateType() == 1) {
                                        showVersionUpdateDialog(true, clientInfo.getDescription());
                                    } else {
                                        showVersionUpdateDialog(false, clientInfo.getDescription());
                                    }
                                }

                                @Override
                                public void message(String error) {
                                    CustomLog.e("AppUpdate", "Message :: " + error);
                                    if (clientInfo.getUpdateType() == 1) {
                                        showVersionUpdateDialog(true, clientInfo.getDescription());
                                    } else {
                                        showVersionUpdateDialog(false, clientInfo.getDescription());
                                    }
                                }

                                @Override
                                public void notAvailable() {
                                    CustomLog.e("AppUpdate", "Message :: NotAvailable");
                                    if (clientInfo.getUpdateType() == 1) {
                                        showVersionUpdateDialog(true, clientInfo.getDescription());
                                    } else {
                                        showVersionUpdateDialog(false, clientInfo.getDescription());
                                    }
                                }

                                @Override
                                public void pending() {
                                    CustomLog.e("AppUpdate", "Pending");
                                }

                                @Override
                                public void totalBytesToDownload(Long totalBytes) {
                                    CustomLog.e("AppUpdate", "TotalBytes to Downnload :: " + totalBytes);
                                }
                            }).build();
                            mInAppUpdate.checkUpdateAvailable();
                        } else {
                            // Any other update type is optional. The flag lets later screens show
                            // the update prompt while startup continues.
                            preferences.setAppUpdateAvailable(Boolean.TRUE);
                            launchHomeScreen();
                        }
                    } else {
                        launchHomeScreen();
                    }
                } catch (NumberFormatException ex) {
                    launchHomeScreen();
                }
            } else {
                launchHomeScreen();
            }
        } else {
            getLocationInfo();
        }
    }


    /**
     * Clears the stored header number before the request. A failure or null response therefore
     * leaves it empty rather than stale. A non-null response replaces it.
     */
    private void getMobileNumberFromHeader() {
        Preferences.instance(this).setMobileNumberFromHeader("");
        ApiUtils.Companion.getUtilApplicationManager(this).getMsisdnFromHeader(new AppManager.AppManagerCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    CustomLog.e(TAG, "mobile number from header " + response);
                    Preferences.instance(SplashScreenActivity.this).setMobileNumberFromHeader(response);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                Preferences.instance(SplashScreenActivity.this).setMobileNumberFromHeader("");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!OTTApplication.IS_MOBILE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Resumes the video from the saved position when playback has not finished. If playback is
        // done but services are still running, the logo is shown instead of a finished or broken
        // video.
        if (showWelcomeVideo) {
            if (videoView != null && !playCompleted) {
                videoView.seekTo(videoSeekPosition);
                videoView.start();
            } else if (!servicesCompleted) {
                if (videoView != null)
                    videoView.setVisibility(View.GONE);
                if (splashLogo != null)
                    splashLogo.setVisibility(View.VISIBLE);
            }
        }
        // When an in-app update has been started, the helper is called on every resume.
        if (mInAppUpdate != null) {
            mInAppUpdate.checkUpdatePause();
        }
    }

    /**
     * Opens this package's Play Store listing. finish does not stop this method, so the store
     * intent is still started.
     */
    private void doAppUpgrade() {
        finish();
        final String appPackageName = getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
    }

    @Override
    public void onBackPressed() {
        // Cancels pending SDK requests first so their callbacks do not start navigation after the
        // user backs out.
        if (OttSDK.getInstance() != null)
            OttSDK.getInstance().cancelAllRequests();
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            // After a fragment pop, IntroFragment.onResume is called directly so the revealed
            // intro screen refreshes.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.into_frame);
            if (fragment instanceof IntroFragment) {
                ((IntroFragment) fragment).onResume();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position before pausing so onResume can seek back to it. A video that is not
        // playing keeps its earlier saved position.
        if (showWelcomeVideo && videoView != null && videoView.isPlaying()) {
            videoSeekPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    /*
    * Show Welcome screen Logo or Video (if available)
    * */
    private void showWelcomeLogoOrVideo() {
        // The video plays only when it is enabled and no deep-link or notification target is
        // pending. With a target, the logo is shown so routing is not delayed.
        if (showWelcomeVideo && OTTApplication.sharedPath.trim().isEmpty()) {
            videoView = (VideoView) findViewById(R.id.welcome_video);
            skip.setVisibility(View.INVISIBLE);
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing showWelcomeVideo makes launchHomeScreen skip its gate and route
                    // immediately, even if the services are still running.
                    showWelcomeVideo = false;
                    playCompleted = true;
                    videoView.stopPlayback();
                    launchHomeScreen();
                }
            });
            // getIdentifier returns 0 when no raw resource named welcome_video exists. In that
            // case fileURI stays null and the logo path runs.
            int rawVideoResourceID = getResources().getIdentifier("welcome_video",
                    "raw", this.getPackageName());
            String fileURI = null;
            if (rawVideoResourceID != 0) { //check if available in raw package
                fileURI = "android.resource://" + this.getPackageName() + "/" + rawVideoResourceID;
            }
            if (fileURI != null) {
                playWelcomeVideoOnStart(fileURI);
            } else {
                // Without a video, the flag is cleared so launchHomeScreen never waits for
                // playback.
                showWelcomeVideo = false;
                progressBar.setVisibility(View.VISIBLE);
                splashLogo.setVisibility(View.VISIBLE);
            }
        } else {
            showWelcomeVideo = false;
            progressBar.setVisibility(View.VISIBLE);
            splashLogo.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Clears any existing SDK singleton and starts a fresh asynchronous init for a mobile device.
     * Success initializes analytics and starts the service chain. On failure, a logged user with
     * no network and offline downloads enabled still enters MainActivity; otherwise an error
     * dialog closes the app.
     */
    private void initSDK() {
        OttSDK.setLogEnabled(false);
        OttSDK.sInstance = null;
        OttSDK.init(OTTApplication.getContext(), Device.MOBILE, String.valueOf(25),
                UiUtils.getTenantBuildType(this), new OttSDK.OttSDKCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // Returns if the singleton was cleared again before this callback ran, for
                        // example by a failed retry. Analytics and navigation need a live
                        // instance.
                        if (OttSDK.getInstance() == null)
                            return;

                        /*
                         * sdk is initialized so go for initializing analytics
                         * */
                        OTTApplication.initializeAnalytics();

                        if (ApiUtils.Companion.getUtilPreferenceManager(SplashScreenActivity.this).getInitialLaunch()) {
                            navigateMainActivity();
                        }else {
                            navigateMainActivity();
                        }

                        CustomLog.e(TAG, "on success : " + response);
                    }

                    @Override
                    public void onProgressChanged(double progress) {
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        progressBar.setVisibility(View.GONE);
                        // Clears the singleton so the next launch does a full init. The offline
                        // check below reads the logged user through ApiUtils.
                        OttSDK.sInstance = null;
                        if(ApiUtils.Companion.getOTTSdkInstance(SplashScreenActivity.this).getPreferenceManager().getLoggedUser() != null &&
                                !UiUtils.isNetworkConnected(SplashScreenActivity.this) && preferences != null &&
                                preferences.getEnableOfflineDownload()){
                            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                            intent.putExtra("splashscreen",true);
                            startActivity(intent);
                            SplashScreenActivity.this.finish();
                        }else {
                            showErrorDialog(getString(R.string.error), error.getMessage());
                        }
                        CustomLog.e(TAG, "on failure");
                    }
                });
    }

    /**
     * Non-cancelable dialog whose only button dismisses it and closes the activity. It is shown
     * only while the activity is not finishing, because showing a dialog on a finishing activity
     * can fail.
     */
    private void showErrorDialog(String title, String message) {
        dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_view);

        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView dialog_msg = (TextView) dialog.findViewById(R.id.dialog_msg);
        TextView dialog_right_btn_neutral = (TextView) dialog.findViewById(R.id.dialog_right_btn_neutral);

        dialog_title.setText(title);
        dialog_msg.setText(message);

        dialog_right_btn_neutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applies the same resume rules as onResume when the activity becomes visible again.
        if (showWelcomeVideo) {
            if (videoView!=null && !playCompleted) {
                videoView.seekTo(videoSeekPosition);
                videoView.start();
            } else if (!servicesCompleted) {
                if (videoView != null)
                    videoView.setVisibility(View.GONE);
                if (splashLogo != null)
                    splashLogo.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors onPause so the position is saved also when the activity is stopped without a
        // prior pause.
        if (showWelcomeVideo && videoView != null && videoView.isPlaying()) {
            videoSeekPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    /**
     * Builds a non-dismissable popup at 90% of the screen width, e.g. 972 px on a 1080 px display.
     * Its button closes the dialog and the activity.
     */
    private void showCountryRestrictionDialog() {
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        int height = getResources().getDisplayMetrics().heightPixels;

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cancel_subscription_popup);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        TextView headerTitle = (TextView) dialog.findViewById(R.id.headerTitle);
        TextView headerMessage = (TextView) dialog.findViewById(R.id.cancel_description);
        AppCompatButton msgNo = (AppCompatButton) dialog.findViewById(R.id.no);

        msgNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
            }
        });

        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A failed in-app update only shows a toast, and startup continues.
        if (requestCode == InAppUpdate.REQUEST_CODE) {
            CustomLog.e("AppUpdate", "ACTIVITY_RESULT_APP_UPDATE with result code : " + resultCode);
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "App Update failed, please try again on the next app launch.", Toast.LENGTH_SHORT).show();
            }
        }

        // Request code 2 with RESULT_OK re-runs the service chain from navigateMainActivity.
        if (requestCode == 2 && resultCode == RESULT_OK) {
           navigateMainActivity();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved. After recreation videoSeekPosition starts at 0 and startup
        // begins again from onCreate.
        super.onSaveInstanceState(outState);
        CustomLog.e(TAG,"onsave instance state");
    }

}

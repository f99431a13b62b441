/*
 * Reads install referrer details from the Play Store referrer service and submits them once per
 * install to the backend through the SDK user manager. isInstallReferrerSupported lets callers
 * check the installer first. getInstallReferrerInfo opens the connection and, on success, passes
 * the details to uploadData, which needs a logged-in user. A stored preference flag is set only
 * after the server accepts the upload, and it stops later calls from submitting again.
 */
package com.evberen.ott;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallReferrerHelper {
    private Context mContext;
    private InstallReferrerClient mReferrerClient;
    /**
     * The Play Store versionCode must be strictly greater than this for support to be reported.
     */
    private static final int MIN_PLAY_STORE_VERSION = 80373000;

    public InstallReferrerHelper(Context context) {
        mContext = context;
        mReferrerClient = InstallReferrerClient.newBuilder(context).build();
    }

    private static boolean checkIfAppInstalledFromValidInstaller(Context context, ArrayList<String> validInstallers) {
        ArrayList<String> availableInstallers = new ArrayList<>();
        availableInstallers.addAll(validInstallers);
        final PackageManager pm = context.getPackageManager();
        final String installer = pm.getInstallerPackageName(context.getPackageName());

        // A null installer name counts as not valid.
        if (installer != null && validInstallers.contains(installer)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isInstallReferrerSupported(Context context) {
        boolean isSupported = true;
        try {
            // Only the Play Store package name is accepted as the installer.
            ArrayList<String> validInstallers = new ArrayList<String>(Arrays.asList("com.android.vending"));
            isSupported = checkIfAppInstalledFromValidInstaller(context, validInstallers);
            if (isSupported) {
                PackageInfo playStore = context.getPackageManager().getPackageInfo("com.android.vending", 0);
                isSupported = playStore.versionCode > MIN_PLAY_STORE_VERSION;
            }

        } catch (Exception e) {
            return true;
        }

        return isSupported;
    }

    public void getInstallReferrerInfo() {
        mReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only OK reads the details. The other codes, and any code not listed, fall
                // through to closing the connection.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            // getInstallReferrer is a remote call. A RemoteException is only
                            // logged, and nothing is uploaded.
                            ReferrerDetails response = mReferrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            long appInstallTime = response.getInstallBeginTimestampSeconds();
                            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                            CustomLog.d("installReferrer referrerUrl", referrerUrl);
                            CustomLog.d("installReferrer referrerClickTime ", referrerClickTime + "");
                            CustomLog.d("installReferrer appInstallTime ", appInstallTime + "");
                            CustomLog.d("installReferrer instantExperienceLaunched ", instantExperienceLaunched + "");
                            uploadData(response);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established
                        break;
                }
                // End the connection
                mReferrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Reconnects with this same listener on every disconnect, with no retry limit.
                mReferrerClient.startConnection(this);
            }
        });
    }

    private void uploadData(final ReferrerDetails response) {
        // Skips the upload once the flag is set. A failed upload leaves it unset, so a later call
        // tries again.
        if (!Preferences.instance(mContext).getBooleanPreference(Preferences.IS_INSTALL_REFERRER)) {
            User user = ApiUtils.Companion.getUtilPreferenceManager(mContext).getLoggedUser();
            String referrerValue = "";

            // Without a logged-in user nothing is sent and the flag stays unset.
            if (user != null) {
                JSONObject body = new JSONObject();
                try {
                    // A missing phone number or external id is sent as an empty string, so both
                    // keys are always present.
                    if (user.getPhoneNumber() != null) {
                        body.put("mobileNo", user.getPhoneNumber());
                    } else {
                        body.put("mobileNo", "");
                    }
                    if (user.getExternalUserId() != null) {
                        body.put("ottSmsId", user.getExternalUserId());
                    } else {
                        body.put("ottSmsId", "");
                    }
                    // Uses server-side timestamps, not the client ones logged above. For example,
                    // referrer utm_source=a with times 100 and 200 gives
                    // utm_source=a;referrer_click_time=100;app_install_time=200.
                    referrerValue = response.getInstallReferrer() + ";referrer_click_time=" + response.getReferrerClickTimestampServerSeconds() +
                            ";app_install_time=" + response.getInstallBeginTimestampServerSeconds();

                    body.put("referrerValue", referrerValue);
                    CustomLog.i("My_Json", "" + body.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OttSDK.getInstance().getUserManager().submitInstallReferrerDetails(body, new UserManager.UserCallback<JSONObject>() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        CustomLog.d("ErrorJson", " " + error.getMessage());
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // Marks the referrer as delivered, so uploadData returns early on later
                        // calls.
                        Preferences.instance(mContext).setBooleanPreference(Preferences.IS_INSTALL_REFERRER, true);
                    }
                });
            }
        }
    }
}

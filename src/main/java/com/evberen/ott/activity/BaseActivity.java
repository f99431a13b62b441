/*
 * On API level 21 and below, wraps the base context with a locale picked from the SDK's stored
 * display language. It also offers a helper that requests an Ad Manager banner. Banner load
 * results are written to the shared Configurations.isBannerAdLoaded flag and forwarded to a
 * BannerAdStatusListener held by the activity.
 */
package com.evberen.ott.activity;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.ContextWrapper;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * Kept across calls: passing null to requestBannerAd leaves the previously set listener in
     * place, and the ad callbacks read this field when they fire.
     */
    private BannerAdStatusListener mBannerAdStatusListener;

    static public RelativeLayout bannerAdsLayout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Newer API levels pass the context through unchanged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            PreferenceManager mPreferenceManager = null;

            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                mPreferenceManager = OttSDK.getInstance().getPreferenceManager();
            }
            // Without an SDK instance, a preference manager or a stored language, the context is
            // used unchanged.
            if (mPreferenceManager != null && mPreferenceManager.getDisplayLanguage() != null) {
                // "POT", compared case-insensitively, selects Brazilian Portuguese; any other
                // stored value gets the Locale built from the single string "en_US".
                if (mPreferenceManager.getDisplayLanguage().equalsIgnoreCase("POT")) {
                    super.attachBaseContext(ContextWrapper.wrap(newBase, new Locale("pt", "BR")));
                } else {
                    super.attachBaseContext(ContextWrapper.wrap(newBase, new Locale("en_US")));
                }
            } else {
                super.attachBaseContext(newBase);
            }
        } else {
            super.attachBaseContext(newBase);
        }

    }

    public void requestBannerAd(AdManagerAdView bannerAdView, @Nullable  BannerAdStatusListener bannerAdStatusListener ) {
        try {
            if (bannerAdStatusListener != null)
                mBannerAdStatusListener = bannerAdStatusListener;
            // Reset before each request so the flag reads false until the new ad reports that it
            // loaded.
            Configurations.isBannerAdLoaded = false;
            AdRequest adRequest = new AdRequest.Builder().build();
            // Nothing is loaded or shown unless the view already has both an ad size and an ad
            // unit ID.
            if (bannerAdView.getAdSize() != null && bannerAdView.getAdUnitId() != null) {
                bannerAdView.loadAd(adRequest);
                bannerAdView.setVisibility(View.VISIBLE);
                bannerAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Configurations.isBannerAdLoaded = false;
                        if (mBannerAdStatusListener != null)
                            mBannerAdStatusListener.onBannerAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Configurations.isBannerAdLoaded = true;
                        if (mBannerAdStatusListener != null)
                            mBannerAdStatusListener.onBannerAdLoaded();
                    }
                });
            }
        } catch (Exception e) {
            // Any exception during the request is printed and swallowed, leaving the flag false.
            e.printStackTrace();
        }

    }
}

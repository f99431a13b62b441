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
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;

/**
 * Helpers the screens share for showing server data.
 */
public class UiUtils {

    /**
     * Shows a marker on its view: the marker's value as text, in its colours where the server
     * gives them (hex without the leading '#', as "FF0000").
     */
    public static void setMarker(Card.Marker marker, TextView view, Context context) {
        view.setText(marker.getValue());
        if (!TextUtils.isEmpty(marker.getBgColor())) {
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
        if (OttSDK.getInstance() == null || OttSDK.getInstance().getApplicationManager() == null
                || OttSDK.getInstance().getApplicationManager().getAppConfigurations() == null) {
            return;
        }
        com.evberen.ottsdk.model.user.Configs configs = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
        Configurations.showBannerAds = !TextUtils.isEmpty(configs.getBannerAdUnitIdAndroid());
        Configurations.showPlayerAds = !TextUtils.isEmpty(configs.getBannerAdUnitIdPlayerAndroid()) || !TextUtils.isEmpty(configs.getAdVmapId());
        Configurations.showInterstitialAds = !TextUtils.isEmpty(configs.getInterstitialStaticPopup());
        Configurations.showAds = Configurations.showBannerAds || Configurations.showPlayerAds || Configurations.showInterstitialAds;
    }

    /** The build type the SDK asks the server's data for. */
    public static String getTenantBuildType(Context context) {
        return BuildConfig.BUILD_TYPE;
    }

    /** Nothing for a release build, else the build type in brackets, shown after the version. */
    public static String getTenantServerType(Context context) {
        String type = getTenantBuildType(context);
        return "release".equalsIgnoreCase(type) ? "" : " (" + type + ")";
    }

    /** This install's id for the player analytics, made once and kept in the preferences. */
    public static String getPlayerAnalyticsClientId(Context context) {
        Preferences preferences = Preferences.instance(context);
        String id = preferences.getStringPreference("player_analytics_client_id");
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
        List<ContentLanguage> languages = OttSDK.getInstance() == null || OttSDK.getInstance().getApplicationManager() == null
                ? null : OttSDK.getInstance().getApplicationManager().getContentLanguages();
        List<String> names = new ArrayList<>();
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
    public static UUID getDrmUuid(String scheme) {
        return Util.getDrmUuid(scheme);
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The web address of a card or page: the site URL, then its path. */
    public static String constructShareUrl(Object contentItem) {
        String path = contentItem instanceof Card && ((Card) contentItem).getTarget() != null
                ? ((Card) contentItem).getTarget().getPath()
                : contentItem instanceof ContentPage && ((ContentPage) contentItem).getPageInfo() != null
                ? ((ContentPage) contentItem).getPageInfo().getPath() : "";
        String siteUrl = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getSiteURL();
        return siteUrl + (siteUrl.endsWith("/") ? "" : "/") + path;
    }

    /** Shares the text, with the image when it is a bitmap, through the apps the user picks. */
    public static void prepareShareIntent(Context context, Object image, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        if (image instanceof Bitmap) {
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), (Bitmap) image, "share", null);
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                intent.setType("image/*");
            }
        }
        context.startActivity(Intent.createChooser(intent, null));
    }

    /** Turns the view half a turn back, as a collapsed "more" arrow. */
    public static void rotateAnticlockwise(Activity activity, View view) {
        view.animate().rotation(view.getRotation() - 180).setDuration(200).start();
    }

    /** A duration in milliseconds as "H:MM:SS", or "MM:SS" under an hour. */
    public static String milliSec2String(long millis) {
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

    /** The countries the country code fields offer, as countryCodeList fetched them. */
    public static final List<Country> countries = new ArrayList<>();

    /** Fetches the countries into countries, then tells the listener; a failure leaves them as they were. */
    public static void countryCodeList(CountryCodeListener listener) {
        OttSDK.getInstance().getApplicationManager().getCountriesList(new AppManager.AppManagerCallback<List<Country>>() {
            @Override
            public void onSuccess(List<Country> response) {
                countries.clear();
                countries.addAll(response);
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
        if (position >= 0 && position < countries.size()) {
            country = countries.get(position);
        } else if (position == -1) {
            LocationInfo.IpInfo ipInfo = OttSDK.getInstance().getPreferenceManager().getIpInfo();
            for (Country c : countries) {
                if (ipInfo != null && c.getCode().equalsIgnoreCase(ipInfo.getCountryCode())) {
                    country = c;
                }
            }
        }
        if (country != null) {
            field.setText("+" + country.getIsdCode());
        }
    }

    // guide
    /** The bottom sheet templates last fetched, flattened for the sheet, by template code. */
    public static HashMap<String, BottomDataModel> mCommonTemplateHashMap = new HashMap<>();

    /** The bottom sheet templates as last fetched. */
    public static List<BottomTemplate> commonBottomTemplates = new ArrayList<>();

    /** A programme's start in epoch milliseconds, or -1 when its markers lack a number. */
    public static long getEventStartTime(EPGProgramsData.Program program) {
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
        return new Gson().fromJson(adsJson, AdsResponse.class);
    }
}

package com.evberen.ott.player;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.gson.JsonObject;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.ads.AdUrlType;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A fragment for playing video content using Exoplayer.
 */

public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks,
        PlayerControlView.AutoPlayListener, Player.Listener,
        com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner,
        CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener {

    public static final String TAG = ExoPlayerFragment.class.getSimpleName();
    private static boolean preferExtensionDecoders;
    private AdUrlResponse adUrlResponse;
    private List<AdUrlType> adUrlTypesList;
    public ContentPage contentPageItem;
    public long interval;
    public boolean isLive;
    Object itemObject;
    public long offset;
    PageInfo pageInfo;
    StreamResponse streamResponseObject;
    private String klikkAnalyticsAssetId = "";
    private String klikkAnalyticsPartnerId = "";
    private String klikkAnalyticsUrl = "";
    private String klikkAnalyticsSessionId = "";
    private boolean isKlikVideoViewSent = false;
    private boolean isKlikVideoImpressionSent = false;
    private String imageUrl = "";

    /**
     * Writes the bitmap as a PNG under the app's external Pictures directory and returns a file
     * Uri for it, or null when the file cannot be opened. The millisecond timestamp in the name
     * gives each call its own file. PNG is lossless, so Android ignores the quality value of 90.
     */
    private Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bmpUri = Uri.fromFile(file);
        } catch (FileNotFoundException e) {
        }
        return bmpUri;
    }

    /**
     * Loads the page for the activity's current target path and starts playback from position 0.
     * If the load fails, playback falls back to the item already held in itemObject.
     */
    private void getPageInfo() {
        if (getActivity() == null) {
            return;
        }
        // The cast assumes the hosting activity is MainActivity.
        String currentItemTargetPath = ((MainActivity) getActivity()).currentItemtargerPath;
        ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getPageContent(currentItemTargetPath, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage result) {
                startPlay(result, 0, ButtonType.NONE);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                startPlay(itemObject, 0, ButtonType.NONE);
            }
        });
    }

    public static boolean getPreferedExtension() {
        return preferExtensionDecoders;
    }

    private String getStoreUrl() {
        return "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
    }


    private void getStreamInfo() {
        if (getActivity() == null) {
            return;
        }


        // Refreshes the item, the chat fragment and the program window from the current page. A
        // failure leaves all of them unchanged.
        ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getPageContent(((MainActivity) getActivity()).currentItemtargerPath, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage result) {
                imageUrl = "";
                ContentPage content = result;
                updateItem(result);
                ((MainActivity) getActivity()).updateChatFragment(content);
                pageInfo = result.getPageInfo();
                contentPageItem = result;
                // The page info is dereferenced without a null check. Only missing attributes are
                // skipped.
                PageInfo.Attributes attributes = result.getPageInfo().getAttributes();
                if (attributes != null) {
                    String endTime = attributes.getEndTime();
                    if ((endTime != null) && (!endTime.equalsIgnoreCase(""))) {
                        // The times must be numeric strings, because Long.parseLong throws on any
                        // other non-empty value. Empty or missing times leave the previous window
                        // as it was.
                        setProgramEndTime(Long.parseLong(endTime));
                    }
                    String startTime = attributes.getStartTime();
                    if ((startTime != null) && (!startTime.equalsIgnoreCase(""))) {
                        setProgramStartTime(Long.parseLong(startTime));
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }
        });
    }

    private String getTimeInHHMMSS(int value) {
        // The value is in seconds and is formatted as HH:MM:SS; for example, 3725 gives
        // "01:02:05". The value * 1000 step is done in int arithmetic, so inputs must stay below
        // 2,147,483 seconds.
        String offsetString = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(value * 1000), TimeUnit.MILLISECONDS.toMinutes(value * 1000) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(value * 1000)), TimeUnit.MILLISECONDS.toSeconds(value * 1000) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(value * 1000)));
        return offsetString;
    }

    private String getUpdatedAdTag(String adUrl) {
        if (adUrl != null) {
            if (adUrl.trim().length() > 0) {
                PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
                // Every macro check below replaces all "[INSERT_MACRO]" text in the tag, not just
                // the one after its own key. The first key that matches fills every such slot, and
                // the later checks find nothing left to replace. The order of these checks
                // therefore decides which value appears.
                if (adUrl.contains("userAgent=[INSERT_MACRO]")) {
                    adUrl = adUrl.replace("[INSERT_MACRO]", System.getProperty("http.agent"));
                }
                if (adUrl.contains("appBundle=[INSERT_MACRO]")) {
                    adUrl = adUrl.replace("[INSERT_MACRO]", "com.ott.reeldrama");
                }
                if (adUrl.contains("playerSize=[HARDCODED]")) {
                    String vidsize = "640x480";
                    adUrl = adUrl.replace("[HARDCODED]", vidsize);
                }
                if (adUrl.contains("appName=[INSERT_MACRO]")) {
                    adUrl = adUrl.replace("[INSERT_MACRO]", getResources().getString(R.string.AppName));
                }
                if (adUrl.contains("appStoreUrl=[INSERT_MACRO]")) {
                    adUrl = adUrl.replace("[INSERT_MACRO]", getStoreUrl());
                }
                if (adUrl.contains("appVersion=[HARDCODED_OR_INSERT_MACRO]")) {
                    adUrl = adUrl.replace("[HARDCODED_OR_INSERT_MACRO]", "2.4");
                }
                if (adUrl.contains("deviceIfa=[INSERT_MACRO]")) {
                    adUrl = adUrl.replace("[INSERT_MACRO]", Preferences.instance(getActivity()).getStringPreference("pref_key_advertising_id"));
                }
                // Lookup failures for the IP, such as missing IP info, are swallowed. The tag then
                // keeps its IP placeholder.
                try {
                    if (adUrl.contains("ip=[INSERT_MACRO]")) {
                        adUrl = adUrl.replace("[INSERT_MACRO]", preferenceManager.getIpInfo().getTrueIP() + "");
                    }
                } catch (Exception ignored) {
                }

                // The current time fills the cache-buster, so every request for the same tag has a
                // different URL.
                if (adUrl.contains("{{CACHEBUSTER}}")) {
                    adUrl = adUrl.replace("{{CACHEBUSTER}}", System.currentTimeMillis() + "");
                }
                if (adUrl.contains("{{APP_NAME}}")) {
                    adUrl = adUrl.replace("{{APP_NAME}}", getResources().getString(R.string.AppName));
                }
                if (adUrl.contains("{{APP_STORE_URL}}")) {
                    adUrl = adUrl.replace("{{APP_STORE_URL}}", getStoreUrl());
                }
                if (adUrl.contains("{{DEVICE_ID}}")) {
                    adUrl = adUrl.replace("{{DEVICE_ID}}", Preferences.instance(getActivity()).getStringPreference("pref_key_advertising_id"));
                }
                try {
                    if (adUrl.contains("{{IP}}")) {
                        adUrl = adUrl.replace("{{IP}}", preferenceManager.getIpInfo().getTrueIP() + "");
                    }
                } catch (Exception ignored) {
                }
                if (adUrl.contains("[placeholder]")) {
                    adUrl = adUrl.replace("[placeholder]", getFullContentUrl());
                }
                // Only an empty correlator gets a timestamp, for example "correlator=&" becomes
                // "correlator=1700000000000&". A templated "correlator={...}" is left for its own
                // substitution.
                if (adUrl.contains("correlator=") && !adUrl.contains("correlator={")) {
                    adUrl = adUrl.replace("correlator=", "correlator=" + System.currentTimeMillis());
                }

                // This runs after the {{DEVICE_ID}} substitution above. The parameter is appended
                // whenever that placeholder is no longer in the tag, which includes the case where
                // it was just filled. A blank or whitespace-only tag skips all of this and is
                // returned unchanged.
                if (!adUrl.contains("{{DEVICE_ID}}")) {
                    adUrl += "&DEVICE_ID=" + Preferences.instance(getActivity()).getStringPreference("pref_key_advertising_id");
                }
                CustomLog.e(TAG, "updated AdTag :: " + adUrl);
            }
        }
        return adUrl;

    }

    /**
     * Returns the first entry with a non-blank URL, whatever its type. The URL is returned without
     * macro substitution.
     */
    private String getVideoAdUrl() {
        adUrlTypesList = adUrlResponse.getAdUrlTypes();
        if (adUrlTypesList != null && adUrlTypesList.size() > 0) {
            for (int i = 0; i < adUrlTypesList.size(); i++) {
                if (adUrlTypesList.get(i).getUrl() != null && adUrlTypesList.get(i).getUrl().trim().length() > 0) {
                    return adUrlTypesList.get(i).getUrl();
                }
            }
        }
        return null;
    }

    private String getVmapMidXml(String midTag, String offset, int index) {
        String xml = "" +
                "<vmap:AdBreak timeOffset=\"yupp_mid_offset\" breakType=\"linear\" breakId=\"midroll-1\">\n" +
                "<vmap:AdSource id=\"midroll-ad-1\" allowMultipleAds=\"false\" followRedirects=\"true\">\n" +
                "<vmap:AdTagURI templateType=\"vast3\"><![CDATA[yupp_midroll]]></vmap:AdTagURI>\n" +
                "</vmap:AdSource>\n" +
                "</vmap:AdBreak>\n";

        // A blank tag leaves the "yupp_midroll" token in place as the ad URI.
        if (midTag != null && midTag.trim().length() > 0) {
            xml = xml.replace("yupp_midroll", midTag);
        }

        // An index of -1 or below keeps the default ids "midroll-1" and "midroll-ad-1". The
        // replace order matters: "midroll-ad-1" must be replaced before "midroll-1", because the
        // shorter pattern is not a substring of the longer one but would otherwise be applied
        // first.
        if (index > -1) {
            xml = xml.replace("midroll-ad-1", "midroll-ad-" + index).replace("midroll-1", "midroll-" + index);
        }

        if (offset != null) {
            if (offset.trim().length() > 0) {
                try {
                    // A non-numeric offset leaves the "yupp_mid_offset" token in the break's
                    // timeOffset.
                    xml = xml.replace("yupp_mid_offset", getTimeInHHMMSS(Integer.parseInt(offset)));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return xml;
    }

    private String getVmapPostXml(String postTag) {
        String xml = "" +
                "<vmap:AdBreak timeOffset=\"end\" breakType=\"linear\" breakId=\"postroll\">\n" +
                "<vmap:AdSource id=\"postroll-ad-1\" allowMultipleAds=\"false\" followRedirects=\"true\">\n" +
                "<vmap:AdTagURI templateType=\"vast3\"><![CDATA[yupp_postroll]]></vmap:AdTagURI>\n" +
                "</vmap:AdSource>\n" +
                "</vmap:AdBreak>\n";

        // A null or blank post-roll tag keeps the "yupp_postroll" token in the URI.
        if (postTag != null) {
            if (postTag.trim().length() > 0) {
                xml = xml.replace("yupp_postroll", postTag);
            }
        }
        return xml;
    }

    private String getVmapPreXml(String preTag) {
        String xml = "" +
                "<vmap:AdBreak timeOffset=\"start\" breakType=\"linear\" breakId=\"preroll\">\n" +
                "<vmap:AdSource id=\"preroll-ad-1\" allowMultipleAds=\"false\" followRedirects=\"true\">\n" +
                "<vmap:AdTagURI templateType=\"vast3\"><![CDATA[yupp_preroll]]></vmap:AdTagURI>\n" +
                "</vmap:AdSource>\n" +
                "</vmap:AdBreak>\n";

        // A null or blank pre-roll tag keeps the "yupp_preroll" token in the URI.
        if (preTag != null) {
            if (preTag.trim().length() > 0) {
                xml = xml.replace("yupp_preroll", preTag);
            }
        }
        return xml;
    }


    /**
     * The first entry marked as VMAP, by urlType "vmapurl" or by adTag "vmap", decides the result.
     * If that entry's URL is blank, null is returned without looking at later entries.
     */
    private String getVmapVideoAdUrl() {
        adUrlTypesList = adUrlResponse.getAdUrlTypes();
        if (adUrlTypesList != null && adUrlTypesList.size() > 0) {
            for (int i = 0; i < adUrlTypesList.size(); i++) {
                if (adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("vmapurl")) {
                    if (adUrlTypesList.get(i).getUrl() != null && adUrlTypesList.get(i).getUrl().trim().length() > 0) {
                        return getUpdatedAdTag(adUrlTypesList.get(i).getUrl());
                    } else {
                        return null;
                    }
                } else if (adUrlTypesList.get(i).getAttributes() != null && adUrlTypesList.get(i).getAttributes().getAdTag() != null && adUrlTypesList.get(i).getAttributes().getAdTag().equalsIgnoreCase("vmap")) {
                    if (adUrlTypesList.get(i).getUrl() != null && adUrlTypesList.get(i).getUrl().trim().length() > 0) {
                        return getUpdatedAdTag(adUrlTypesList.get(i).getUrl());
                    } else {
                        return null;
                    }
                }
            }
        }
        return null;
    }


    private String getVmapXml() {
        adUrlTypesList = adUrlResponse.getAdUrlTypes();
        if (adUrlTypesList != null && adUrlTypesList.size() > 0) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                    "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">\n";
            for (int i = 0; i < adUrlTypesList.size(); i++) {
                // Builds one VMAP document from every pre-, post- and mid-roll entry, in list
                // order. Each entry's URL is trimmed and run through the ad-tag macro substitution
                // first. The result is null when the response has no ad types.
                if ((adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("preurl")) || (adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("prerollurl"))) {
                    xml = xml + getVmapPreXml(getUpdatedAdTag(adUrlTypesList.get(i).getUrl().trim()));
                } else if ((adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("posturl")) || (adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("postrollurl"))) {
                    xml = xml + getVmapPostXml(getUpdatedAdTag(adUrlTypesList.get(i).getUrl().trim()));
                } else if (!isLive && (adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("midurl") || adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("midrollurl"))) {
                    String intervalString = adUrlTypesList.get(i).getPosition().getInterval();
                    String offsetString = adUrlTypesList.get(i).getPosition().getOffset();
                    String maxCountString = adUrlTypesList.get(i).getPosition().getMaxCount();
                    if (streamResponseObject != null) {
                        streamResponseObject.getAnalyticsInfo().getContentType().equalsIgnoreCase("live");
                    }
                    int offset = 0;
                    try {
                        if (offsetString != null) {
                            offset = Integer.parseInt(offsetString);
                        }
                    } catch (NumberFormatException ignored) {
                    }

                    int interval = 0;
                    try {
                        if (intervalString != null) {
                            interval = Integer.parseInt(intervalString);
                        }
                    } catch (NumberFormatException ignored) {
                    }

                    int maxCount = 0;
                    try {
                        if (maxCountString != null) {
                            maxCount = Integer.parseInt(maxCountString);
                        }
                    } catch (NumberFormatException ignored) {
                    }


                    // Offset and interval are in seconds. A missing or non-numeric value counts as
                    // 0, and 0 disables that kind of break.
                    if (offset > 0) {
                        xml = xml + getVmapMidXml(getUpdatedAdTag(adUrlTypesList.get(i).getUrl().trim()), offsetString, 0);
                    }

                    if (interval > 0) {
                        // content length in seconds, one hour when unknown
                        long bySeconds = 60 * 60;
                        // The item's own duration replaces the one-hour default only when it is
                        // known and longer than one second. Milliseconds are truncated to whole
                        // seconds.
                        if (contentPageItem != null && contentPageItem.getStreamStatus() != null && contentPageItem.getStreamStatus().getTotalDurationInMillis() != null && contentPageItem.getStreamStatus().getTotalDurationInMillis() > 1000) {
                            bySeconds = contentPageItem.getStreamStatus().getTotalDurationInMillis() / 1000;
                        }
                        long numberOfMidRolls = bySeconds / interval;
                        if (maxCount > 0 && numberOfMidRolls > maxCount) {
                            numberOfMidRolls = maxCount;
                        }
                        // Mid-roll breaks are spread at fixed intervals after the first offset.
                        // For example, a 3600-second item with an interval of 600 gives 6 slots.
                        // The loop starts at j = 1, so it adds breaks at offset+600 through
                        // offset+3000 with ids 1 to 5. The break at the offset itself, id 0, is
                        // added only when offset > 0. A positive maxCount caps the slot count.
                        for (int j = 1; j < numberOfMidRolls; j++) {
                            offset = offset + interval;
                            xml = xml + getVmapMidXml(getUpdatedAdTag(adUrlTypesList.get(i).getUrl().trim()), offset + "", j);
                        }
                    }
                }
            }
            xml = xml + "</vmap:VMAP>";

            return xml;
        } else {
            return null;
        }
    }

    /**
     * The sent flags are set before any request is made. This means they mark an attempt even when
     * the configuration or ids are missing and nothing goes out.
     */
    private void handleKlikkAnalytics(String event) {
        if (event == null || event.trim().length() == 0) {
            return;
        }

        if (event.equalsIgnoreCase("video_impression")) {
            isKlikVideoImpressionSent = true;
        }

        if (event.equalsIgnoreCase("video_view")) {
            isKlikVideoViewSent = true;
        }


        // The configured URL, when it is non-blank, replaces the stored template on each call.
        // Placeholders are substituted into the klikkAnalyticsUrl field itself. Without a fresh
        // configured URL, a later event reuses the already-filled URL and its earlier event name.
        if ((ApiUtils.Companion.getUtilApplicationConfigs(getActivity()) != null)) {
            Configs utilApplicationConfigs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
            if (utilApplicationConfigs != null) {
                if (utilApplicationConfigs.getKlikkVideoAnalyticsUrl() != null && utilApplicationConfigs.getKlikkVideoAnalyticsUrl().trim().length() > 0 && !utilApplicationConfigs.getKlikkVideoAnalyticsUrl().trim().equalsIgnoreCase("")) {
                    klikkAnalyticsUrl = utilApplicationConfigs.getKlikkVideoAnalyticsUrl();
                }
            }

            if (event != null && event.trim().length() > 0) {
                // Nothing is sent unless the asset id, the partner id and a URL are all non-blank.
                if (klikkAnalyticsAssetId != null && klikkAnalyticsAssetId.trim().length() > 0) {
                    if (klikkAnalyticsPartnerId != null && klikkAnalyticsPartnerId.trim().length() > 0) {
                        if (klikkAnalyticsUrl != null && klikkAnalyticsUrl.trim().length() > 0) {

                            if (klikkAnalyticsUrl.contains("{{event}}")) {
                                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{event}}", event);
                            }

                            if (klikkAnalyticsUrl.contains("{{uuid}}")) {
                                // With no session id, the {{uuid}} placeholder stays in the URL
                                // that is sent.
                                if (klikkAnalyticsSessionId != null && klikkAnalyticsSessionId.trim().length() > 0) {
                                    klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{uuid}}", klikkAnalyticsSessionId);
                                }
                            }

                            if (klikkAnalyticsUrl.contains("{{deviceOS}}")) {
                                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{deviceOS}}", "android");
                            }

                            if (klikkAnalyticsUrl.contains("{{assetId}}")) {
                                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{assetId}}", klikkAnalyticsAssetId);
                            }

                            if (klikkAnalyticsUrl.contains("{{epochTime}}")) {
                                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{epochTime}}", System.currentTimeMillis() + "");
                            }

                            if (klikkAnalyticsUrl.contains("{{deviceType}}")) {
                                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{deviceType}}", "mobile");
                            }

                            CustomLog.e("klickAnalyticsUrl", " url: " + klikkAnalyticsUrl);
                            ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).sendKlikkCPStreamEvents(klikkAnalyticsUrl, new MediaCatalogManager.MediaCatalogCallback<JsonObject>() {
                                @Override
                                public void onSuccess(JsonObject jsonObject) {
                                    CustomLog.e("klickAnalyticsUrl", " jsonObject: " + jsonObject);
                                    // A success sets the same flags again. A failure is only
                                    // logged and does not clear them.
                                    if (event.equalsIgnoreCase("video_impression")) {
                                        isKlikVideoImpressionSent = true;
                                    }

                                    if (event.equalsIgnoreCase("video_view")) {
                                        isKlikVideoViewSent = true;
                                    }
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    if (error != null && error.getMessage() != null) {
                                        CustomLog.e("klickAnalyticsUrl", " error: " + error.getMessage());
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}

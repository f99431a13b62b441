/*
 * Builds Google Cast media descriptions for the app's streams and sends them to a receiver through
 * a cast session's RemoteMediaClient, either as one item or as a queue. getInsatnce stores the
 * caller's context in a static field. buildMediaInfo, the load methods and stopChromecast all read
 * that field, so getInsatnce must run first, and buildMediaInfo also casts the context to
 * MainActivity. buildMediaInfo assembles a customData JSON and movie metadata, then picks the
 * content id and MIME type from the DRM arguments. The load and stop calls record the casting
 * state under PREF_CHROMECAST_STOPPED.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.Gson;
import com.evberen.ott.MainActivity;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.ContentPage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChromeCastUtils {

    /**
     * Shared instance, created lazily on the first getInsatnce call and never reset here.
     */
    public static ChromeCastUtils mChromeCastUtils;
    /**
     * Null until getInsatnce runs. buildMediaInfo calls activity.getApplicationContext() inside a
     * try that only catches JSONException, so building media before then throws a
     * NullPointerException.
     */
    public static Context activity;

    /**
     * Each call keeps its context, so the static methods use the latest activity; later calls
     * return the same instance.
     */
    public static ChromeCastUtils getInsatnce(Context context) {

        activity = context;
        if (null == mChromeCastUtils) {
            mChromeCastUtils = new ChromeCastUtils();
        }

        return mChromeCastUtils;
    }

    /**
     * Returns a buffered MediaInfo whose content id and MIME type are chosen in this order: a
     * non-empty drmProviderType gives drmUrlKey as DASH; otherwise a non-empty drmUrlKey gives
     * that key as HLS (application/x-mpegurl); otherwise movieonDemandObjectID is DASH if it
     * contains ".mpd" and HLS if not. Example: drmProviderType "", drmUrlKey null and id "a/b.mpd"
     * give DASH with id "a/b.mpd". A JSONException stops filling customData, but the item is still
     * built.
     */
    public static MediaInfo buildMediaInfo(String movieonDemandObjectID, String url, String title,
                                           String subTitle, int previewDuration,
                                           String drmUrl, Object object,
                                           String contentMetaDataId,
                                           String drmProviderType,
                                           String drmUrlKey,
                                           JSONObject jsonObject) {
        JSONObject customData = new JSONObject();

        if (drmUrl!=null && drmUrl.isEmpty() && drmUrl.equalsIgnoreCase(Constants.LICENSE_URL_NOT_REQUIRED)) {
            drmUrl=Constants.LICENSE_URL_NOT_REQUIRED;
        }

        try {
            // The content type is derived from the metadata id, not the stream id, through
            // getContentType.
            String type = getContentType(contentMetaDataId);
            if (type.trim().length() > 0) {
                customData.put("type", type);
                try {
                    // Only for movies is the object serialized with Gson into "data", which
                    // getCustomDataJson reads back. Movies and ContentPage objects are also handed
                    // to MainActivity.saveCastObject. Serialization errors are ignored, so the
                    // remaining customData fields are still written.
                    if (type.equalsIgnoreCase("movie")) {
                        customData.put("data", new JSONObject(new Gson().toJson(object)));
                        if (activity != null && activity instanceof MainActivity)
                            ((MainActivity) activity).saveCastObject(new JSONObject(new Gson().toJson(object)));
                    } else if (object instanceof ContentPage) {
                        if (activity != null && activity instanceof MainActivity)
                            ((MainActivity) activity).saveCastObject(new JSONObject(new Gson().toJson(object)));
                    }
                } catch (Exception e) {}
            } else
                customData.put("type", "none");

            if (contentMetaDataId != null && contentMetaDataId.trim().length() > 0)
                customData.put("metaDataId", contentMetaDataId);
            customData.put("previewDuration", previewDuration);

            // A provider type or key takes precedence, and licenseUrl then carries
            // drmProviderType. drmUrl is used only when both of them are blank.
            if((drmProviderType!=null && drmProviderType.trim().length() > 0) || (drmUrlKey != null && drmUrlKey.trim().length()>0))
                customData.put("licenseUrl", drmProviderType);
            else if (drmUrl != null && drmUrl.trim().length() > 0)
                customData.put("licenseUrl", drmUrl);

            PreferenceManager sharedPreference = ApiUtils.Companion.getUtilPreferenceManager(activity.getApplicationContext());
            // Falls back to an empty string when no session is stored, so session_id is still
            // written.
            String sessionId = "";
            if(sharedPreference!=null && sharedPreference.getSessionId()!=null)
            {
                sessionId = sharedPreference.getSessionId();
            }

            JSONObject metdataObject = new JSONObject();
            // The caller's JSON is nested as metadata.customData, one level below the top of
            // customData.
            metdataObject.put("customData",jsonObject);


            // The poll key falls back to "" when MainActivity returns none.
            customData.put("pollKey",(activity != null && ((MainActivity) activity).getStreamPollKey()!=null)?
                    ((MainActivity) activity).getStreamPollKey():"");
            customData.put("analytics_id", UiUtils.getPlayerAnalyticsClientId(activity.getApplicationContext()));
            customData.put("session_id", sessionId);
            customData.put("metadata",metdataObject);

        } catch (JSONException e) {
        }

        // A blank title becomes "not available"; the subtitle is only set when it is non-blank.
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        if (title != null && title.trim().length() > 0)
            movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
        else
            movieMetadata.putString(MediaMetadata.KEY_TITLE, "not available");

        if (subTitle != null && subTitle.trim().length() > 0)
            movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, subTitle);

         movieMetadata.putString(MediaMetadata.KEY_STUDIO, "OTT");


        // A non-blank url is used as the poster image; otherwise a fixed default poster address is
        // used.
        if (url != null && url.trim().length() > 0) {
            Uri imgUri = Uri.parse(url);
            movieMetadata.addImage(new WebImage(imgUri));
            movieMetadata.addImage(new WebImage(imgUri));
        } else {
            movieMetadata.addImage(new WebImage(Uri.parse("http://images.example/apps/androiddevices/default_poster.png")));
            movieMetadata.addImage(new WebImage(Uri.parse("http://images.example/apps/androiddevices/default_poster.png")));
        }

        if (drmProviderType != null && !drmProviderType.isEmpty()) {
            return new MediaInfo.Builder(drmUrlKey)
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("application/dash+xml")
                    .setCustomData(customData)
                    .setMetadata(movieMetadata)
                    .build();
        } else if (drmUrlKey!= null && drmUrlKey.length() > 0) {
            return new MediaInfo.Builder(drmUrlKey)
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("application/x-mpegurl")
                    .setCustomData(customData)
                    .setMetadata(movieMetadata)
                    .build();
        } else {
            if (movieonDemandObjectID != null && movieonDemandObjectID.contains(".mpd")) {
                return new MediaInfo.Builder(movieonDemandObjectID)
                        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                        .setContentType("application/dash+xml")
                        .setCustomData(customData)
                        .setMetadata(movieMetadata)
                        .build();
            } else {
                return new MediaInfo.Builder(movieonDemandObjectID)
                        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                        .setContentType("application/x-mpegurl")
                        .setCustomData(customData)
                        .setMetadata(movieMetadata)
                        .build();
            }
        }
    }

    /**
     * Classifies by substring, checking "live" before "movie", so "movie_live_1" gives "live".
     * Null, "" or neither word gives "none".
     */
    public static String getContentType(String movieOnDemandObjectID) {
        if (movieOnDemandObjectID == null || movieOnDemandObjectID.equalsIgnoreCase(""))
            return "none";
        else if (movieOnDemandObjectID.contains("live"))
            return "live";
        else if (movieOnDemandObjectID.contains("movie"))
            return "movie";
        else return "none";
    }

    /**
     * Returns customData's "data" entry as a string, which is the Gson JSON that buildMediaInfo
     * stores for movies. It returns null when there is no such entry and throws JSONException when
     * info is null.
     */
    public static Object getCustomDataJson(MediaInfo info) throws JSONException {

        if (info == null) {
            throw new JSONException("Media info is null");
        }
        JSONObject customData = info.getCustomData();

        if (customData != null && customData.has("data")) {
            return (customData.getString("data"));
        }

        return null;
    }

    /**
     * Returns the stored metaDataId, or "none" when customData is missing or lacks that key.
     */
    public static String getCustomMetaDataJson(MediaInfo info) throws JSONException {

        if (info == null) {
            throw new JSONException("Media info is null");
        }
        JSONObject customData = info.getCustomData();

        if (customData != null && customData.has("metaDataId")) {
            return (customData.getString("metaDataId"));
        }else
        {
            return "none";
        }
    }

    /**
     * Returns silently without a session. Otherwise it clears the stopped flag before checking the
     * remote client, so the flag is cleared even if no client exists. It then loads the built item
     * with autoplay on, starting at position in milliseconds.
     */
    public static void loadRemoteMedia(CastSession castSession,String movieonDemandObjectID, String url, long position,
                                       String title, String subTitle, int previewDuration,
                                       String drmUrl, Object object,
                                       String contentMetaDataId,
                                       String drmProviderType,
                                       String drmUrlKey,
                                       JSONObject jsonObject) {
        CustomLog.e("TAG","loadRemoteMedia : enter");
        if (castSession == null) {
            return;
        }
        Preferences.instance(activity).setBooleanPreference(Constants.PREF_CHROMECAST_STOPPED,false);
         RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.load(buildMediaInfo(movieonDemandObjectID, url, title, subTitle,
                previewDuration, drmUrl, object, contentMetaDataId, drmProviderType, drmUrlKey, jsonObject), true, position);

    }

    /**
     * Builds one queue item per asset from index mediaCount onward. Every item shares the same
     * image, titles, preview length and DRM arguments.
     */
    public static void loadRemoteMediaQueue(CastSession castSession, ArrayList<String> assetList, String image,
                                            long position, String title, String subTitle,
                                            int mediaCount,
                                            int previewDuration, String drmUrl,
                                            Object object,
                                            String contentMetaDataId,
                                            String drmProviderType,
                                            String drmUrlKey,
                                            JSONObject jsonObject) {
        if (castSession == null) {
            return;
        }
        Preferences.instance(activity).setBooleanPreference(Constants.PREF_CHROMECAST_STOPPED,false);
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        MediaQueueItem[] queueItems = new MediaQueueItem[assetList.size()];

        for (int idx = mediaCount; idx < assetList.size(); ++idx) {
            MediaQueueItem queueItem = null;
            try {
                // A failure while building one item leaves that slot null instead of aborting the
                // whole queue.
                queueItem = new MediaQueueItem.Builder(buildMediaInfo(assetList.get(idx), image, title,
                        subTitle, previewDuration, drmUrl, object, contentMetaDataId, drmProviderType,
                        drmUrlKey, jsonObject)).build();
            } catch (Exception e) {
            }
            queueItems[idx] = queueItem;
        }
        // Arguments are the items, start index mediaCount, repeat mode 0, the start position and
        // no custom data.
        remoteMediaClient.queueLoad(queueItems, mediaCount, 0, position, null);
    }
    /**
     * Stops remote playback and then sets PREF_CHROMECAST_STOPPED to true. Without a session or
     * client it does nothing and leaves the flag unchanged.
     */
    public static void stopChromecast(CastSession castSession){
        if (castSession == null) {
            return;
        }
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.stop();
        Preferences.instance(activity).setBooleanPreference(Constants.PREF_CHROMECAST_STOPPED,true);
    }

    /**
     * Always returns null, whatever the arguments.
     */
    public static Object getCurrentObject(String uniqueId, String contentProviderType){
        return null;
    }

    /**
     * Ignores its argument and returns a fixed value, as getSubTitle and getUniqueId below do.
     */
    public static String  getTitle(Object object){
        return "OTTTV";
    }

    public static String  getSubTitle(Object object){
        return "OTTTV";
    }

    public static String  getUniqueId(Object object){
        return "12";
    }
}

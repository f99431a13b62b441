package com.evberen.ott.player;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.ChromeCastUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.StreamStatus;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.Stream;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.utils.OttLog;
import java.util.List;

import org.json.JSONException;

public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks, PlayerControlView.AutoPlayListener, Player.Listener, com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener {

    public ContentPage lastItemObject;
    StreamResponse streamResponseObject;

    private FragmentActivity mActivity;

    public StreamResponse lastStreamResponse;
    public String jioVmapUrl = "";
    public boolean isPlayTalteVan = false;
    private StreamResponse.SessionInfo sessionInfo;
    View container;
    public String streamType = "";
    public ContentPage contentPageItem;
    public boolean isChromeCastStop = false; //to handle the force stopping/releasing player while chromecast is connected
    public ButtonType mButtonType = ButtonType.NONE; //get intent type from details page whether if its start over/resume/play
    private CastContext mc;
    private CastStateListener mCastStateListener;
    private boolean shouldAutoPlay;
    private boolean shouldRestorePosition;
    private long playerPosition;
    private Bundle mPlayerBundle;
    private boolean NEXT_VIDEO = false;
    private final Handler mHandler = new Handler();
    String metaDataId = "";
    public boolean isLive;

    String customData = "-1";
    String isSubscribed = "-1";
    String mUrl = "", mAesToken = "", mAesSession = "", mUrlPlayReady = "";
    Section.SectionData mNextVideoObject = null;
    public int maxVideoBitrate = 0;


    public String contentId = "";
    private String licenseUrl = "";
    private String licensePlayReadyUrl = "";
    private long seekPosition = 0;

    AppCompatButton mBottomButton1;

    public boolean isOverlayStartOver = false;

    private String parentalPassCode = "";
    private String klikkAnalyticsAssetId = "";
    private String klikkAnalyticsPartnerId = "";

    /**
     * Applies a stream response: picks the playback URL and DRM license, records analytics and
     * session data, then starts playback in one of three ways: on the cast device, through the
     * resume or start-over dialog, or locally. The local start goes through a posted handler task.
     * streamResponse is null-checked only at the top; from the session-info lines on it is
     * dereferenced directly, so a null response still throws.
     */
    private void mHandleStreamResponseSuccessResponse(final StreamResponse streamResponse, final Object item, List<PageData> pageData, final PageInfo pageinfo, StreamStatus streamStatus) {

        if (streamResponse != null && streamResponse.getStreams() != null) {

            if ( streamResponse.getPageAttributes() != null && streamResponse.getPageAttributes().getAssetId()!= null && streamResponse.getPageAttributes().getAssetId().trim().length() > 0 && ! streamResponse.getPageAttributes().getAssetId().trim().equalsIgnoreCase("") )
                klikkAnalyticsAssetId = streamResponse.getPageAttributes().getAssetId();

            int streamSize = streamResponse.getStreams().size();

            // The parental passcode is cleared for every new response, so a code entered for the
            // previous content is never reused.
            this.parentalPassCode = "";

            if (streamSize > 0) {
                mUrl = (streamResponse.getStreams().get(0).getUrl() != null) ? streamResponse.getStreams().get(0).getUrl() : "";
                if (streamResponse.getStreams().get(0).getAttributes() != null && streamResponse.getStreams().get(0).getAttributes().getPartnerCode() != null && streamResponse.getStreams().get(0).getAttributes().getPartnerCode().trim().length() > 0 )
                    klikkAnalyticsPartnerId = ( streamResponse.getStreams().get(0).getAttributes().getPartnerCode() != null ) ? streamResponse.getStreams().get(0).getAttributes().getPartnerCode() : "";
                streamType = "";

                // Later entries overwrite mUrl and streamType, so the last non-widevine stream
                // wins. A widevine entry ends the scan at once, so it takes priority over any
                // stream listed after it. Note the final else branch also runs for entries with a
                // null URL, which can set mUrl to null before the token replacement below.
                for (int i = 0; i < streamSize; i++) {
                    if (streamResponse.getStreams().get(i).getUrl() != null && streamResponse.getStreams().get(i).getStreamType() != null && streamResponse.getStreams().get(i).getStreamType().equalsIgnoreCase("widevine")) {
                        CustomLog.e("Widevine", "DRM Stream");
                        streamType = "widevine";
                        mUrl = streamResponse.getStreams().get(i).getUrl();
                        if (streamResponse.getStreams().get(i).getAttributes() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode().trim().length() > 0 )
                            klikkAnalyticsPartnerId = ( streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null ) ? streamResponse.getStreams().get(i).getAttributes().getPartnerCode() : "";
                        // Assumes a widevine stream always carries stream keys. A null
                        // getStreamKeys() here throws, and no catch covers it.
                        licenseUrl = streamResponse.getStreams().get(i).getStreamKeys().getLicenseKey();
                        updateDrmLicense(licenseUrl);
                        // The player view is rebuilt only for widevine, after the license has been
                        // updated.
                        setPlayerView(container);
                        break;
                    } else if (streamResponse.getStreams().get(i).getUrl() != null && streamResponse.getStreams().get(i).getStreamType() != null && streamResponse.getStreams().get(i).getStreamType().equalsIgnoreCase("akamai")) {
                        mUrl = streamResponse.getStreams().get(i).getUrl();
                        streamType = "akamai";
                        if (streamResponse.getStreams().get(i).getAttributes() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode().trim().length() > 0 )
                            klikkAnalyticsPartnerId = ( streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null ) ? streamResponse.getStreams().get(i).getAttributes().getPartnerCode() : "";
                    } else if (streamResponse.getStreams().get(i).getUrl() != null && streamResponse.getStreams().get(i).getStreamType() != null && streamResponse.getStreams().get(i).getStreamType().equalsIgnoreCase("dishaes")) {
                        mUrl = streamResponse.getStreams().get(i).getUrl();
                        streamType = "dishaes";
                        Stream.StreamParams streamParamsList = streamResponse.getStreams().get(i).getParams();
                        if (streamParamsList != null && streamParamsList.getSessionid() != null && streamParamsList.getSessionid().trim().length() > 0) {
                            mAesSession = streamParamsList.getSessionid().trim();
                        }

                        if (streamParamsList != null && streamParamsList.getToken() != null && streamParamsList.getToken().trim().length() > 0) {
                            mAesToken = streamParamsList.getToken().trim();
                        }
                        if (streamResponse.getStreams().get(i).getAttributes() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode().trim().length() > 0 )
                            klikkAnalyticsPartnerId = ( streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null ) ? streamResponse.getStreams().get(i).getAttributes().getPartnerCode() : "";

                    } else {
                        streamType = streamResponse.getStreams().get(i).getStreamType();
                        mUrl = streamResponse.getStreams().get(i).getUrl();
                        if (streamResponse.getStreams().get(i).getAttributes() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode().trim().length() > 0 )
                            klikkAnalyticsPartnerId = ( streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null ) ? streamResponse.getStreams().get(i).getAttributes().getPartnerCode() : "";
                    }
                }

                // The URL template tokens are filled in after stream selection, so they apply to
                // whichever stream won. {{cb}} becomes the current time in milliseconds, {{ua}}
                // the encoded http.agent property, and {{did}} the device unique id, or "" when
                // none is stored.
                if (mUrl.contains("{{cb}}")) {
                    mUrl = mUrl.replace("{{cb}}", System.currentTimeMillis() + "");
                }
                if (mUrl.contains("{{ua}}")) {
                    String agent = System.getProperty("http.agent");
                    mUrl = mUrl.replace("{{ua}}", UiUtils.encode(agent));
                }
                if (mUrl.contains("{{did}}")) {
                    PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(mActivity);
                    String deviceId = "";
                    if (preferenceManager != null && preferenceManager.getDeviceUniqueId() != null)
                        deviceId = preferenceManager.getDeviceUniqueId();
                    mUrl = mUrl.replace("{{did}}", deviceId);
                }
            }


            // This is a separate pass for the PlayReady URL. A "playReady" entry ends the scan,
            // while an "akamai" entry is kept but can be replaced by a later one. Any exception on
            // an entry falls back to stream 0's URL and license, and that fallback can itself
            // throw if stream 0 has no keys.
            for (int i = 0; i < streamSize; i++) {

                try {
                    if (streamResponse.getStreams().get(i).getUrl() != null && streamResponse.getStreams().get(i).getStreamType() != null && streamResponse.getStreams().get(i).getStreamType().equalsIgnoreCase("playReady")) {
                        mUrlPlayReady = streamResponse.getStreams().get(i).getUrl();
                        licensePlayReadyUrl = streamResponse.getStreams().get(i).getStreamKeys().getLicenseKey();
                        break;
                    } else if (streamResponse.getStreams().get(i).getUrl() != null && streamResponse.getStreams().get(i).getStreamType() != null && streamResponse.getStreams().get(i).getStreamType().equalsIgnoreCase("akamai")) {
                        mUrlPlayReady = streamResponse.getStreams().get(i).getUrl();
                        licensePlayReadyUrl = streamResponse.getStreams().get(i).getStreamKeys().getLicenseKey();
                    }
                } catch (Exception e) {
                    mUrlPlayReady = (streamResponse.getStreams().get(0).getUrl() != null) ? streamResponse.getStreams().get(0).getUrl() : "";
                    licensePlayReadyUrl = (streamResponse.getStreams().get(0).getStreamKeys().getLicenseKey() != null) ? streamResponse.getStreams().get(0).getStreamKeys().getLicenseKey() : "";
                }
            }
            if (streamResponse.getPageAttributes() != null && !TextUtils.isEmpty(streamResponse.getPageAttributes().getPgRatingTitle())) {
                setContentRating(streamResponse.getPageAttributes().getPgRatingTitle(), streamResponse.getPageAttributes().getPgRatingSubtitle());
            }
        }
        // The active session of the previous stream is removed before sessionInfo is overwritten
        // with the new response's value further down.
        if(sessionInfo!=null){
            removedStreamActiveSession();
        }
        if (streamResponse != null && streamResponse.getAnalyticsInfo() != null) {
            AnalyticsInfo pageAnalyticsInfo = streamResponse.getAnalyticsInfo();

            // "-1" marks custom data as absent. Blank custom data also maps to "-1".
            customData = (pageAnalyticsInfo.getCustomData() != null && pageAnalyticsInfo.getCustomData().trim().length() > 0) ? pageAnalyticsInfo.getCustomData() : "-1";

            String packageType = (pageAnalyticsInfo.getPackageType() != null) ? pageAnalyticsInfo.getPackageType() : "";
            // Only the "regular" and "promo" package types count as subscribed ("1"). Anything
            // else, including a missing type, gives "0". isSubscribed stays "-1" when there is no
            // analytics info.
            if (packageType.equalsIgnoreCase("regular") || packageType.equalsIgnoreCase("promo")) {
                isSubscribed = "1";
            } else isSubscribed = "0";
        }
        sessionInfo = streamResponse.getSessionInfo();
        if (sessionInfo != null) {
            OttLog.error("getStreamContent", "sessionInfo : " + sessionInfo.getStreamPollKey());
        }
        // maxVideoBitrate keeps its previous value when the response has no limit.
        if (streamResponse.getMaxBitrateAllowed() != null) {
            maxVideoBitrate = streamResponse.getMaxBitrateAllowed().intValue();
        }

        // Remember the previous live channel when switching to different content
        if (lastItemObject != null && lastItemObject.getPageInfo().getPath().equalsIgnoreCase(contentPageItem.getPageInfo().getPath()) == false && lastStreamResponse != null) {
            // When moving to a different path, the previous item is saved as "lastchannel" only if
            // its stream was live. This requires the previous response to carry analytics info.
            if (lastStreamResponse.getAnalyticsInfo().getContentType() != null && lastStreamResponse.getAnalyticsInfo().getContentType().equalsIgnoreCase("live")) {
                Preferences.instance(getActivity()).setStringPreference("lastchannel", lastItemObject.getPageInfo().getPath());
            }


        } else if (Preferences.instance(getActivity()).getStringPreference("lastchannel").trim().length() > 0 && streamResponse.getAnalyticsInfo().getContentType().equalsIgnoreCase("live") && !Preferences.instance(getActivity()).getStringPreference("lastchannel").equalsIgnoreCase(contentPageItem.getPageInfo().getPath())) {
            mBottomButton1.setVisibility(View.GONE);
        } else {
            mBottomButton1.setVisibility(View.GONE);
        }
        // These must be updated after the comparison above, which reads the old values.
        lastItemObject = contentPageItem;
        lastStreamResponse = streamResponse;

        OttLog.error("streamResponseObject", "+++++++++" + streamResponse.toString());
        OttLog.error("streamResponseObject", "mUrl : " + mUrl);
        OttLog.error("streamResponseObject", "getContentType : " + streamResponse.getAnalyticsInfo().getContentType());
        streamResponseObject = streamResponse;
        if (streamResponse.getAnalyticsInfo() != null) {
            metaDataId = streamResponseObject.getAnalyticsInfo().getDataKey();
            AnalyticsInfo analyticsInfo = streamResponseObject.getAnalyticsInfo();
            if (analyticsInfo.getContentType() != null && analyticsInfo.getContentType().equalsIgnoreCase("live")) {
                isLive = true;
            } else {
                isLive = false;
            }
        }
        if (getActivity() != null)
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.showSuggestionsLayout(item);
        }

        //Seek

        Long positionInMillis = 0L;

        if (streamResponseObject.getStreamStatus() != null && streamResponseObject.getStreamStatus().getSeekPositionInMillis() != null) {
            positionInMillis = streamResponseObject.getStreamStatus().getSeekPositionInMillis();
        }

        // The result of this call is discarded.
        ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getLoggedUser();

        if (mc != null && mc.getCastState() == CastState.CONNECTED) {

            // The listener is removed before casting starts, so cast state changes during this
            // handoff don't re-enter the flow.
            mc.removeCastStateListener(mCastStateListener);

            shouldAutoPlay = true;
            showReplayButton(false);
            stateChangedOnCastConnected();
            showOverLayLayoutIfAny();
            final PageInfo pageInfo = pageinfo;

            CastSession mCastSession = mc.getSessionManager().getCurrentCastSession();
            if (mCastSession != null) {
                RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
                if (remoteMediaClient != null) {
                    MediaInfo mInfo = remoteMediaClient.getMediaInfo();
                    if (mInfo != null) {
                        try {
                            // contentId is taken from the media already loaded on the receiver.
                            // Malformed custom JSON leaves it empty.
                            contentId = ChromeCastUtils.getCustomMetaDataJson(mInfo);
                        } catch (JSONException e) {
                            contentId = "";
                        }
                    }
                }
            }

            long pos = 0;
            final long seekpos;

            // This local shadows the isLive field. It is recomputed from the current response and
            // used only for the cast seek position.
            boolean isLive = false;

            if (streamResponseObject != null) {
                if (streamResponseObject.getAnalyticsInfo() != null) {
                    if (streamResponseObject.getAnalyticsInfo().getContentType() != null) {
                        String contentType = streamResponseObject.getAnalyticsInfo().getContentType();
                        if (contentType.equalsIgnoreCase("live"))
                            isLive = true;
                    }
                }
            }
            if (isLive) {
                // For live content on a cast device, the position is the stored seekPosition plus
                // one hour (60 * 60 * 1000 = 3,600,000 ms). With seekPosition 0 this sends
                // 3,600,000.
                pos = seekPosition + 60 * 60 * 1000;
            } else {
                // For non-live content a stored position is used only when it is positive.
                // Otherwise casting starts at 0.
                if (streamResponseObject.getStreamStatus() != null && streamResponseObject.getStreamStatus().getSeekPositionInMillis() != null) {
                    if (streamResponseObject.getStreamStatus().getSeekPositionInMillis() > 0)
                        pos = streamResponseObject.getStreamStatus().getSeekPositionInMillis();
                }
            }
            seekpos = pos;
            // Nothing is cast when the fragment is detached from its activity.
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadChromeCastFromStart(item, seekpos, metaDataId);
                        mNextVideoObject = null;
                        if (NEXT_VIDEO) {
                            // This assumes pageinfo is non-null whenever NEXT_VIDEO is set.
                            getNextVideo(pageInfo.getPath());
                        }
                    }
                });

        } else if (streamStatus != null && streamStatus.getSeekPositionInMillis() != null && (isChromeCastStop || positionInMillis > 0)) {

            if (!isChromeCastStop) {
                // Start-over only forces position 0 for non-live content. Live content is always
                // offered the saved position.
                if (mButtonType == ButtonType.START_OVER && !isLive) {
                    LaunchResumeOrStartOverDialog(0l, pageinfo.getPath());
                } else {
                    LaunchResumeOrStartOverDialog(positionInMillis, pageinfo.getPath());
                }
            } else {

                // Returning from cast resumes locally at the position the cast device had reached.
                updateSurfaceView(true);
                playerPosition = seekPosition;
                if (streamResponseObject != null && streamResponseObject.getAnalyticsInfo() != null) {
                    if (streamResponseObject.getAnalyticsInfo().getContentType() != null) {
                        String contentType = streamResponseObject.getAnalyticsInfo().getContentType();
                        if (contentType.equalsIgnoreCase("live"))
                            playerPosition = -9223372036854775807L;
                    }
                }
                shouldRestorePosition = true;
                final PageInfo pageInfo = pageinfo;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This assumes mPlayerBundle was already created. Unlike the branch below,
                        // it is not initialised here.
                        mPlayerBundle.putString("playerurl", mUrl);
                        if (getActivity() != null) {
                            shouldAutoPlay = true;
                            initializePlayer(mPlayerBundle);
                            fetchRecommendations(pageData);
                            showReplayButton(false);
                            if (pageInfo.getPath() != null) {
                                mNextVideoObject = null;
                                getNextVideo(pageInfo.getPath());
                            }

                        }
                    }
                });
            }
            // The flag is reset so that only the first response after a cast stop takes the
            // restore path.
            isChromeCastStop = false;
        } else {

            // Records whether the overlay should offer start over. This is read elsewhere, not in
            // this method.
            if (mButtonType != null && mButtonType == ButtonType.START_OVER) {
                isOverlayStartOver = true;
            } else {
                isOverlayStartOver = false;
            }

            updateSurfaceView(true);

            // Player initialisation is posted to the handler, so it runs after the current message
            // completes, and it is skipped if the fragment has since detached.
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (mPlayerBundle == null) {
                        mPlayerBundle = new Bundle();
                    }
                    mPlayerBundle.putString("playerurl", mUrl);
                    if (getActivity() != null) {
                        shouldAutoPlay = true;

                        // jioVmapUrl is cleared before each start, so the ad path never reuses an
                        // earlier ad URL.
                        jioVmapUrl = "";
                        CustomLog.d("testtt", "1");

                        if (isPlayTalteVan) {
                            CustomLog.d("testtt", "11");
                            loadJioMidrollAds(mPlayerBundle);
                        } else
                            initializePlayer(mPlayerBundle);
                        fetchRecommendations(pageData);
                        showReplayButton(false);
                        mNextVideoObject = null;
                        if (pageinfo.getPath() != null) {
                            getNextVideo(pageinfo.getPath());
                        }
                    }
                }
            });
        }
    }
}

package com.evberen.ott.player;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.galsavik.taltevan.adinterfaces.TalteVan;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.ConcurrentStreamStatus;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.audiofocus.AudioEventManager;
import com.evberen.ott.player.audiofocus.AudioEventManagerCallbackListener;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.ChromeCastUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.OTTAnalytics;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.ShareInfo;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.playerinterface.YuppExoAnalyticsInterface;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts the ExoPlayer playback screen and wires together ads, stream polling, audio focus,
 * analytics, casting and the related-videos list. The fragment itself also acts as the player,
 * control-view, media-source and data-source listener or factory.
 */
public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener,
        AdapterCallbacks,
        PlayerControlView.AutoPlayListener, Player.Listener,
        com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener,
        PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory,
        MediaSourceEventListener {
    private AdsLoader adsLoader;
    private EventLogger eventLogger;
    private Uri loadedAdTagUri;
    FrameLayout mFrameLayout;
    YuppExoAnalyticsInterface mYuppExoAnalyticsInterface;
    private CastContext mc;
    private Preferences preference;
    private StreamResponse.SessionInfo sessionInfo;
    private boolean shouldAutoPlay;
    private boolean shouldRestorePosition;
    private PlayerView simpleExoPlayerView;
    private TrackSelectionHelper trackSelectionHelper;
    private DefaultTrackSelector trackSelector;
    private int streamStatus = 1;
    private Handler epgCheckHandler = new Handler();
    public boolean isLive;
    public boolean isLiveFromPageAttributrs;
    public ExoPlayer player;
    public PlayerControlView mPlayerControlView;
    public ImageView mPlayButton,mPauseButton;
    public AppCompatButton player_replay;
    public ProgressBar miniPlayerLoader;
    public ImageView errorWarningImg;
    public LinearLayout relatedVideos_layout;
    public RecyclerView relatedVideosRecyclerView;
    public ContentPage contentPageItem;
    public LinearLayoutManager linearLayoutManager;
    public OTTAnalytics mOttAnalytics;
    private boolean playAdsError = false;
    public String jioVmapUrl = "", jioAdUrl = "";

    @NonNull
    private View.OnTouchListener onTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(relatedVideos_layout != null && relatedVideos_layout.getVisibility() == View.VISIBLE){
                    return true;
                }
                CustomLog.e("Ads ::", "onTouch playing ad" + isPlayingAd);
                if (isPlayingAd) {
                    CustomLog.e("Ads ::", "onTouch playing ad" + player.isPlayingAd());
                    if (mPlayerControlView != null) {
                        mPlayerControlView.hide();
                        return true;
                    }
                }
                // Only ACTION_DOWN toggles the controls and the action bar, so one tap toggles
                // once rather than once per event in the gesture. This also assumes the host
                // activity is an AppCompatActivity with a support action bar.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && player_replay.getVisibility() != View.VISIBLE) {
                    if (mPlayerControlView.isVisible()) {
                        mPlayerControlView.hide();
                        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                    } else {
                        mPlayerControlView.show();
                        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                    }
                }
                // With the replay button visible, the options are shown for 10000 ms on every
                // touch instead of toggling.
                if (player_replay.getVisibility() == View.VISIBLE) {
                    mPlayerControlView.showOptions(10000);
                }
                return true;
            }
        };
    }

    private int defaultSpanSize = 1;


    /**
     * A blank or missing stored channel id does nothing. On success, the host activity must be
     * MainActivity.
     */
    private void playLastChannel(){
        String lastChannelId=Preferences.instance(getActivity()).getStringPreference("lastchannel");
        if (lastChannelId != null && lastChannelId.trim().length() > 0) {
            ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getPageContent(lastChannelId, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error responseError) {
                    // The error toast is skipped once the activity is gone or finishing.
                    if(getActivity() !=null && !getActivity().isFinishing()) {
                        Toast.makeText(getActivity(), responseError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onSuccess(ContentPage response) {
                    ((MainActivity) getActivity()).setButtonType(ButtonType.NONE);
                    ((MainActivity)getActivity()).goToDetail(response);
                }
            });
        }
    }

    String mUrl="", mAesToken="", mAesSession="", mUrlPlayReady="";

    /**
     * Sends the path as plain text through a chooser. The bitmap is not used.
     */
    private void prepareShareIntent(Bitmap bitmap, String path) {
        Intent shareIntent = new Intent();
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, path);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }

    private boolean isTVShow = false;
    private boolean isInitPlay = true;
    private boolean playAds = true;
    public boolean isPlayingAd = false;
    public boolean isAdLoaded = false;

    private boolean isPauseByUser = false;

    private boolean isComingFromBackground = false;

    AudioEventManager audioEventManager;
    /**
     * The manager is created once and reused. A new callback listener is registered on every call.
     */
    private void registerAudioFocus() {
        if(audioEventManager == null) {
            audioEventManager = new AudioEventManager(mActivity);
        }
        audioEventManager.register(new AudioEventManagerCallbackListener() {
            @Override
            public void CommandPause() {
                CustomLog.e("registerAudioFocus","CommandPause");
                if(player != null) {
                    player.setPlayWhenReady(false);
                    if(mPauseButton != null && mPlayButton != null) {
                        mPlayButton.setVisibility(View.VISIBLE);
                        mPauseButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void CommandVolume(float duckingVolume) {
                CustomLog.e("registerAudioFocus","CommandVolume");
            }

            @Override
            public void CommandCreate() {

            }

            @Override
            public void CommandPlay() {
                // Resumes only if playWhenReady is still true, so focus regain never restarts a
                // playback the user had paused.
                if(player!=null && player.getPlayWhenReady()) {
                    player.setPlayWhenReady(true);
                    if(mPlayButton != null && mPauseButton != null) {
                        mPlayButton.setVisibility(View.GONE);
                        mPauseButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void CommandRelease(boolean isAudioFocusLoss) {
                CustomLog.e("registerAudioFocus","CommandRelease");
                if(player != null) {
                    player.setPlayWhenReady(false);
                }
            }
        });
    }


    /**
     * Runs only when ads are enabled and a loader exists. The TalteVan instance and the overlay ad
     * views are released with it, so the next playback starts with no ad state.
     */
    private void releaseAdsLoader() {
        isComingFromBackground = false;
        if (playAds) {
            if (adsLoader != null) {
                isPlayingAd = false;
                isAdLoaded = false;
                adsLoader.release();
                adsLoader = null;
                loadedAdTagUri = null;
                TalteVan.Companion.getInstance().release();
                if(simpleExoPlayerView!=null && simpleExoPlayerView.getOverlayFrameLayout()!=null) {
                    simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
                }
            }
        }
    }
    /**
     * Ends the session as stopped by the user, reporting an ad end first if an ad was on screen.
     * It also stops the EPG check. The analytics object is dropped, so a second call reports
     * nothing.
     */
    private void releaseAnalytics() {
        if (isPlayingAd && mOttAnalytics != null) {
            mOttAnalytics.handleAdEndedByUser(adType);
        }
        if(epgCheckHandler!=null) epgCheckHandler.removeCallbacks(epgCheckRunnable);
        if (mOttAnalytics != null) {
            mOttAnalytics.handlePlayEndedByUser();
        }
        if(mYuppExoAnalyticsInterface != null) {
            mYuppExoAnalyticsInterface.cleanup();
        }
        mOttAnalytics = null;
    }
    /**
     * Like releaseAnalytics, but reports a natural play end and leaves the EPG check running.
     */
    private void releaseAnalyticsAuto() {
        if (isPlayingAd && mOttAnalytics!=null) {
            mOttAnalytics.handleAdEndedByUser(adType);
        }
        if (mOttAnalytics != null) {
            mOttAnalytics.handlePlayEnd();
        }
        if(mYuppExoAnalyticsInterface != null) {
            mYuppExoAnalyticsInterface.cleanup();
        }
        mOttAnalytics = null;
    }
    /**
     * Tears down one playback. The ads loader is detached before the player is released, so it
     * never touches a released player. The current playWhenReady is read into shouldAutoPlay
     * first, because player is nulled further down. Call releaseAnalytics or releaseAnalyticsAuto
     * before this method: releaseAdsLoader clears isPlayingAd, and after that the pending ad-end
     * event would no longer be reported.
     */
    private void releasePlayer() {
        if (adsLoader != null) {
            adsLoader.setPlayer(null);
        }
        if (player != null) {
            adType = "";
            jioAdUrl = "";
            jioVmapUrl = "";
            // Read before release so a later re-create can resume in the same play or pause state.
            shouldAutoPlay = player.getPlayWhenReady();
            // After an ad error the restore flag is kept, so the next start can still seek back to
            // where the content was.
            if (!playAdsError) {
                shouldRestorePosition = false;
            }
            // Ad state and the ad overlay views go before the player itself is released.
            releaseAdsLoader();
            player.seekTo(0);
            player.clearVideoSurface();
            updateResumePosition();
            if(player != null) {
                player.release();
            }
            player = null;
            trackSelector = null;
            trackSelectionHelper = null;
            renderersFactory = null;
            eventLogger = null;
            if (preference != null) {
                preference.setTargetPath("");
            }
        }
        // Runs even when there was no player, so a stream session left from an earlier start is
        // still cleared.
        removedStreamActiveSession();
        if (mPlayerControlView != null) {
            mPlayerControlView.removeCallbacks();
        }
        isPauseByUser = false;
    }
    /**
     * Clears per-content state so the next item does not inherit live flags, DRM tokens or URLs.
     */
    private void resetValues() {
        isTVShow = false;
        isLive = false;
        isLiveFromPageAttributrs = false;
        isInitPlay = true;
        mAesToken = "";
        mAesSession = "";
        mUrl = "";
        mUrlPlayReady = "";

        testURL = "";
        testStartTime = Long.valueOf(0);
    }

    private Handler streamPollHandler = new Handler();

    private String adType = "";

    String testURL = "";
    private Long testStartTime = Long.valueOf(0);
    boolean isdrm = false;

    /**
     * Polls the concurrent-stream session and reschedules itself. Only one poll stays pending,
     * because every reschedule removes the previous callback before posting the new one. A
     * pollIntervalInMillis of zero or less stops polling after the current call.
     */
    private void sendStreamPlayerStatus(ConcurrentStreamStatus status) {
        if (sessionInfo != null)
        OttSDK.getInstance().getUserManager().doStreamPoll(sessionInfo.getStreamPollKey(), new UserManager.UserCallback<String>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error responseError) {
                CustomLog.e("service/api/v1/stream/poll ", "onFailure");
                OttLog.error("poll error", "++++++" + responseError.toString());
                // While casting, a failed poll also stops the cast session, whatever the error
                // code is.
                if(mc != null && mc.getCastState() == CastState.CONNECTED) {
                    ChromeCastUtils.stopChromecast(mc.getSessionManager().getCurrentCastSession());
                    removedStreamActiveSession();
                }
                // The dialog needs a live, attached fragment and a session. A session nulled by an
                // earlier response makes this callback do nothing.
                if(getActivity() != null && isAdded() && sessionInfo != null) {
                    streamStatus = 1;
                    HashMap convertedParams = new HashMap<>();
                    convertedParams.put(Constants.DIALOG_TITLE, responseError.getMessage());
                    if (responseError.getDetails() != null) {
                        convertedParams.put(Constants.DIALOG_MSG, responseError.getDetails().getDescription());
                    } else {
                        convertedParams.put(Constants.DIALOG_MSG, "");
                    }
                    // Each listed code stops playback, shows a dialog with its own buttons and the
                    // poll key, then nulls sessionInfo. That ends polling for this session. The
                    // poll key must be read before the null assignment.
                    switch (responseError.getCode()) {
                        case -4000:
                            stopPlayer();
                            convertedParams.put(Constants.DIALOG_BUTTON_LABEL2, getResources().getString(R.string.view_active_screens));
                            convertedParams.put(Constants.DIALOG_BUTTON_LABEL1, getResources().getString(R.string.upgrade_plan));
                            showDialogPopup(convertedParams, NavigationConstants.PAYMENT_UPGRADE_PLAN, sessionInfo.getStreamPollKey());
                            sessionInfo = null;
                            break;
                        case -4001:
                            stopPlayer();

                            convertedParams.put(Constants.DIALOG_BUTTON_LABEL2, getString(R.string.view_active_screens));

                            showDialogPopup(convertedParams, "", sessionInfo.getStreamPollKey());
                            sessionInfo = null;
                            break;
                        case -4402:
                            stopPlayer();
                            convertedParams.put(Constants.DIALOG_BUTTON_LABEL3, getString(R.string.close_screen));
                            showDialogPopup(convertedParams, "", sessionInfo.getStreamPollKey());
                            sessionInfo = null;
                            break;
                        case -4401:
                            stopPlayer();
                            convertedParams.put(Constants.DIALOG_BUTTON_LABEL3, getString(R.string.close_screen));
                            convertedParams.put(Constants.DIALOG_BUTTON_LABEL1, getString(R.string.upgrade_plan));
                            showDialogPopup(convertedParams, NavigationConstants.PAYMENT_UPGRADE_PLAN, sessionInfo.getStreamPollKey());
                            sessionInfo = null;
                            break;
                        // Any other error is treated as transient and the poll is simply
                        // rescheduled.
                        default:
                            if (sessionInfo.getPollIntervalInMillis() > 0) {
                                streamPollHandler.removeCallbacks(streamPollRunnable);
                                streamPollHandler.postDelayed(streamPollRunnable, sessionInfo.getPollIntervalInMillis());
                            }
                            break;
                    }
                }
            }

            @Override
            public void onSuccess(String result) {
                CustomLog.e("service/api/v1/stream/poll ", "onSuccess");
                // An interval of 1500 posts the next poll 1.5 s after this response, not on a
                // fixed clock.
                if (sessionInfo.getPollIntervalInMillis() > 0) {
                    streamPollHandler.removeCallbacks(streamPollRunnable);
                    streamPollHandler.postDelayed(streamPollRunnable, sessionInfo.getPollIntervalInMillis());
                }
            }
        });
    }

    PlaybackParameters playbackParameters;

    /**
     * Ignored when there is no player. The parameters are kept in a field but are not reapplied
     * here to a new player.
     */
    private void setPlayBackSpeed(float speed) {
        if (player != null) {
            playbackParameters = new PlaybackParameters(speed);
            player.setPlaybackParameters(playbackParameters);
        }
    }

    private RenderersFactory renderersFactory;
    private FragmentActivity mActivity;

    /**
     * The view work is posted to the UI thread and skipped when the fragment is detached.
     * container must not be null. Any earlier PlayerView is removed first, so the frame holds only
     * one. The view is inflated with attachToRoot set to false, then added to mFrameLayout by
     * hand.
     */
    private void setPlayerView(@Nullable View container) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFrameLayout = container.findViewById(R.id.player_view);
                    if (mFrameLayout.getChildCount() > 0) {
                        mFrameLayout.removeAllViews();
                    }
                    if(isdrm){
                        simpleExoPlayerView = (PlayerView) LayoutInflater.from(getActivity()).inflate(R.layout.exo_surface, (ViewGroup) container, false);
                    }else{
                        simpleExoPlayerView = (PlayerView) LayoutInflater.from(getActivity()).inflate(R.layout.exo_surface, (ViewGroup) container, false);
                    }

                    miniPlayerLoader = simpleExoPlayerView.findViewById(R.id.mini_player_loader);
                    errorWarningImg = simpleExoPlayerView.findViewById(R.id.error_warning_img);
                    simpleExoPlayerView.requestFocus();
                    simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    // The built-in controller is turned off; touches are handled by the listener
                    // from onTouchListener and the custom PlayerControlView.
                    simpleExoPlayerView.setUseController(false);
                    simpleExoPlayerView.setKeepScreenOn(true);
                    mFrameLayout.addView(simpleExoPlayerView);
                }
            });
        }
    }

    /**
     * A missing or empty list, or a span count of 0 for the first card, falls back to 2. For
     * example, an empty list gives 2 and a first card reporting 3 gives 3. linearLayoutManager
     * must be set before this is called.
     */
    private void setSpanCount(List<Card> cards) {

        defaultSpanSize = (cards!=null && !cards.isEmpty() && UiUtils.getSpanCount(cards.get(0),getActivity())!=0)?UiUtils.getSpanCount(cards.get(0),getActivity()):2;
        // The layout manager is set again and a layout is requested so the list redraws.
        relatedVideosRecyclerView.setLayoutManager(linearLayoutManager);
        relatedVideosRecyclerView.postInvalidate();
        linearLayoutManager.requestLayout();
    }

    private ShareInfo shareInfo;
    /**
     * Does nothing without shareInfo. contentPageItem and its page info must be set when shareInfo
     * is set.
     */
    private void share() {
        if (shareInfo != null) {
            trackEvent(AnalyticsV2.EVENT_PLAYER_SHARE);

            OttSDK ottsdk = OttSDK.getInstance();
            String appSiteUrl = "";
            if (ottsdk != null) {
                Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
                if (configs != null && configs.getSiteURL() != null) {
                    appSiteUrl = configs.getSiteURL();
                }
            }

            // The link is added only when the site URL is longer than one character, and a slash
            // is inserted only if missing. For example, "site.com" and path "movie/x" give
            // "site.com/movie/x". Otherwise the text is the description followed by a space.
            UiUtils.prepareShareIntent(getActivity(), null, shareInfo.getDescription() + " " + (appSiteUrl.length() > 1 ? (appSiteUrl + (appSiteUrl.endsWith("/") ? "" : "/") + contentPageItem.getPageInfo().getPath()) : ""));
        }
    }

}

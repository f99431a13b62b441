package com.evberen.ott.player;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.SplashScreenActivity;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.ConcurrentStreamStatus;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.NetworkUtils;
import com.evberen.ott.utils.OTTAnalytics;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.playerinterface.YuppExoAnalyticsInterface;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks,
        PlayerControlView.AutoPlayListener, Player.Listener,
        com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner,
        CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener {

    public static final String TAG = ExoPlayerFragment.class.getSimpleName();
    private boolean playAdsError = false;
    public boolean isFromShare = false;
    public ImageView playerCaptionsBtn;
    AppCompatButton mBottomButton1;
    public AppCompatButton retry_button;
    public ButtonType mButtonType = ButtonType.NONE;
    public boolean CCEnabled = false;
    public ContentPage contentPageItem;
    public ContentPage lastItemObject;
    public StreamResponse lastStreamResponse;
    public ExoPlayer player;
    public boolean isLive;
    public PlayerControlView mPlayerControlView;
    public boolean isPlayingAd = false;
    public boolean isOverlayStartOver = false;
    public boolean isFromBackground = false;
    public boolean isStartOverClicked = false;
    public OTTAnalytics mOttAnalytics;
    AnalyticsManager analyticsManager;
    PageInfo pageInfo;
    YuppExoAnalyticsInterface mYuppExoAnalyticsInterface;
    private FragmentActivity mActivity;
    private FrameLayout mCastLayout;
    private Bundle mPlayerBundle;
    private long playerPosition;
    private long playerCurrentPosition;
    private boolean shouldRestorePosition;
    private boolean needRetrySource;
    private DefaultTrackSelector trackSelector;
    private TrackSelectionHelper trackSelectionHelper;
    private ImageView waterMark;
    private FragmentHost mFragmentHost;
    private int count_of_retry = 0;
    private boolean NEXT_VIDEO = false;
    private MediaSource mediaSource;
    String isAutoPlay = "false";
    String defaultCaptions = "";
    String defaultAudio = "en";
    private String carousalName;
    private int carousalPosition;
    private int contentPosition;
    private boolean updateSections = false;
    private String playTargetPath;
    private String tabName;
    private boolean isInitPlay = true;
    private long sessionStartTime;
    private long totalPlaytime;
    private String mTitle = "";
    private boolean playAds = true;
    private boolean isPauseByUser = false;
    private boolean isPlayerAutoPaused = false;
    private boolean isComingFromBackground = false;
    private boolean navigationToPackage = false;
    private boolean isPlayerError = false;
    private StreamResponse.SessionInfo sessionInfo;
    private CountDownTimer timer;
    private String klikkAnalyticsSessionId = "";
    private boolean isKlikVideoViewSent = false;
    private boolean isKlikVideoImpressionSent = false;
    boolean showNextVideo = false;
    private int playBackState;

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        this.playBackState = playbackState;
        // A new analytics session id is generated on every state change, including ENDED and
        // BUFFERING, before the impression check below runs.
        klikkAnalyticsSessionId = generateRandomStringByUUID();
        // Impressions are withheld while an ad plays, so the impression belongs to the content and
        // not the ad.
        if (!isPlayingAd && !isKlikVideoImpressionSent) {
            handleKlikkAnalytics("video_impression");
        }

        Log.d("PlayerStateLog", "onPlaybackStateChanged " + playBackState);
        if (playbackState == com.google.android.exoplayer2.Player.STATE_ENDED) {
            Constants.IS_STATE_END = true;
            Constants.IS_READY = false;
            HashMap<String, String> recoEventMap = new HashMap<>();
            // A sessionStartTime of 0 means no play span is open. The open span is folded into
            // totalPlaytime and then closed, so it is never counted twice.
            if (sessionStartTime > 0) {
                long sessionTime = System.currentTimeMillis() - sessionStartTime;
                totalPlaytime = totalPlaytime + sessionTime;
                sessionStartTime = 0;
            }
            long seconds = TimeUnit.MILLISECONDS.toSeconds(totalPlaytime);
            recoEventMap.put("value", String.valueOf(seconds));
            // The reco event is sent only when at least one whole second was played. For example,
            // 900 ms converts to 0 seconds and sends nothing.
            if (seconds > 0) {
                NavigationUtils.sendRecoEvents((MainActivity) mActivity, recoEventMap);
            }
            if (player != null && !player.isPlayingAd()) {
                if (!isLive) {
                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_play",
                            analyticsManager.generateVideoContentPlayMap(Math.round((player.getCurrentPosition() * 100) / player.getDuration()), mTitle));
                } else {
                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_play",
                            analyticsManager.generateVideoContentPlayMap(-1, mTitle));
                }
            }
            if (player != null && this.mYuppExoAnalyticsInterface != null)
                mYuppExoAnalyticsInterface.onPlayerStateChanged(player.isPlaying(), playbackState);
            // In picture-in-picture the task is sent to the back when playback ends.
            if (MainActivity.enterPIPMode) {
                ((MainActivity) getActivity()).moveTaskToBack(false);
            }
            updateSections = false;
            // Auto-advancing to the next video needs both flags. Otherwise the replay layout is
            // shown.
            if (showNextVideo && NEXT_VIDEO) {
                isAutoPlay = "true";
                playNextVideo();
            } else {
                showReplayLayout();
            }
        }
        if (playbackState == com.google.android.exoplayer2.Player.STATE_READY) {
            OttLog.error("PlayerStateLog", "STATE READY");
            long seconds = TimeUnit.MILLISECONDS.toSeconds(totalPlaytime);
            boolean playWhenReady = (player != null) && player.getPlayWhenReady();

            carousalName = MyRecoManager.getInstance().getCarouselTitle();
            carousalPosition = MyRecoManager.getInstance().getCarouselPosition();
            contentPosition = MyRecoManager.getInstance().getContentPosition();
            playTargetPath = MyRecoManager.getInstance().getTargetPath();
            tabName = MyRecoManager.getInstance().getTAB_NAME();
            // A play span opens only if playback will actually run. A READY state reached while
            // paused starts no timing.
            if (playWhenReady) {
                sessionStartTime = System.currentTimeMillis();
            }

            if (player != null)
                CustomLog.e(TAG, "Max dvr time " + player.getDuration());

            // "-1" is the placeholder used for every missing analytics attribute.
            AnalyticsManager.getInstance().setSectionName(MyRecoManager.getInstance().getCarouselTitle() != null ? MyRecoManager.getInstance().getCarouselTitle() : "-1");
            // pageInfo keeps its previous value when the current content item carries none.
            if (contentPageItem != null && contentPageItem.getPageInfo() != null) {
                pageInfo = contentPageItem.getPageInfo();
            }
            if (pageInfo != null && pageInfo.getAttributes() != null) {
                analyticsManager.setSeriesName(pageInfo.getAttributes().getTvShowName() != null ? pageInfo.getAttributes().getTvShowName() : "-1");
                analyticsManager.setMediaType(pageInfo.getAttributes().getMediaContentType() != null ? pageInfo.getAttributes().getMediaContentType() : "-1");
                analyticsManager.setPayType(pageInfo.getAttributes().getPayType() != null ? pageInfo.getAttributes().getPayType() : "-1");
                analyticsManager.setGenre(pageInfo.getAttributes().getGenre() != null ? pageInfo.getAttributes().getGenre() : "-1");
                analyticsManager.setSeasonSequenceNo(pageInfo.getAttributes().getSeasonSeqNo() != null ? pageInfo.getAttributes().getSeasonSeqNo() : "-1");
                analyticsManager.setEpisodeSequenceNo(pageInfo.getAttributes().getEpisodeSeqNo() != null ? pageInfo.getAttributes().getEpisodeSeqNo() : "-1");
            } else {
                analyticsManager.setMediaType("-1");
                analyticsManager.setPayType("-1");
                analyticsManager.setSeriesName("-1");
                analyticsManager.setGenre("-1");
                analyticsManager.setEpisodeSequenceNo("-1");
                analyticsManager.setSeasonSequenceNo("-1");
            }
            analyticsManager.setAssetTitle(mTitle != null ? mTitle : "-1");


            // The Appsflyer and CleverTap play events are skipped while an ad is playing.
            if (player != null) {
                if (!player.isPlayingAd()) {
                    AnalyticsUtils.getInstance().trackEventForAppsflyer("Player_Page",
                            analyticsManager.generatePlayerEvent(analyticsManager.getAssetTitle(), analyticsManager.getMediaType(), analyticsManager.getSectionName(),
                                    analyticsManager.getSource(), analyticsManager.getPayType(), analyticsManager.getAssetTitle()));

                    AnalyticsUtils.getInstance().trackEventForAppsflyer("Video_Play_Content",
                            analyticsManager.generateVideoPlayContent(analyticsManager.getPartnerName(), analyticsManager.getHeaderButton(), analyticsManager.getSectionName(), analyticsManager.getMediaType(),
                                    analyticsManager.getAssetTitle(), analyticsManager.getSeriesName(), analyticsManager.getAssetTitle(), analyticsManager.getPayType(), analyticsManager.getSectionName()));


                    if (!isLive) {
                        // This uses the same truncating percentage as the ENDED branch. Here it
                        // feeds both the play event and the play-button event.
                        long percentage = Math.round((player.getCurrentPosition() * 100) / player.getDuration());

                        AnalyticsUtils.getInstance().trackEventForCleverTap("video_play",
                                analyticsManager.generateVideoContentPlayMap(percentage, mTitle));
                        AnalyticsUtils.getInstance().trackEventForCleverTap("play_button_clicked",
                                analyticsManager.generateVideoContentPauseMap(percentage, mTitle));

                    } else {
                        AnalyticsUtils.getInstance().trackEventForCleverTap("video_play",
                                analyticsManager.generateVideoContentPlayMap(-1, mTitle));
                        AnalyticsUtils.getInstance().trackEventForCleverTap("play_button_clicked",
                                analyticsManager.generateVideoContentPauseMap(-1, mTitle));

                    }
                }

            }


            Constants.IS_LAST_CHANNEL = false;
            // Auto-play is reset once playback is ready, so a later ENDED decides afresh.
            isAutoPlay = "false";
            if (isStartOverClicked) {
                isStartOverClicked = false;
            }
            // The start-over dialog is shown once per overlay request, because isOverlayStartOver
            // is cleared first.
            if (mButtonType != null) {
                if (mButtonType == ButtonType.START_OVER && isOverlayStartOver) {
                    isOverlayStartOver = false;
                    showStartOverDialog();
                }

            }

            // The live label and the content rating are shown only on the first READY of this
            // fragment.
            if (isInitPlay) {
                isInitPlay = false;
                OttLog.error("isInitPlay", "++++++" + isLive);
                mPlayerControlView.showLiveText(isLive);
                startShowingContentRating();
            }
            waterMark.setVisibility(View.GONE);

            // Caption state is re-applied on every READY, because the mapped track info can change
            // after a source is prepared. The default caption and audio languages must be set
            // before enableCC reads the tracks.
            if (CCEnabled) {
                if (trackSelectionHelper != null) {
                    trackSelectionHelper.setDefaultCaptionsLanguage(defaultCaptions);
                    trackSelectionHelper.setDefaultAudioLanguage(defaultAudio);
                    // The button switches to the CC-on icon only when enableCC reports success and
                    // the activity is still alive.
                    if (trackSelectionHelper.enableCC(trackSelector.getCurrentMappedTrackInfo())) {
                        CCEnabled = true;

                        if (getActivity() != null && !getActivity().isFinishing())
                            playerCaptionsBtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_player_cc_on));
                    }
                }
            } else {
                // When captions are off they are disabled explicitly, so a new source does not
                // bring back previously selected text tracks.
                trackSelectionHelper.disableCC();
                CCEnabled = false;
                playerCaptionsBtn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_player_cc_off));
            }
            // Stream polling runs only for streams that carry session info. Returning from the
            // package screen first sends an immediate POLL status.
            if (sessionInfo != null) {

                if (navigationToPackage) {
                    navigationToPackage = false;
                    sendStreamPlayerStatus(ConcurrentStreamStatus.POLL);
                }
                intiateStreamPollHandler();

            }


            // Playback stays paused while the sign-in popup is showing, even though the player
            // reached READY.
            if (getActivity() != null && ((MainActivity) getActivity()).signinPopupVisible) {
                tooglePlayer(false);

            }
            // The view event is sent at most once and never for an ad.
            if (!isPlayingAd && !isKlikVideoViewSent) {
                handleKlikkAnalytics("video_view");
            }
        }
        if (playbackState == com.google.android.exoplayer2.Player.STATE_BUFFERING) {
            Log.d("PlayerStateLog", "buffering " + TimeUnit.MILLISECONDS.toSeconds(totalPlaytime));
            boolean playWhenReady = (player != null) && player.getPlayWhenReady();
            // Buffering closes the open play span only while playback is intended, so stalled time
            // is not counted as play time.
            if (sessionStartTime > 0) {
                if (playWhenReady) {
                    long sessionTime = System.currentTimeMillis() - sessionStartTime;
                    totalPlaytime = totalPlaytime + sessionTime;
                    sessionStartTime = 0;
                }
            }
        }
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onPlayerError(PlaybackException eError) {
        // The analytics interface is told about every error before any classification happens.
        if (mYuppExoAnalyticsInterface != null)
            mYuppExoAnalyticsInterface.updateError(eError.getCause().getMessage());

        // The error is classified by its cause message. A lost connection shows a retry button and
        // returns early, which skips the reco event and the player reset below.
        if (getActivity() != null && eError.getCause() != null && eError.getCause().getMessage() != null) {
            playerCurrentPosition = player.getCurrentPosition();
            if (!NetworkUtils.isConnected(getActivity())) {
                showError(true, getActivity().getResources().getString(R.string.unable_to_connect_to_internet));
                retry_button.setVisibility(View.VISIBLE);
                return;
            } else if (eError.getCause().getMessage().contains("http") || eError.getCause().getMessage().contains("NullPointerException")) {
                showError(true, getActivity().getResources().getString(R.string.unable_to_connect_stream));

            } else
                showError(true, eError.getCause().getMessage());
        }
        // Any open play span is closed on error, and the accumulated seconds are reported even
        // when they are zero.
        HashMap<String, String> recoEventMap = new HashMap<>();
        if (sessionStartTime > 0) {
            long sessionTime = System.currentTimeMillis() - sessionStartTime;
            totalPlaytime = totalPlaytime + sessionTime;
            sessionStartTime = 0;
        }
        long seconds = TimeUnit.MILLISECONDS.toSeconds(totalPlaytime);
        recoEventMap.put("value", String.valueOf(seconds));
        NavigationUtils.sendRecoEvents((MainActivity) mActivity, recoEventMap);

        if (player != null && player.isPlayingAd()) {
        }
        ExoPlaybackException error = (ExoPlaybackException) eError;
        // Falling behind the live window is recovered by jumping to the live edge and re-preparing
        // the same source. It returns before the player is discarded.
        if (isBehindLiveWindow(error) && mediaSource != null) {
            player.seekToDefaultPosition();
            player.prepare(mediaSource);
            return;
        } else if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = error.getRendererException();

            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecRenderer.DecoderInitializationException) cause;
                if (decoderInitializationException.diagnosticInfo == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        String errorreason = requireContext().getResources().getString(R.string.error_querying_decoders);

                    } else if (decoderInitializationException.secureDecoderRequired) {
                        String errorreason = requireContext().getResources().getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType);

                    } else {
                        String errorreason = requireContext().getResources().getString(R.string.error_no_decoder,
                                decoderInitializationException.mimeType);
                        // On API 30 and above, a missing decoder triggers one retry without ads
                        // from the saved position. count_of_retry caps this at a single attempt.
                        // The method returns here even when no retry is made, so the reset below
                        // is skipped.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                            // Retry once without ads, restoring the current position
                            playAdsError = true;
                            shouldRestorePosition = true;
                            playerPosition = mPlayerControlView.playerPosition;
                            if (mPlayerBundle != null && count_of_retry <= 0) {
                                count_of_retry++;
                                playAds = false;

                                initializePlayer(mPlayerBundle);

                            }
                            return;
                        }

                    }

                } else {
                    String errorreason = requireContext().getResources().getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.diagnosticInfo);
                }

            }
        }
        // The generic path resets the controls, saves the resume position and drops the player
        // reference. needRetrySource marks that a retry must rebuild the source.
        if (mPlayerControlView != null) {
            mPlayerControlView.resetSeekbar();
            mPlayerControlView.removeCallbacks();
            mPlayerControlView.updateFwdRewindViews(false, false);
        }
        updateResumePosition();
        updateButtonVisibilities();
        showControls();
        player = null;
        needRetrySource = true;
        try {
            if (mCastLayout != null) {
                hideChromeCast();
                mCastLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // The resume position is refreshed only while a retry is pending.
        if (needRetrySource) {
            // Keep the resume position current while in the error state, so a retry resumes from it.
            updateResumePosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerAudioFocus();
        if (isAdded()) {
            // Resume handling is split by API level. On API 23 and below, or when no player
            // exists, it runs here. On API 24 and above onStart does it, because the fragment can
            // stay visible while paused in multi-window mode.
            if (((Util.SDK_INT <= 23 || player == null)) && ((MainActivity) getActivity()) != null && ((MainActivity) getActivity()).getPlayerCurrentState() > 0) {
                isComingFromBackground = true;
                isPlayerAutoPaused = false;
                // The user's own pause is honoured on return. Otherwise playback restarts.
                if (isPauseByUser)
                    tooglePlayer(false);
                else
                    tooglePlayer(true);

                if (mPlayerControlView != null)
                    mPlayerControlView.updateGoLiveButtonOnResume();

                if (mOttAnalytics == null)
                    mOttAnalytics = new OTTAnalytics(getActivity());

                initAnalytics(player, true);

                updateNextVideo();
                // With no player, no prior error and no earlier restart, a logged-in user who did
                // not arrive from a share is sent back through the splash screen with the task
                // cleared. isFromBackground makes this happen only once.
                if (player==null&&getActivity() != null && !isFromBackground && !isPlayerError) {
                    isFromBackground = true;
                    if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null && !isFromShare) {
                        Intent selProfileIntent = new Intent(getActivity(), SplashScreenActivity.class);
                        selProfileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        selProfileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(selProfileIntent);
                        getActivity().finish();
                    } else {
                        // A shared-link or logged-out launch only clears the share flag. onResume
                        // then returns before the slider menu update.
                        isFromShare = false;
                        return;
                    }
                }
            }
            mFragmentHost.updateSliderMenu();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // This mirrors the onResume branch for API 24 and above. A positive player state on the
        // host activity is required.
        if (isAdded() && (Util.SDK_INT > 23) && ((MainActivity) getActivity()) != null && ((MainActivity) getActivity()).getPlayerCurrentState() > 0) {
            isComingFromBackground = true;
            isPlayerAutoPaused = false;
            if (isPauseByUser)
                tooglePlayer(false);
            else
                tooglePlayer(true);
            if (mPlayerControlView != null)
                mPlayerControlView.updateGoLiveButtonOnResume();
            if (mOttAnalytics == null)
                mOttAnalytics = new OTTAnalytics(getActivity());

            initAnalytics(player, true);

            updateNextVideo();
            if (player==null&&getActivity() != null && !isFromBackground && !isPlayerError) {
                isFromBackground = true;
                if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null && !isFromShare) {
                    Intent selProfileIntent = new Intent(getActivity(), SplashScreenActivity.class);
                    selProfileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    selProfileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(selProfileIntent);
                    getActivity().finish();
                } else {
                    isFromShare = false;
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isAdded()) {


            // Stopping on API 24 and above records whether the user had paused, so onStart can
            // restore that state. It then auto-pauses, releases analytics and drops the timer.
            if ((Util.SDK_INT > 23) && ((MainActivity) getActivity()) != null && ((MainActivity) getActivity()).getPlayerCurrentState() > 0) {
                isComingFromBackground = false;
                isPauseByUser = false;
                if (player != null && !player.getPlayWhenReady()) {
                    isPauseByUser = true;
                }
                isPlayerAutoPaused = true;
                tooglePlayer(false);

                releaseAnalytics();

                if (timer != null) {
                    timer.cancel();
                }
                timer = null;
            }

            // For live content the last channel path is persisted when the fragment stops. With no
            // saved item or stream, the bottom button is hidden instead.
            if (lastItemObject != null && lastStreamResponse != null) {
                if (lastStreamResponse.getAnalyticsInfo().getContentType() != null && lastStreamResponse.getAnalyticsInfo().getContentType().equalsIgnoreCase("live") && lastItemObject != null) {
                    Preferences.instance(getActivity()).setStringPreference("lastchannel", lastItemObject.getPageInfo().getPath());
                }
            } else {
                mBottomButton1.setVisibility(View.GONE);
            }

        }
    }

}

package com.evberen.ott.player;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.app.MediaRouteButton;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.ConcurrentStreamStatus;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.playerinterface.YuppExoAnalyticsInterface;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks, PlayerControlView.AutoPlayListener, Player.Listener, com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener {

    public static final String TAG = ExoPlayerFragment.class.getSimpleName();

    private DefaultTrackSelector trackSelector;
    private TrackSelectionHelper trackSelectionHelper;
    public ExoPlayer player;

     AnalyticsManager analyticsManager;
     private FragmentActivity mActivity;
     private ImageView waterMark;

    public LinearLayout relatedVideos_layout;
    public PlayerControlView mPlayerControlView;
    public AppCompatButton player_replay;
    public ImageView playerCaptionsBtn;

    private FrameLayout mCastLayout;
    private MediaRouteButton mMediaRouteButton;

    private int playBackState;
    private boolean isPlayerInitiated = false;

    public ButtonType mButtonType = ButtonType.NONE;
    private StreamResponse.SessionInfo sessionInfo;
    private boolean shouldAutoPlay;

    private boolean NEXT_VIDEO = false;

    public boolean CCEnabled = false;

    String isAutoPlay = "false";

    public boolean isLive;

    private long sessionStartTime;
    private long totalPlaytime;
    private CountDownTimer timer;

    YuppExoAnalyticsInterface mYuppExoAnalyticsInterface;

    Object itemObject;

    /**
     * An empty captions language is the default until a preference is set; audio defaults to
     * English.
     */
    String defaultCaptions = "" , defaultAudio = "en";
    private boolean updateSections = false;
    private boolean isInitPlay = true;

    /**
     * This is the position used to restart local playback after casting is dismissed.
     */
    private long seekPosition = 0;
    private boolean isPauseByUser = false;
    private boolean isPlayerAutoPaused = false;
    private boolean isComingFromBackground = false;
    public boolean isOverlayStartOver = false;

    private boolean navigationToPackage = false;

    public boolean isStartOverClicked = false;

    public abstract static class VideoListener {
        public void onVideoStarted() {

        }

        public void onVideoStopped() {

        }
    }

    VideoListener mVideoListener;

    @Override
    public void onDestroy() {
        // The ads loader is released before the superclass teardown. Audio focus and the stream
        // session are cleared afterwards.
        releaseAdsLoader();
        super.onDestroy();
        unRegisterAudioFocus();
        removedStreamActiveSession();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released with the view because the fragment can outlive its view.
        releasePlayer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onDismissChromeCast(){
        // This acts only when the cast overlay is showing, the fragment is attached and visible,
        // and the local player has not been started. Otherwise the dismissal is just logged.
        if (getActivity() != null && isAdded() && mCastLayout.getVisibility() == View.VISIBLE && isVisible() && !isPlayerInitiated) {
            // A visible replay button means playback already ended, so local playback is not
            // restarted when casting is dismissed.
            if (player_replay != null && player_replay.getVisibility() == View.VISIBLE) {
                return;
            }
            // The active stream session is removed before local playback restarts from the saved
            // seek position, so the new start can open its own session.
            removedStreamActiveSession();
            Log.e("TAG", "onDismissChromeCast if: " + isPlayerInitiated);
            hideChromeCast();
            mMediaRouteButton.setRemoteIndicatorDrawable(getResources().getDrawable(R.drawable.quantum_ic_cast_connected_white_24));
            shouldAutoPlay = true;
            tooglePlayer(true);
            startPlay(itemObject, seekPosition, ButtonType.NONE);

        }else {
            Log.e("TAG", "onDismissChromeCast else: " + isPlayerInitiated);

        }
    }


    @Override
    public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        CustomLog.e("Ads ::", "onDownstreamFormatChanged");
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if(mYuppExoAnalyticsInterface != null) {
            mYuppExoAnalyticsInterface.onPlayerStateChanged(isPlaying, playBackState);
        }

        // Report the current video bitrate to the analytics interface
        if(isPlaying) {
            if(player!=null) {
                if(player.getVideoFormat() != null) {
                    // Converts the format bitrate (bits per second) to millions, then scales by
                    // 1024; for example, 2,500,000 gives 2.5, and 2.5 × 1024 rounds to 2560. A
                    // format that reports no bitrate gives a negative value here, which is still
                    // passed on.
                    float b = player.getVideoFormat().bitrate / 1000000f;
                    int as = Math.round(1024 * b);

                    if(mYuppExoAnalyticsInterface != null) {
                        mYuppExoAnalyticsInterface.updateBitrate(as);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClicked(Object obj, int pos) {
        if(obj instanceof Card) {
            Card card = (Card)obj;
            if(card != null){
                // Tapping the item that is already playing only closes the related-videos panel
                // and does not navigate.
                if(card.getTarget().getPath().equalsIgnoreCase(((MainActivity)getActivity()).currentItemtargerPath)){
                    if (relatedVideos_layout.getVisibility() == View.VISIBLE) {
                        relatedVideos_layout.setVisibility(View.GONE);
                    }
                    return ;
                }
                // This flag keeps the loading spinner hidden below, because navigation goes to a
                // details page rather than straight into playback.
                if (card.getTarget().getPageType().equalsIgnoreCase("details")) {
                    navigatoToDetailsPage = true;
                }

                analyticsManager.setSource("Recommendations");
                // When the target has no content type, the media type is recorded as "-1"; a
                // missing title is handled the same way below.
                if(null != card.getTarget() && null != card.getTarget().getPageAttributes())
                    analyticsManager.setMediaType(null != card.getTarget().getPageAttributes().getMediaContentType() ? card.getTarget().getPageAttributes().getMediaContentType() :
                            "-1");

                AnalyticsUtils.getInstance().trackEventForAppsflyer("Recommendations",
                        analyticsManager.generateRecommendations(analyticsManager.getSource(),
                                null != card.getDisplay() && null != card.getDisplay().getTitle() ? card.getDisplay().getTitle() : "-1", analyticsManager.getMediaType()
                        ));
            }
        }

        mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER_RECOMMENDATIONS, AnalyticsUtils.ATTRIBUTE_VALUE_RECOMMENDATIONS, obj);
        if(!navigatoToDetailsPage) {
            mPlayerControlView.player_loading.setVisibility(View.VISIBLE);
        }
        ((MainActivity) getActivity()).setPlayerScreenSource(AnalyticsUtils.ATTRIBUTE_VALUE_RECOMMENDATIONS);
        ((MainActivity) getActivity()).setButtonType(ButtonType.NONE);
        ((MainActivity) getActivity()).goToDetail(obj);
        if (relatedVideos_layout.getVisibility() == View.VISIBLE) {
            relatedVideos_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        CustomLog.e("Ads ::", "onLoadCanceled");
    }

    @Override
    public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        CustomLog.e("Ads ::", "onLoadCompleted");
    }

    @Override
    public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        CustomLog.e("Ads ::", "onLoadError");
    }

    @Override
    public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        CustomLog.e("Ads ::", "onLoadStarted");
    }

    @Override
    public void onPause() {
        super.onPause();
        // This only runs on API 23 and below, and only once the activity reports that playback has
        // started (state above 0). It records whether the user had already paused before the app
        // went to the background.
        if(isAdded() && Util.SDK_INT <= 23 && ((MainActivity) getActivity()) != null && ((MainActivity) getActivity()).getPlayerCurrentState() > 0){
            isComingFromBackground = false;
            isPauseByUser = false;
            if(player != null){
                // If playWhenReady was already false, the pause came from the user, not from the
                // lifecycle. This flag lets resume logic leave a user-paused stream paused.
                if(!player.getPlayWhenReady())
                    isPauseByUser = true;
            }
            isPlayerAutoPaused = true;
            tooglePlayer(false);
            releaseAnalytics();
            if (timer != null) {
                timer.cancel();
            }
            // The timer is dropped after cancelling so that a later start builds a new one instead
            // of reusing a cancelled instance.
            timer = null;
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Log.d("PlayerSession", "onPlayWhenReadyChanged " + playBackState);
        if(playWhenReady)
        {
            registerAudioFocus();
        }

        if (playBackState == Player.STATE_READY) {
            if (playWhenReady) {
                Log.d("PlayerSession", "onPlayWhenReadyChanged " + playWhenReady );
                // Marks the start of a play span only while the player is READY. The span is
                // closed in the pause branch below, so the two stay paired across play/pause
                // toggles.
                sessionStartTime = System.currentTimeMillis();
                Log.d("PlayerSession", "play " + TimeUnit.MILLISECONDS.toSeconds(totalPlaytime));
            } else {
                Log.d("PlayerSession", "onPlayWhenReadyChanged " + playWhenReady);
                // A zero start time means no open span, so a second pause in a row adds nothing.
                // Resetting to zero after adding keeps each span from being counted twice.
                if (sessionStartTime > 0) {
                    long playtime = System.currentTimeMillis() - sessionStartTime;
                    totalPlaytime += playtime;
                    sessionStartTime = 0;
                    Log.d("PlayerSession", "pause " +TimeUnit.MILLISECONDS.toSeconds(totalPlaytime));
                }
            }
        }
        if(mYuppExoAnalyticsInterface != null) {
            mYuppExoAnalyticsInterface.onPlayerStateChanged(playWhenReady, playBackState);
        }
        // In picture-in-picture mode, any pause is reported to the video listener as a stop.
        if (MainActivity.enterPIPMode && !playWhenReady) {
            if (mVideoListener != null)
                mVideoListener.onVideoStopped();
        }
        if(reason == Player.STATE_ENDED) {
            if(MainActivity.enterPIPMode) {
                ((MainActivity) getActivity()).moveTaskToBack(false);
            }
            updateSections = false;
            if (showNextVideo && NEXT_VIDEO) {
                isAutoPlay = "true";
                playNextVideo();
            }
            else
                showReplayLayout();

        }

        if (reason == Player.STATE_READY) {
            // Activity player state 0 becomes 1 here, and the guard keeps that change one-way. The
            // onPause handling above depends on this state being above 0.
            if (getActivity() != null && getActivity() instanceof MainActivity)
                if (((MainActivity) getActivity()).getPlayerCurrentState() == 0) {
                    ((MainActivity) getActivity()).setPlayerCurrentState(1);
                }
            CustomLog.e("Stream Testing", "player started");

            if (player != null){
                CustomLog.e(TAG, "Max dvr time " + player.getDuration());
            }
            Constants.IS_LAST_CHANNEL = false;
            isAutoPlay = "false";
            if (isStartOverClicked)
                isStartOverClicked = false;


            // The start-over dialog is shown only once per overlay request, because the flag is
            // cleared before the dialog opens.
            if (mButtonType != null && mButtonType == ButtonType.START_OVER && isOverlayStartOver) {
                isOverlayStartOver = false;
                showStartOverDialog();
            }


            // The live label is set only on the first READY of this fragment. Later READY events,
            // such as after seeking, leave it unchanged.
            if(isInitPlay) {
                isInitPlay = false;
                OttLog.error("isInitPlay", "++++++"+isLive);
                mPlayerControlView.showLiveText(isLive);
            }


            waterMark.setVisibility(View.GONE);

            if (trackSelectionHelper != null) {
                // Saved caption and audio preferences are applied only when captions were on. The
                // button icon changes only if enabling actually found a caption track.
                if (CCEnabled) {
                    trackSelectionHelper.setDefaultCaptionsLanguage(defaultCaptions);
                    trackSelectionHelper.setDefaultAudioLanguage(defaultAudio);
                    boolean ccEnabled = trackSelectionHelper.enableCC(trackSelector.getCurrentMappedTrackInfo());
                    if (ccEnabled) {
                        CCEnabled = true;
                        if (getActivity() != null && !getActivity().isFinishing())
                            playerCaptionsBtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_player_cc_on));
                    }
                } else {
                    trackSelectionHelper.disableCC();
                    CCEnabled = false;
                    playerCaptionsBtn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_player_cc_off));
                }
            }
            // Stream polling runs only for streams that came with session info. Returning from the
            // package flow first sends one immediate poll status.
            if(sessionInfo != null) {
                if(navigationToPackage){
                    navigationToPackage = false;
                    sendStreamPlayerStatus(ConcurrentStreamStatus.POLL);
                }
                intiateStreamPollHandler();
            }


            // While the sign-in popup is showing, the player is paused as soon as it becomes
            // ready.
            if(getActivity() != null && ((MainActivity)getActivity()).signinPopupVisible)
                tooglePlayer(false);

        }

        // Button visibilities are refreshed on every call, whatever the reason.
        updateButtonVisibilities();

    }

    boolean showNextVideo = false;
    boolean navigatoToDetailsPage = false;


}

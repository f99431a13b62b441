package com.evberen.ott.player;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.controllers.GridController;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.player.cast.ExpandedControlsFragment;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.user.Configs;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the player screen: it owns the ExoPlayer, its track selector and the control overlay, and
 * acts as the listener for controls, autoplay, cast collapse, media source events and
 * related-video adapter callbacks.
 */
public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks, PlayerControlView.AutoPlayListener, Player.Listener, com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener,
        PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener {

    View container;
    public ImageView mPlayerHeaderBackIcon, mPlayerHeaderIcon, ivImage;
    public TextView mPlayerHeaderTitle, mPlayerHeaderSubTitle, mPlayerHeaderMarker;
    ImageView mPlayerRecommendationsRightArrow, player_settings_icon;
    public RecyclerView relatedVideosRecyclerView;
    private ImageView relatedvideos_closeimg;
    public LinearLayout relatedVideos_layout;
    boolean isRelay = false, showNextVideo = false;
    RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    private GridController mGridAdapter;
    public LinearLayoutManager linearLayoutManager;
    public PlayerControlView mPlayerControlView;
    public ExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private RelativeLayout playerController, player_header_controller;
    public boolean CCEnabled = false;
    public ImageView playerCaptionsBtn;
    public ImageView playerRecordBtn;
    public ImageView playerInfoBtn;
    public ImageView playerSpeedSettingsBtn;
    public ImageView playerMultipleAudioSubtitleTracksBtn;
    public ImageView playerSettingsBtn, playerFavouriteBtn, playerChatBtn, playerShareBtn;
    public AppCompatButton ad_info;
    AppCompatButton mBottomButton1, mBottomButton2, mBottomButton3, btnZoomin;
    public AppCompatButton retry_button;
    public View mMiniControlsContainer;
    public ImageView mPlayButton, mPauseButton, mReplayButton, mCloseButton;

    public RelativeLayout mPlayerHeaderLayout;
    private RelativeLayout firstchild_controller;

    TextView mTitleView, mComingUpTextTitle, mComingUpText, mSubTitleView;
    private TextView mNextVideoTimerText;
    TextView mNextVideoDescription, mReplayGoLive, mNextVideoGoLive;

    RelativeLayout mNextVideoLayout;
    public FrameLayout timerFrame;
    public CircularProgressIndicator timerProgressIndicatorForUpNext;
    public TextView timerTextIndicatorForUpNext;
    ImageView mNextVideoImage, mNextVideoPlayIcon, mNextVideoCloseIcon;
    LinearLayout mNextVideoReplay;
    /**
     * -1 means no up-next countdown is running; every path that dismisses the next-video layout
     * resets it to -1.
     */
    private int nextvideo_time_left_in_seconds = -1;
    Section.SectionData mNextVideoObject = null;
    String defaultCaptions = "";
    /**
     * Default audio language handed to the track selection helper whenever captions are turned on
     * or the track dialog is prepared.
     */
    String defaultAudio = "en";
    private boolean isCloseCaptionsAvailable = false;
    private String[] playerSpeeds;
    private String[] playerSpeedsList;
    private TextView mNextVideoText;
    private RelativeLayout waterMarkRelativeLayout, playerMultipleAudioSubtitleTracksLayout;
    public TextView error_text_view;
    public AppCompatButton player_replay;
    private FrameLayout mCastLayout;
    private ExpandedControlsFragment chromecast_fragment;
    private Bundle mPlayerBundle;
    AnalyticsManager analyticsManager;
    public AppCompatButton verify_button;
    /**
     * Reset to false on every view creation, so a freshly inflated player never restores an old
     * position by itself.
     */
    private boolean shouldRestorePosition;
    /**
     * Skip button for intro when it shows
     */
    public AppCompatButton skipIntroButton;
    public FrameLayout watchCreditsFrameLayout;
    public TextView watchCreditsTv;
    /**
     * Position passed to startPlay when replay is chosen while a cast session is connected.
     */
    private long seekPosition = 0;
    private boolean isKlikVideoViewSent = false;
    private boolean isKlikVideoImpressionSent = false;
    JSONObject chromecastJson;
    private boolean isReplayClicked;
    private ImageView waterMark;
    private CountDownTimer timer;
    private CastContext mc;
    private MediaRouteButton mMediaRouteButton;
    Object itemObject;
    AppCompatButton takeTestButton;
    RelativeLayout maturityRatingLayout;
    TextView maturityRatingTitle, maturityRatingDesc;
    private TrackSelectionHelper trackSelectionHelper;
    private ImageView mPlayerRecommendationsIcon;
    /**
     * Position the retry button seeks back to after re-preparing the player.
     */
    private long playerCurrentPosition;
    String takeTestButtonText = "";


    @SuppressLint("CommitTransaction")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in a field because every view lookup below goes through it. The local
        // parameter of the same name shadows the field, so the field must be reached through
        // "this.".
        this.container = inflater.inflate(R.layout.exoplayer, container, false);
        setHasOptionsMenu(true);
        // The bundle starts empty on every view creation; the offline replay path hands this same
        // bundle to initializePlayer.
        mPlayerBundle = new Bundle();
        setPlayerView(this.container);
        playerController = (RelativeLayout) this.container.findViewById(R.id.parent_controller);
        error_text_view = (TextView) this.container.findViewById(R.id.error_text_view);
        retry_button = (AppCompatButton) this.container.findViewById(R.id.retry_button);
        waterMark = (ImageView) this.container.findViewById(R.id.water_mark);
        waterMarkRelativeLayout = (RelativeLayout) this.container.findViewById(R.id.waterMarkRelativeLayout);
        firstchild_controller = (RelativeLayout) this.container.findViewById(R.id.firstchild_controller);
        player_header_controller = (RelativeLayout) this.container.findViewById(R.id.player_header_controller);
        chromecastJson=new JSONObject();
        mCastLayout = (FrameLayout) this.container.findViewById(R.id.chromecast_fragment);
        mMediaRouteButton = (MediaRouteButton) this.container.findViewById(R.id.media_route_button);
        // The route button starts hidden; toggleCastButton decides its visibility when the
        // controls show or hide.
        mMediaRouteButton.setVisibility(View.GONE);

        // Calling getSharedInstance initializes the cast framework early. Any failure is
        // swallowed, for example on a device without Play services, so the player still opens
        // without cast.
        try {
            if (getActivity() != null) {
                CastContext.getSharedInstance(getActivity());
            }
        } catch (Exception e) {

        }

        analyticsManager = AnalyticsManager.getInstance();
        shouldRestorePosition = false;
        mNextVideoGoLive = (TextView) this.container.findViewById(R.id.nextlayout_goliveButton);
        mReplayGoLive = (TextView) this.container.findViewById(R.id.playend_goliveButton);
        // Many buttons share the single onclick listener, which must tell them apart by view.
        mNextVideoGoLive.setOnClickListener(onclick);
        mReplayGoLive.setOnClickListener(onclick);
        mNextVideoLayout = (RelativeLayout) this.container.findViewById(R.id.next_video_layout);
        mNextVideoImage = (ImageView) this.container.findViewById(R.id.next_video_image);
        mComingUpText = (TextView) this.container.findViewById(R.id.next_video_title);
        mComingUpTextTitle = (TextView) this.container.findViewById(R.id.comingup_text);
        timerProgressIndicatorForUpNext = this.container.findViewById(R.id.timerProgressIndicatorForUpNext);
        timerTextIndicatorForUpNext = this.container.findViewById(R.id.timerTextView);
        timerFrame = this.container.findViewById(R.id.timerFrame);
        mNextVideoDescription = this.container.findViewById(R.id.autoPlayDescription);
        mNextVideoPlayIcon = (ImageView) this.container.findViewById(R.id.playImage);
        mNextVideoReplay = (LinearLayout) this.container.findViewById(R.id.autoplay_replay);
        mNextVideoTimerText = (TextView) this.container.findViewById(R.id.nextvideotimer);
        mNextVideoCloseIcon = (ImageView) this.container.findViewById(R.id.nextvideo_close);
        mNextVideoLayout.setOnClickListener(onclick);
        mNextVideoLayout.setVisibility(View.GONE);
        mNextVideoPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here. The layout is hidden and the countdown is stopped first, so
                // the timer cannot fire autoplay while navigation is already running.
                updateNextVideoLayoutVisibility(false);
                cancelNextVideoTimer();
                nextvideo_time_left_in_seconds = -1;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    List<Card> cards = new ArrayList<>();
                    // The card list defaults to empty, so a missing next item, or one with no
                    // cards, falls through to the replay button instead of navigating.
                    if (mNextVideoObject != null) {
                        cards = mNextVideoObject.getCards();
                    }
                    if (mNextVideoObject != null && cards != null && mNextVideoObject.getCards().size() > 0) {
                        NavigationUtils.performItemClickNavigation(getActivity(),
                                ((Card) cards.get(0)).getTarget().getPath());
                    } else {
                        showReplayButton(true);
                    }
                }
            }
        });
        mNextVideoReplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateNextVideoLayoutVisibility(false);
                cancelNextVideoTimer();
                nextvideo_time_left_in_seconds = -1;
                if (mPlayerControlView != null)
                    mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_REPLAY);
                // mc is read without a null check here, unlike the close and replay handlers. This
                // handler assumes the cast context was set before the layout can be shown.
                if (mc.getCastState() == CastState.CONNECTED) {
                    isReplayClicked = true;
                    // While casting, replay means starting the same item again on the receiver.
                    // isReplayClicked marks that this start came from replay.
                    startPlay(itemObject, seekPosition, ButtonType.NONE);
                } else {
                    replayVideo();
                }

            }
        });
        mNextVideoCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled first so the countdown cannot trigger autoplay after the
                // up-next card is dismissed.
                if (timer != null) {
                    timer.cancel();
                }
                showNextVideo = false;
                hideNextVideo();
                // When casting, closing the up-next card returns to the cast controls with the
                // replay option showing.
                if (mc!=null && mc.getCastState() == CastState.CONNECTED) {
                    showChromeCast();
                    showReplayButton(true);
                }
            }
        });

        ivImage = this.container.findViewById(R.id.temp);

        playerSpeedSettingsBtn = (ImageView) this.container.findViewById(R.id.player_speed_icon);
        playerSpeedSettingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayerControlView != null)
                    mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_PLAYER_SPEED);
                showPlaybackSpeedsSelection();
            }
        });
        playerCaptionsBtn = (ImageView) this.container.findViewById(R.id.player_captions_icon);
        playerMultipleAudioSubtitleTracksLayout = (RelativeLayout) this.container.findViewById(R.id.lay_player_multiple_audio_subtitle_tracks);
        playerMultipleAudioSubtitleTracksBtn = (ImageView) this.container.findViewById(R.id.player_multiple_audio_subtitle_tracks);
        ad_info = (AppCompatButton) this.container.findViewById(R.id.ad_info);
        playerSettingsBtn = (ImageView) this.container.findViewById(R.id.player_settings_icon);
        playerSettingsBtn.setVisibility(View.VISIBLE);

        playerFavouriteBtn = (ImageView) this.container.findViewById(R.id.favourite_icon);
        playerChatBtn = (ImageView) this.container.findViewById(R.id.chat_icon);
        playerRecordBtn = (ImageView) this.container.findViewById(R.id.player_record_icon);
        playerInfoBtn = (ImageView) this.container.findViewById(R.id.player_info_icon);
        takeTestButton = (AppCompatButton) this.container.findViewById(R.id.takeTest_button);
        // The configs come from application settings. A missing or invalid analytics JSON leaves
        // the global ClientConfiguration flags at their previous values.
        Configs configurations = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
        if (configurations.getSupportedVideoAnalytics() != null && !configurations.getSupportedVideoAnalytics().isEmpty()) {
            try {
                JSONObject videoAnalytics = new JSONObject(configurations.getSupportedVideoAnalytics());
                // Each flag is written only when its key is present, so a partial JSON changes
                // only the flags it names.
                if (videoAnalytics.has("isV2AnalyticsSupport"))
                    ClientConfiguration.isV2AnalyticsEnabled = videoAnalytics.getBoolean("isV2AnalyticsSupport");
                if (videoAnalytics.has("isVideoGraphAnalyticsSupport"))
                    ClientConfiguration.isVideoGraphAnalyticsEnabled = videoAnalytics.getBoolean("isVideoGraphAnalyticsSupport");
            } catch (JSONException e) {
            }
        }
        // A null config text falls back to the literal label "Take a Test".
        takeTestButtonText = (configurations.getTakeAtestButtonText() != null) ? configurations.getTakeAtestButtonText() : "Take a Test";
        takeTestButton.setOnClickListener(onclick);
        playerRecordBtn.setOnClickListener(onclick);
        playerInfoBtn.setOnClickListener(onclick);
        playerSettingsBtn.setOnClickListener(onclick);
        playerFavouriteBtn.setOnClickListener(onclick);
        playerChatBtn.setOnClickListener(onclick);
        playerCaptionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(AnalyticsV2.EVENT_PLAYER_CAPTIONS);
                if (trackSelector != null) {
                    // When captions are already available, a tap only refreshes the preferred
                    // languages and does not toggle state. The toggle below runs only when
                    // isCloseCaptionsAvailable is false.
                    if (isCloseCaptionsAvailable) {
                        try {
                            if (trackSelector.getCurrentMappedTrackInfo() != null) {
                                trackSelectionHelper.setDefaultCaptionsLanguage(defaultCaptions);
                                trackSelectionHelper.setDefaultAudioLanguage(defaultAudio);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // CCEnabled mirrors the caption state shown by the icon. It is set to true
                        // only if enableCC succeeds, so a failed enable leaves the icon showing
                        // off.
                        if (CCEnabled) {
                            trackSelectionHelper.disableCC();
                            CCEnabled = false;
                            if (mPlayerControlView != null)
                                mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_SUBTITLES_OFF);
                            playerCaptionsBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_player_cc_off));
                        } else {
                            trackSelectionHelper.setDefaultCaptionsLanguage(defaultCaptions);
                            trackSelectionHelper.setDefaultAudioLanguage(defaultAudio);
                            if (trackSelectionHelper.enableCC(trackSelector.getCurrentMappedTrackInfo())) {
                                // The enabled choice is saved to preferences, but turning captions
                                // off does not clear it here.
                                Preferences.instance(getActivity()).enableCC("enableCC", true);
                                CCEnabled = true;
                                if (mPlayerControlView != null)
                                    mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_SUBTITLES_ON);
                                playerCaptionsBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_player_cc_on));
                                // The literal 2 is passed through to the helper unchanged, along
                                // with the "text" track type.
                                trackSelectionHelper.showSelectionDialog(getActivity(), ExoPlayerFragment.this, "text", trackSelector, 2, true);
                            }
                        }
                    }
                }
            }
        });
        playerMultipleAudioSubtitleTracksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(AnalyticsV2.EVENT_PLAYER_CAPTIONS);
                // Both the helper and the selector must exist, because this button can be tapped
                // before the player has been built.
                if (trackSelectionHelper != null && trackSelector != null) {
                    trackSelectionHelper.showSelectionDialog(getActivity(), ExoPlayerFragment.this, "text", trackSelector, 2, true);
                }
            }
        });

        mPlayerRecommendationsIcon = (ImageView) this.container.findViewById(R.id.player_recommendations_icon);
        mPlayerRecommendationsIcon.setVisibility(View.GONE);
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here. The error UI is cleared first. Then prepare is called before
                // seekTo, because re-preparing a failed player resets its state, and the seek
                // restores the saved position. A null player makes retry only hide the error.
                showError(false, "");
                if (player != null) {
                    if (error_text_view != null)
                        error_text_view.setVisibility(View.GONE);
                    retry_button.setVisibility(View.GONE);
                    Log.e("pausedPosition", "playerCurrentPosition" + playerCurrentPosition);
                    player.prepare();
                    player.setPlayWhenReady(true);
                    player.seekTo(playerCurrentPosition);

                }
            }
        });

        mPlayerRecommendationsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relatedVideos_layout != null) {
                    if (relatedVideos_layout.getVisibility() == View.VISIBLE) {
                        relatedVideos_layout.setVisibility(View.GONE);
                        mPlayerRecommendationsRightArrow.setVisibility(View.GONE);
                    } else {
                        relatedVideos_layout.setVisibility(View.VISIBLE);
                        mPlayerRecommendationsRightArrow.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        playerShareBtn = (ImageView) this.container.findViewById(R.id.player_share_icon);

        playerShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    MainActivity mainActivity = ((MainActivity) getActivity());
                    // A shared click flag throttles sharing; the activity clears it through
                    // isClickedRunnable after 1000 ms, so repeated taps within a second run share
                    // only once.
                    if (!mainActivity.isClicked()) {
                        mainActivity.setClicked(true);
                        mainActivity.clickHandler.postDelayed(mainActivity.isClickedRunnable, 1000);
                        share();
                    }
                }
            }
        });
        verify_button = (AppCompatButton) this.container.findViewById(R.id.verifyButton);
        verify_button.setVisibility(View.GONE);
        verify_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PLAYER_OTP);
                if (getActivity() != null) {
                    // The literal 9 is the request code for the OTP screen, so the result must be
                    // matched against that same value in the activity.
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.OTP_VERIFY, NavigationConstants.NAV_FROM_PLAYER, null, 9);
                }
            }
        });
        mMiniControlsContainer = this.container.findViewById(R.id.mini_controls_container);
        // The mini controls are looked up inside their own container, not the root, so their ids
        // are resolved only within that container.
        mPlayButton = (ImageView) mMiniControlsContainer.findViewById(R.id.play_button);
        mPlayButton.setOnClickListener(onclick);
        mPauseButton = (ImageView) mMiniControlsContainer.findViewById(R.id.pause_button);
        mPauseButton.setOnClickListener(onclick);
        mReplayButton = (ImageView) mMiniControlsContainer.findViewById(R.id.replay_button);
        mReplayButton.setOnClickListener(onclick);
        mCloseButton = (ImageView) mMiniControlsContainer.findViewById(R.id.close_button);
        mCloseButton.setOnClickListener(onclick);
        ad_info.setOnClickListener(onclick);
        mPlayerHeaderLayout = (RelativeLayout) this.container.findViewById(R.id.player_header_layout);
        mPlayerHeaderBackIcon = (ImageView) this.container.findViewById(R.id.player_back_button);
        mPlayerHeaderIcon = (ImageView) this.container.findViewById(R.id.player_header_content_icon);
        mPlayerHeaderTitle = (TextView) this.container.findViewById(R.id.player_header_title);
        mPlayerHeaderSubTitle = (TextView) this.container.findViewById(R.id.player_header_subtitle);
        mPlayerHeaderMarker = (TextView) this.container.findViewById(R.id.player_marker_tag);
        mPlayerHeaderBackIcon.setOnClickListener(onclick);
        mPlayerRecommendationsRightArrow = (ImageView) this.container.findViewById(R.id.player_recommendations_right_arrow);
        mPlayerRecommendationsRightArrow.setVisibility(View.GONE);

        relatedVideosRecyclerView = (RecyclerView) this.container.findViewById(R.id.relatedvideosrecyclerview);
        // Fixed size is off because the related list changes length as sections load.
        relatedVideosRecyclerView.setHasFixedSize(false);
        // A pool owned by the fragment lets item views be reused across adapter updates.
        relatedVideosRecyclerView.setRecycledViewPool(recycledViewPool);
        relatedVideosRecyclerView.setNestedScrollingEnabled(true);

        // Without an activity the layout manager stays null, and the recycler below gets a null
        // layout manager.
        if (getActivity() != null) {
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        }

        // This scroll listener exists only on API 23 and above. Its body is empty.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            relatedVideosRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });

        relatedVideosRecyclerView.setLayoutManager(linearLayoutManager);

        mGridAdapter = new GridController(this);
        // Duplicates are kept, so related items repeated across sections all show.
        mGridAdapter.setFilterDuplicates(false);

        relatedVideos_layout = (LinearLayout) this.container.findViewById(R.id.relatedvideos_layout);
        relatedVideos_layout.setVisibility(View.GONE);


        // This looks up the same view id as mPlayerRecommendationsRightArrow, so both fields point
        // to one view. Its click listener replaces any set earlier on that view.
        relatedvideos_closeimg = (ImageView) this.container.findViewById(R.id.player_recommendations_right_arrow);
        relatedvideos_closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relatedVideos_layout.getVisibility() == View.VISIBLE) {
                    relatedVideos_layout.setVisibility(View.GONE);
                }
            }
        });

        mNextVideoText = (TextView) this.container.findViewById(R.id.nextvideotext_id);
        player_replay = (AppCompatButton) this.container.findViewById(R.id.player_replay);
        player_replay.setVisibility(View.GONE);
        player_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isRelay is set on every tap, before the branch chooses how to replay.
                isRelay = true;
                if (mPlayerControlView != null)
                    mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_REPLAY);
                if (mc!=null && (ExoPlayerFragment.this).isAdded() ) {
                    if (mc.getCastState() == CastState.CONNECTED) {
                        isReplayClicked = true;
                        startPlay(itemObject, seekPosition, ButtonType.NONE);
                    } else {
                        // With no cast connection and no session currently ending, the activity
                        // rebuilds the local player itself. The fragment's own replay runs only in
                        // the other non-connected cast states.
                        if (((MainActivity) getActivity()) != null && mc.getCastState()== CastState.NOT_CONNECTED && !((MainActivity) getActivity()).isSessionEnding) {
                            ((MainActivity) getActivity()).updateLocalPlayer();
                        }
                        else if (UiUtils.isNetworkConnected(getActivity())) {
                            updateNextVideoLayoutVisibility(false);
                            cancelNextVideoTimer();
                            replayVideo();
                        } else {
                            if (player_replay != null)
                                player_replay.setVisibility(View.GONE);
                            initializePlayer(mPlayerBundle);
                        }
                    }
                } else {
                    if (UiUtils.isNetworkConnected(getActivity())) {
                        updateNextVideoLayoutVisibility(false);
                        cancelNextVideoTimer();
                        replayVideo();
                    } else {
                        if (player_replay != null)
                            player_replay.setVisibility(View.GONE);
                        initializePlayer(mPlayerBundle);
                    }
                }
            }
        });
        // The control view is only built when there is an activity, but it is used right below
        // without a null check.
        if (getActivity() != null)
            mPlayerControlView = new PlayerControlView(getActivity(), playerController, this);
        mPlayerControlView.setListener(this);
        mPlayerControlView.hide();
        mPlayerControlView.setVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onStartTracking() {
                // Starting a seek hides the replay button, so it does not stay over content that
                // is playing again.
                if (player_replay.getVisibility() == View.VISIBLE)
                    player_replay.setVisibility(View.GONE);
            }

            @Override
            public void onVisibilityChange(int visibility) {
                toggleCastButton();
            }
        });


        mTitleView = (TextView) this.container.findViewById(R.id.li_title);
        mSubTitleView = (TextView) this.container.findViewById(R.id.li_subtitle);
        mBottomButton1 = (AppCompatButton) this.container.findViewById(R.id.btn_last_ch);
        mBottomButton2 = (AppCompatButton) this.container.findViewById(R.id.btn_next_startover);
        skipIntroButton = (AppCompatButton) this.container.findViewById(R.id.skipIntroButton);
        watchCreditsFrameLayout = (FrameLayout) this.container.findViewById(R.id.watchCreditsFrameLayout);
        watchCreditsTv = (TextView) this.container.findViewById(R.id.watchCreditsTv);

        maturityRatingLayout = (RelativeLayout) this.container.findViewById(R.id.maturity_rating_layout);
        maturityRatingTitle = (TextView) this.container.findViewById(R.id.content_rating_title);
        maturityRatingDesc = (TextView) this.container.findViewById(R.id.content_rating_desc);
        mBottomButton3 = (AppCompatButton) this.container.findViewById(R.id.btnNextEpisode);
        btnZoomin = (AppCompatButton) this.container.findViewById(R.id.btnZoomin);
        mBottomButton1.setOnClickListener(onclick);
        mBottomButton2.setOnClickListener(onclick);
        mBottomButton3.setOnClickListener(onclick);
        skipIntroButton.setOnClickListener(onclick);
        watchCreditsFrameLayout.setOnClickListener(onclick);
        btnZoomin.setOnClickListener(onclick);
        // The root starts invisible; it is made visible once playback setup shows it, so
        // half-ready views are not seen.
        this.container.setVisibility(View.INVISIBLE);
        // Two parallel arrays: the labels and the speed values must have the same length and
        // order, because the speed selection pairs them by position.
        playerSpeedsList = getResources().getStringArray(R.array.player_speeds);
        playerSpeeds = getResources().getStringArray(R.array.player_speed_values);
        // Both analytics flags are reset for each new view, so each player view sends its events
        // again.
        isKlikVideoViewSent = false;
        isKlikVideoImpressionSent = false;
        return this.container;
    }

}

package com.evberen.ott.player;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.ActionBottomSheetDialogFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageEventInfo;
import com.evberen.ottsdk.model.ads.AdUrlType;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.VideoQualitySetting;
import java.util.HashMap;
import java.util.List;

public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks, PlayerControlView.AutoPlayListener, Player.Listener, com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener {
    public PlayerControlView mPlayerControlView;
    public AppCompatButton skipIntroButton;
    public FrameLayout watchCreditsFrameLayout;
    public boolean isLive;
    public ContentPage contentPageItem;
    public AppCompatButton ad_info;
    public ExoPlayer player;
    public View mMiniControlsContainer;
    public VideoQualitySetting videoQualitySetting;
    AnalyticsManager analyticsManager;
    private PlayerView simpleExoPlayerView;
    ImageView player_settings_icon;
    private DefaultTrackSelector trackSelector;
    private TrackSelectionHelper trackSelectionHelper;
    AppCompatButton btnZoomin;
    ActionBottomSheetDialogFragment mBottomSheetDialog;
    private EventLogger eventLogger;
    Dialog dialog;
    private boolean isReplayClicked;
    private CastContext mc;
    private List<AdUrlType> adUrlTypesList;
    Object itemObject;
    PageEventInfo pageEventInfo;
    public int currentSpeedIndex = 2;
    public String videoQualityName = "";
    public ButtonType mButtonType = ButtonType.NONE;
    public ImageView playerRecordBtn;
    public ImageView mPauseButton;
    public ImageView mPlayButton;
    public ImageView mReplayButton;
    public boolean isSkipIntoClicked = false;
    private String mTitle = "";
    private String mSubTitle = "";
    private long seekPosition = 0;
    public boolean isPlayingAd = false;
    public boolean isStartOverClicked = false;
    String testURL = "";
    String takeTestButtonText = "";
    boolean isFill = true;
    private String description = "";
    private String imageUrl = "";
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isStartOverClicked = false;
            if (getActivity() != null) {
                MainActivity mainActivity = (MainActivity) getActivity();

                //avoid multiple click scenario using a flag
                if (!mainActivity.isClicked()) {
                    //lock clicks for a second unless the mini controls are showing while the player state is not 1
                    if (mMiniControlsContainer == null || mMiniControlsContainer.getVisibility() != View.VISIBLE ||
                            ((MainActivity) getActivity()).getPlayerCurrentState() == 1) {
                        mainActivity.setClicked(true);
                        // The runnable posted here is what clears the click flag again after 1000
                        // ms; without it every later click would be ignored.
                        mainActivity.clickHandler.postDelayed(mainActivity.isClickedRunnable, 1000);
                    }
                    switch (v.getId()) {
                        case R.id.ad_info:
                            final Dialog adInfoDialog = new Dialog(getActivity());
                            adInfoDialog.setCanceledOnTouchOutside(false);
                            adInfoDialog.setContentView(R.layout.ad_info_layout);
                            adInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
                            int width = ((MainActivity) getActivity()).getWindowManager().getDefaultDisplay().getWidth();
                            int height = ((MainActivity) getActivity()).getWindowManager().getDefaultDisplay().getHeight();
                            // dialogMarginWidth is computed as half the display width but is not
                            // used further in this branch.
                            int dialogMarginWidth = (int) (width / 2);

                            AppCompatTextView ad_url = adInfoDialog.findViewById(R.id.ad_url);
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            // Entries with a null URL are skipped; an empty or null list leaves
                            // the dialog text blank rather than failing.
                            if (adUrlTypesList != null && adUrlTypesList.size() > 0) {
                                for (int i = 0; i < adUrlTypesList.size(); i++) {
                                    if (adUrlTypesList.get(i).getUrl() != null) {
                                        builder.append(adUrlTypesList.get(i).getUrl());
                                        builder.append("\n");
                                    }
                                }
                            }

                            ad_url.setText(builder);
                            ImageView close_dialog = adInfoDialog.findViewById(R.id.close_dialog);
                            // The dialog is shown before the close listener is attached; the
                            // listener only dismisses this dialog instance.
                            adInfoDialog.show();

                            close_dialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    adInfoDialog.dismiss();
                                }
                            });

                            break;
                        case R.id.next_video_layout:
                        case R.id.btnNextEpisode:
                            playNextVideo();
                            break;
                        case R.id.btn_next_startover:
                            // Set before the dialog opens so the start-over flow can read it;
                            // every click resets it to false at the top of onClick.
                            isStartOverClicked = true;
                            showStartOverDialog();
                            if (((MainActivity) getActivity()) != null) {
                                // Toggles the activity's button type: if this fragment is
                                // currently in START_OVER mode the activity switches to WATCH_NOW,
                                // otherwise to START_OVER.
                                if (mButtonType != null && mButtonType == ButtonType.START_OVER)
                                    ((MainActivity) getActivity()).setButtonType(ButtonType.WATCH_NOW);
                                else
                                    ((MainActivity) getActivity()).setButtonType(ButtonType.START_OVER);
                            }

                            break;
                        case R.id.btnZoomin:

                            // isFill starts true, so the first tap switches to zoom and relabels
                            // the button as "original"; each further tap alternates between zoom
                            // and fit.
                            if (isFill) {
                                isFill = false;
                                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                                btnZoomin.setText(getActivity().getResources().getString(R.string.original));
                            } else {
                                isFill = true;
                                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                                btnZoomin.setText(getActivity().getResources().getString(R.string.zoom_to_fill));
                            }
                            break;
                        case R.id.play_button:
                            // Analytics are skipped while an ad is playing or before the duration
                            // is known.
                            if ((player != null) && (player.getDuration() != 0) && player.isPlayingAd() == false) {
                                if (!isLive) {
                                    // Progress is the percentage of the duration already played,
                                    // e.g. position 30000 ms of 120000 ms gives 30. The multiply
                                    // happens in long arithmetic before the divide, so the result
                                    // is already truncated and Math.round only narrows it to an
                                    // int. Guarded above against a zero duration, which would
                                    // otherwise throw on division.
                                    int progressTime = Math.round((player.getCurrentPosition() * 100) / player.getDuration());
                                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_play", analyticsManager.generateVideoContentPlayMap(progressTime, mTitle));
                                } else {
                                    // Live streams have no meaningful duration, so -1 is sent as
                                    // the progress value instead of a percentage.
                                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_play", analyticsManager.generateVideoContentPlayMap(-1, mTitle));
                                }
                            }
                            // Pause is applied only when the player exists and playWhenReady is
                            // false; the inner null test never changes the result because the
                            // outer test already requires a non-null player. Play, pause and
                            // replay buttons are kept mutually exclusive: exactly one of the three
                            // is visible after each branch that changes them.
                            if ((player != null) && (((player == null) || player.getPlayWhenReady()) == false)) {
                                player.setPlayWhenReady(true);
                                mPauseButton.setVisibility(View.VISIBLE);
                                mPlayButton.setVisibility(View.GONE);
                                mReplayButton.setVisibility(View.GONE);
                                if (isLive) {
                                    mPlayerControlView.updateGoLiveButtonOnSeek();
                                }
                            }
                            break;
                        case R.id.btn_last_ch:
                            playLastChannel();
                            break;
                        case R.id.pause_button:
                            // Same analytics rule as play: no event during ads or with a zero
                            // duration.
                            if ((player != null) && (player.getDuration() != 0) && player.isPlayingAd() == false) {
                                if (!isLive) {
                                    int progressTime = Math.round((player.getCurrentPosition() * 100) / player.getDuration());
                                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_pause", analyticsManager.generateVideoContentPlayMap(progressTime, mTitle));
                                } else {
                                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_pause", analyticsManager.generateVideoContentPlayMap(-1, mTitle));
                                }
                            }
                            // Pause takes effect only when playback is currently requested, so
                            // repeated pause taps do not re-toggle the buttons.
                            if ((player != null) && (((player == null) || player.getPlayWhenReady()))) {
                                player.setPlayWhenReady(false);
                                mPauseButton.setVisibility(View.GONE);
                                mPlayButton.setVisibility(View.VISIBLE);
                                mReplayButton.setVisibility(View.GONE);
                            }
                            break;
                        case R.id.skipIntroButton:
                            if (mPlayerControlView != null) {
                                // Seeks to the stored intro end time and records the skip so the
                                // skip button is not offered again for this playback.
                                mPlayerControlView.seekTo(mPlayerControlView.introEndTime);
                                skipIntroButton.setVisibility(View.GONE);
                                isSkipIntoClicked = true;
                            }

                            break;
                        case R.id.watchCreditsFrameLayout:
                            if (watchCreditsFrameLayout != null && watchCreditsFrameLayout.getVisibility() == View.VISIBLE) {
                                watchCreditsFrameLayout.setVisibility(View.GONE);
                            }
                            // Hiding the credits overlay also hides the next-video layout,
                            // returning the user to the credits.
                            updateNextVideoLayoutVisibility(false);
                            break;
                        case R.id.replay_button:
                            if (mPlayerControlView != null) {
                                mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_REPLAY);
                            }
                            // With a connected cast session the item is restarted through
                            // startPlay from seekPosition; while still connecting, control is
                            // handed back to the local player unless the session is ending; in
                            // every other case, including no cast context, the video replays
                            // locally after the next-video timer is cancelled.
                            if (mc != null && isAdded()) {
                                if (mc.getCastState() == CastState.CONNECTED) {
                                    isReplayClicked = true;
                                    startPlay(itemObject, seekPosition, ButtonType.NONE);
                                } else if (getActivity() != null && mc.getCastState() == CastState.CONNECTING && !((MainActivity) getActivity()).isSessionEnding) {
                                    ((MainActivity) getActivity()).updateLocalPlayer();
                                } else {
                                    updateNextVideoLayoutVisibility(false);
                                    cancelNextVideoTimer();
                                    replayVideo();
                                }
                            } else {
                                updateNextVideoLayoutVisibility(false);
                                cancelNextVideoTimer();
                                replayVideo();
                            }
                            // These button updates run for every replay branch, including the cast
                            // and connecting ones.
                            mPauseButton.setVisibility(View.VISIBLE);
                            mPlayButton.setVisibility(View.GONE);
                            mReplayButton.setVisibility(View.GONE);
                            break;
                        case R.id.playend_goliveButton:
                        case R.id.nextlayout_goliveButton:
                            // Go-live navigation needs both the content page's event info and this
                            // fragment's pageEventInfo with a target path; otherwise the click
                            // does nothing.
                            if (contentPageItem != null && contentPageItem.getPageEventInfo() != null && pageEventInfo != null && pageEventInfo.getTargetPath() != null) {
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                                // Checked again after onBackPressed, because going back may have
                                // detached or finished the activity.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    ((MainActivity) getActivity()).closePlayer();
                                    NavigationUtils.performItemClickNavigation(getActivity(), pageEventInfo.getTargetPath());
                                    // The local player is stopped after navigating so the new
                                    // target can take over playback.
                                    stopPlayer();
                                }

                            }
                            break;
                        case R.id.close_button:
                            if (player != null && player.getDuration() != 0 && player.isPlayingAd() == false) {
                                if (!isLive) {
                                    int progressTime = Math.round((player.getCurrentPosition() * 100) / player.getDuration());
                                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_play", analyticsManager.generateVideoContentPlayMap(progressTime, mTitle));
                                } else {
                                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_play", analyticsManager.generateVideoContentPlayMap(-1, mTitle));
                                }
                            }
                            if (getActivity() != null) {
                                // Closing resets playback speed to the default index 2, the same
                                // value the field starts with.
                                currentSpeedIndex = 2;
                                ((MainActivity) getActivity()).mWatchWhileLayout.slideHorizontal(true);
                                ((MainActivity) getActivity()).updateUI(0);
                            }
                            break;
                        case R.id.favourite_icon:
                            // A logged-out user gets the sign-in prompt and the method returns
                            // before favourites are updated.
                            if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null && (getActivity() != null || !getActivity().isFinishing())) {
                                showSigninSignupPopup();
                                return;
                            }
                            updateFavourites();
                            break;

                        case R.id.player_settings_icon:

                            if (mPlayerControlView != null)
                                mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_SETTINGS);
                            // The quality dialog needs mapped track info, which is only available
                            // once tracks have been selected.
                            if (trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null && getActivity() != null) {
                                if (videoQualitySetting != null) {
                                    videoQualityName = videoQualitySetting.getDisplayTitle();
                                    // Bitrate choices are enabled in the selection dialog only
                                    // when a video quality setting is present.
                                    trackSelectionHelper.enabledBitrateFeature = true;
                                }
                                // Track type index 0 is passed for the "Video" selection dialog.
                                trackSelectionHelper.showSelectionCustomDialog(getActivity(), ExoPlayerFragment.this, "Video", trackSelector, 0, true);
                            }
                            break;

                        case R.id.player_info_icon:
                            mPlayerControlView.hide();
                            // Defaults to "false" so the bitrate line is hidden when the configs
                            // are missing.
                            String showStreamBitRate = "false";
                            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
                            if (configs != null)
                                showStreamBitRate = configs.getShowStreamBitRate();

                            HashMap<String, String> infoDialogValues = new HashMap<>();
                            infoDialogValues.put(Constants.DIALOG_TITLE, mTitle);
                            infoDialogValues.put(Constants.DIALOG_SUBTITLE, mSubTitle);
                            infoDialogValues.put(Constants.DIALOG_MSG, description);
                            infoDialogValues.put(Constants.DIALOG_KEY_IMAGE_URL_PATH, imageUrl);
                            infoDialogValues.put("navigation_player_info", "true");
                            // The bitrate line is added only when the config flag is "true" (any
                            // case) and the event logger has seen a positive bitrate.
                            if (getActivity() != null && showStreamBitRate != null && showStreamBitRate.equalsIgnoreCase("true") && eventLogger != null && eventLogger.bitrate > 0)
                                infoDialogValues.put("streamBitRateValue", String.format(getActivity().getResources().getString(R.string.show_bitrate), eventLogger.bitrate + ""));
                            if (getActivity() != null) {
                                mBottomSheetDialog = NavigationUtils.showInfoDialog(getActivity(), DialogType.DIALOG_PLAYER_BOTTOM_RENDERING, infoDialogValues, null,
                                        new BottomButtonsActionListener() {
                                            @Override
                                            public void onButtonClicked(AppCompatButton button, Object itemObj, ButtonType buttonType) {

                                            }

                                            @Override
                                            public void onDismiss() {

                                            }
                                        });
                            }
                            break;
                        case R.id.chat_icon:
                        case R.id.player_back_button:
                            // Both the chat icon and the back button collapse the player rather
                            // than closing it.
                            CO_doCollapse();
                            break;
                        case R.id.player_record_icon:
                            // The record button only logs its tag here; the tag is expected to
                            // hold a String status.
                            String recordStatus = (String) playerRecordBtn.getTag();
                            Log.e("recordStatus", "+++++++++++++" + recordStatus);
                            break;

                        case R.id.takeTest_button:

                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER, null, null, null, takeTestButtonText, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_PAGE, null);
                            if (getActivity() != null) {
                                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_TAKE_A_TEST, testURL, takeTestButtonText);
                            }
                            break;
                    }
                }
            }
        }
    };
}

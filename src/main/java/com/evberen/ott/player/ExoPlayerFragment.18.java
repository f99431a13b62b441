package com.evberen.ott.player;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.common.collect.ImmutableList;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.controllers.GridController;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.fragments.ActionBottomSheetDialogFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.DateUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OTTAnalytics;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

public class ExoPlayerFragment extends Fragment
        implements PlayerControlView.NextVideoListener, AdapterCallbacks,
        PlayerControlView.AutoPlayListener,
        Player.Listener, com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener {

    public PlayerControlView mPlayerControlView;
    View container;
    private PlayerView simpleExoPlayerView;
    private FragmentActivity mActivity;
    ActionBottomSheetDialogFragment mBottomSheetDialog;
    AnalyticsManager analyticsManager;
    public OTTAnalytics mOttAnalytics;
    private ImageView waterMark;
    private RelativeLayout waterMarkRelativeLayout;

    private boolean playerNeedsSource;
    public ImageView playerRecordBtn;
    public boolean isLive;

    public ExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private boolean shouldRestorePosition;
    private long playerPosition;
    private ImmutableList<Tracks.Group> lastSeenTrackGroupArray;
    private CountDownTimer timer;
    private boolean mNextVideoTimerExpired = false;
    private int nextvideo_time_left_in_seconds = -1;
    Section.SectionData mNextVideoObject = null;
    private StreamResponse.SessionInfo sessionInfo;
    String artURl = "";
    public boolean isNextVideoFetchInProgress = false;
    public RecyclerView relatedVideosRecyclerView;
    RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    private String mTitle = "";
    private boolean isRecorded = false;
    private boolean isPlayerError = false;
    private String parentalPassCode = "";
    private Handler streamPollHandler = new Handler();
    boolean showGoLive = false;
    boolean showNextVideo = false;
    boolean mForeground = false;
    RelativeLayout maturityRatingLayout;
    TextView maturityRatingTitle;
    TextView maturityRatingDesc;
    VideoListener mVideoListener;
    private long programEndTime = 0L;
    private long programStartTime = 0L;
    private String imageUrl = "";

    public ContentPage contentPageItem;
    PageInfo pageInfo;
    StreamResponse streamResponseObject;


    public void setVideoListener(@Nullable VideoListener mVideoListener) {
        this.mVideoListener = mVideoListener;

    }

    public void setAdapter(GridController mGridController) {
        // The shared view pool is cleared before the adapter is swapped, so views built for the
        // old adapter's view types are not reused by the new one.
        recycledViewPool.clear();
        if(relatedVideosRecyclerView!=null)
        {
            // The adapter is set to null first so the RecyclerView lets go of the old adapter's
            // views before the new one is attached.
            relatedVideosRecyclerView.setAdapter(null);
            relatedVideosRecyclerView.setAdapter(mGridController.getAdapter());
        }

    }

    public void resetFlags() {
        showGoLive = false;
        showNextVideo = false;
        showReplayButton(false);
    }

    public void resetPlayerPosition() {
        shouldRestorePosition = false;
        playerPosition = 0;
    }

    public void pausePlayer() {
        if (player != null) {
            boolean playWhenReady = player.getPlayWhenReady();
            // The stop callback fires only on an actual change from playing to paused, never for a
            // player that was already paused.
            if (playWhenReady) {
                player.setPlayWhenReady(false);
                if (mVideoListener != null)
                    mVideoListener.onVideoStopped();
            }
        }
    }

    public void resumePlayer() {
        if (player != null) {
            // Unlike pausing, resuming always notifies the listener, even if the player was
            // already set to play.
            player.setPlayWhenReady(true);
            if (mVideoListener != null)
                mVideoListener.onVideoStarted();
        }
    }

    public void performRecordAction() {
        if (contentPageItem == null) {
            return;
        }

        pageInfo = contentPageItem.getPageInfo();
        if (pageInfo == null) {
            Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
            return;
        }

        PageInfo.Attributes attributes = pageInfo.getAttributes();
        if (attributes == null) {
            Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
            return;
        }

        String isRecorded = attributes.getIsRecorded();


        // A recording is offered only when the attribute is exactly "false", ignoring case; null
        // or any other value falls through to the error toast.
        if (isRecorded != null && isRecorded.equalsIgnoreCase("false")) {
            String targetPath = pageInfo.getPath();
            final HashMap dataToSend = new HashMap();
            dataToSend.put("dialog_template_code", attributes.getRecordingForm());
            dataToSend.put("dialog_key_target_path", targetPath);
            dataToSend.put("dialog_key_message_title", mTitle);
            dataToSend.put(Constants.DIALOG_KEY_IMAGE_URL_PATH, imageUrl);
            dataToSend.put("navigation_fragment", "navigation_player_fragment");
            mBottomSheetDialog = NavigationUtils.showInfoDialog(getActivity(), DialogType.DIALOG_PLAYER_BOTTOM_RENDERING, dataToSend, null, new BottomButtonsActionListener() {
                @Override
                public void onButtonClicked(AppCompatButton appCompatButton, Object object, ButtonType subscribe) {
                    if (subscribe == ButtonType.RECORD) {
                        OttLog.error("onButtonClicked", "For Record player action");
                        Preferences preferences = Preferences.instance(getActivity());
                        // The preference is read and then cleared, so the record button state is
                        // updated once for each recording request.
                        boolean isRecording = preferences.getBooleanPreference("pref_key_player_start_record");
                        if (isRecording) {
                            preferences.setBooleanPreference("pref_key_player_start_record", false);
                            // Long.parseLong throws NumberFormatException on a null or non-numeric
                            // end time, and nothing here catches it.
                            long endTime = Long.parseLong(pageInfo.getAttributes().getEndTime());


                            // A program that has already ended shows as recorded; one still to
                            // come or in progress shows as scheduled. The tag string records which
                            // state the button is in.
                            if (DateUtils.isPastProgram(endTime)) {
                                playerRecordBtn.setTag("REC_ALREADY");
                                playerRecordBtn.setImageDrawable(getResources().getDrawable(R.drawable.recorded_btn));
                            } else {
                                playerRecordBtn.setTag("REC_PROGRESS");
                                playerRecordBtn.setImageDrawable(getResources().getDrawable(R.drawable.rec_sche_btn));
                            }
                        }
                    } else if (subscribe == ButtonType.SUBSCRIBE) {
                        ((MainActivity) getActivity()).getActivePackage("", NavigationConstants.NAV_FROM_PLAYER, 10);
                    } else if (subscribe == ButtonType.UPGRADE) {
                        ((MainActivity) getActivity()).getActivePackage(NavigationConstants.PAYMENT_UPGRADE_PLAN, NavigationConstants.NAV_FROM_PLAYER, 10);
                    }
                }

                @Override
                public void onDismiss() {

                }

            });
        } else {
            Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void playNextVideo() {
        // Guards against a second navigation while one is already under way; the flag is cleared
        // here only when there is no next item, so a successful navigation leaves it set until
        // something else resets it.
        if (isNextVideoFetchInProgress) {
            return;
        }
        isNextVideoFetchInProgress = true;
        // The flag has already been set, so returning here leaves further calls blocked while the
        // activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        List<Card> nextItem = new ArrayList<>();
        if (mNextVideoObject != null) {
            nextItem = mNextVideoObject.getCards();
        }

        // With no next card to play, playback ends on the replay button, and the flag is cleared
        // so a later call can try again.
        if (nextItem == null || nextItem.size() == 0) {
            isNextVideoFetchInProgress = false;
            showReplayButton(true);
        } else {
            ((MainActivity) getActivity()).minimizePlayer();
            // Only the first card of the next-video section is used as the target.
            NavigationUtils.performItemClickNavigation(getActivity(), nextItem.get(0).getTarget().getPath());
        }
    }

    public void showArtwork(String artWorkUrl) {
        if (artWorkUrl == null)
            artWorkUrl = "";

        ApiUtils.Companion.getOTTSdkInstance(getActivity());

        showError(false, "");
        container.setVisibility(View.VISIBLE);
        if (mPlayerControlView != null)
            mPlayerControlView.showPlayerLoader();
        showReplayButton(false);

        // The SDK resolves relative image paths when it is available. Without it, only an absolute
        // http or https URL is kept, and anything else becomes empty so Glide gets no usable path.
        if (OttSDK.getInstance() != null)
            artURl = OttSDK.getInstance().getMediaManager().getImageAbsolutePath(artWorkUrl);
        else if (artWorkUrl.length() > 0 && artWorkUrl.startsWith("http"))
            artURl = artWorkUrl;
        else
            artURl = "";
        // Marks the player as needing a new media source, so the artwork shown here is a
        // placeholder until that source is set.
        playerNeedsSource = true;
        mForeground = true;
        Glide.with(getActivity()).asDrawable().load(artURl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The surface is updated before the artwork is set so the artwork is shown and not
                // hidden behind the video surface.
                updateSurfaceView(true);
                simpleExoPlayerView.setDefaultArtwork(resource);
            }

        });


    }

    public void setProgramEndTime(long programEndTime) {
        this.programEndTime = programEndTime;
    }

    public void setProgramStartTime(long programStartTime) {
        this.programStartTime = programStartTime;
    }

    public void setContentRating(String rating, String title) {
        if (maturityRatingTitle != null && maturityRatingDesc != null) {
            maturityRatingTitle.setText(rating);
            if (title != null)
                maturityRatingDesc.setText(title);
        }
    }

    public void setContentRatingVisibility(int visibility) {
        if (maturityRatingLayout != null) {
            maturityRatingLayout.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                // Starting from transparent and 50 px to the left lets the animation below slide
                // the rating in while fading it up.
                maturityRatingLayout.setAlpha(0f); // Set initial alpha to 0 for transparency
                maturityRatingLayout.setX(-50f); // Set initial position slightly off to the left

                // Start animation to make the object appear sliding from left to right
                maturityRatingLayout.animate()
                        .translationX(0)
                        .alpha(1f) // Fade in
                        .setDuration(500); // Animation duration in milliseconds
            }
        }

    }

    public void replayVideo() {
        // Parental-controlled content with no passcode entered yet stops here and asks for the
        // PIN; replay goes on only after a passcode is present.
        if (parentalPassCode.isEmpty() && (contentPageItem != null && contentPageItem.getStreamStatus() != null && contentPageItem.getStreamStatus().getParentControlled() != null && contentPageItem.getStreamStatus().getParentControlled() == true)) {
            // Marks the session as an error state so the loader and the player do not carry on as
            // if playback were starting.
            isPlayerError = true;
            if (mPlayerControlView.player_loading.getVisibility() == View.VISIBLE)
                mPlayerControlView.player_loading.setVisibility(View.GONE);
            HashMap dataToSend = new HashMap();
            if (Configurations.ParentalControlPopupMessage != null && Configurations.ParentalControlPopupMessage.trim().length() > 0)
                dataToSend.put("msg1", Configurations.ParentalControlPopupMessage);
            else
                dataToSend.put("msg1", String.format(getActivity().getResources().getString(R.string.parental_control_popup_title), Configurations.ParentalControlPinLength));
            NavigationUtils.showDialog(getActivity(), DialogType.PARENTAL_CONTROL_PASSCODE_DIALOG, dataToSend, dialogListener);
            return;
        }

        // Dropping the old timer and resetting the countdown to -1 means the next-video countdown
        // starts afresh on the replayed stream.
        timer = null;
        if (getActivity() != null)
            mOttAnalytics = new OTTAnalytics(getActivity());
        // The next-video prompt is armed again only when a next-video section exists.
        if (mNextVideoObject != null) {
            showNextVideo = true;
            mNextVideoTimerExpired = false;
        }
        nextvideo_time_left_in_seconds = -1;
        getPageInfo();
        showReplayButton(false);
    }

    public void setWaterMarkVisibility() {
        try {
            waterMark.setVisibility(View.GONE);
            waterMarkRelativeLayout.setVisibility(View.GONE);
            // Every path that does not end in a matched content type hides the watermark, which
            // matches the GONE state set at the top of this method.
            if (ApiUtils.Companion.getUtilApplicationConfigs(getActivity()) != null && this.streamResponseObject != null && this.streamResponseObject.getAnalyticsInfo() != null) {
                if (this.streamResponseObject.getAnalyticsInfo().getContentType() != null && this.streamResponseObject.getAnalyticsInfo().getContentType().trim().length() > 0 && !this.streamResponseObject.getAnalyticsInfo().getContentType().trim().equalsIgnoreCase("")) {
                    Configs configs = (ApiUtils.Companion.getUtilApplicationConfigs(mActivity));
                    String imagePath = "";
                    // This dereferences the logged user without a null check; any resulting
                    // exception is caught below and hides the watermark.
                    int subscriptionType = (ApiUtils.Companion.getUtilPreferenceManager(mActivity).getLoggedUser().getUserCategory());
                    if (configs != null && configs.getWaterMarkInfoOnPlayer() != null && !configs.getWaterMarkInfoOnPlayer().equalsIgnoreCase("") && !configs.getWaterMarkInfoOnPlayer().isEmpty()) {
                        String streamList = configs.getWaterMarkInfoOnPlayer();
                        JSONObject jsonObject = new JSONObject(streamList);

                        if (jsonObject.has("supportedContentTypes")) {
                            String supportedContentTypes = jsonObject.getString("supportedContentTypes");
                            boolean isSupportedContentType = false;
                            String streamingContentType = this.streamResponseObject.getAnalyticsInfo().getContentType();
                            if (supportedContentTypes != null && supportedContentTypes.trim().length() > 0 && !supportedContentTypes.trim().equalsIgnoreCase("")) {
                                // Entries are compared exactly after splitting on commas, so a
                                // space after a comma stops that content type from matching.
                                if (supportedContentTypes.contains(",")) {
                                    String supportedContentTypeArray[] = supportedContentTypes.split(",");
                                    for (int i = 0; i < supportedContentTypeArray.length; i++) {
                                        if (supportedContentTypeArray[i].equalsIgnoreCase(streamingContentType)) {
                                            isSupportedContentType = true;
                                        }
                                    }
                                } else {
                                    if (supportedContentTypes.equalsIgnoreCase(streamingContentType)) {
                                        isSupportedContentType = true;
                                    }
                                }
                                if (isSupportedContentType) {
                                    // defaultImagePath, when non-blank, is applied last and
                                    // overrides the category-specific paths; user category 1 and 2
                                    // choose between the two named image keys.
                                    if (jsonObject.has("dishtvImagePath") && jsonObject.getString("dishtvImagePath").trim().length() > 0 && subscriptionType == 1)
                                        imagePath = jsonObject.getString("dishtvImagePath");
                                    if (jsonObject.has("d2hImagePath") && jsonObject.getString("d2hImagePath").trim().length() > 0 && subscriptionType == 2)
                                        imagePath = jsonObject.getString("d2hImagePath");
                                    if (jsonObject.has("defaultImagePath") && jsonObject.getString("defaultImagePath").trim().length() > 0)
                                        imagePath = jsonObject.getString("defaultImagePath");
                                    Glide.with(getContext()).load(ApiUtils.Companion.getAbsoluteImagePath(getContext(),imagePath)).into(waterMark);
                                    waterMark.setVisibility(View.VISIBLE);
                                    waterMarkRelativeLayout.setVisibility(View.VISIBLE);
                                } else {
                                    if (waterMark != null) {
                                        waterMark.setVisibility(View.GONE);
                                        waterMarkRelativeLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                waterMark.setVisibility(View.GONE);
                                waterMarkRelativeLayout.setVisibility(View.GONE);
                            }
                        } else {
                            waterMark.setVisibility(View.GONE);
                            waterMarkRelativeLayout.setVisibility(View.GONE);
                        }
                    } else {
                        waterMark.setVisibility(View.GONE);
                        waterMarkRelativeLayout.setVisibility(View.GONE);
                    }
                } else {
                    waterMark.setVisibility(View.GONE);
                    waterMarkRelativeLayout.setVisibility(View.GONE);
                }
            } else {
                waterMark.setVisibility(View.GONE);
                waterMarkRelativeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomLog.e("waterMarkVisibilityException", " " + e.getMessage());
            waterMark.setVisibility(View.GONE);
            waterMarkRelativeLayout.setVisibility(View.GONE);
        }
    }

    public void removedStreamActiveSession() {
        /**
         * Remove from stream active session
         */
        if (sessionInfo != null && getActivity() != null) {
            ((MainActivity) getActivity()).setStreamPollKey("");
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getUserManager() != null) {
                OttSDK.getInstance().getUserManager().removedStreamActiveSession(sessionInfo.getStreamPollKey(), new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Polling stops on both success and failure, so a failed removal never
                        // leaves the poll running.
                        streamPollHandler.removeCallbacks(streamPollRunnable);
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        streamPollHandler.removeCallbacks(streamPollRunnable);
                    }
                });
            }
        }
    }

    public void removeFromContinueWatchList(String contentId, String streamType) {
        // A null content id, or a platform older than API 15, exits before the SDK is touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                || contentId == null) {

            return;
        }


        // Creates the SDK instance when it is missing, so the logged-user lookup below has an
        // instance to read from.
        if (OttSDK.getInstance() == null)
            OttSDK.getNewInstance(getActivity(), Device.MOBILE);

        // If user is not logged in return
        if (ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getLoggedUser() == null || ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getLoggedUser().getUserId() == null)
            return;

        OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId();
    }

    public void sendPlayPauseAnalytic() {
        // Analytics are skipped while an ad is playing and when the duration is zero, which also
        // keeps the percentage division below from dividing by zero.
        if (player != null && player.getDuration() != 0 && !player.isPlayingAd()) {
            if (!isLive) {
                // Integer division happens before Math.round, so the percentage is truncated
                // toward zero; a position of 59,999 ms in a 100,000 ms item gives 5,999,900 /
                // 100,000 = 59, not 60. The duration check above only excludes zero, so an unknown
                // duration (C.TIME_UNSET, a negative value) still reaches this division.
                AnalyticsUtils.getInstance().trackEventForCleverTap("video_pause", analyticsManager.generateVideoContentPlayMap(Math.round(((player.getCurrentPosition() * 100) / player.getDuration())), mTitle));
                AnalyticsUtils.getInstance().trackEventForCleverTap("video_play", analyticsManager.generateVideoContentPlayMap(Math.round(((player.getCurrentPosition() * 100) / player.getDuration())), mTitle));
            } else {
                // Live streams have no meaningful fraction watched, so -1 is sent in place of a
                // percentage.
                AnalyticsUtils.getInstance().trackEventForCleverTap("video_pause", analyticsManager.generateVideoContentPlayMap(-1L, mTitle));
                AnalyticsUtils.getInstance().trackEventForCleverTap("video_play", analyticsManager.generateVideoContentPlayMap(-1L, mTitle));

            }
        }
    }

    @Override
    public void onTracksChanged(@NonNull Tracks tracks) {
        ImmutableList<Tracks.Group> trackGroups = tracks.getGroups();
        updateButtonVisibilities();
        // This compares references, not contents: a new list holding equal groups still counts as
        // a change, so the unsupported-track toasts can repeat whenever the player hands over a
        // fresh list.
        if (trackGroups != lastSeenTrackGroupArray) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                    trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null
                            ? trackSelector.getCurrentMappedTrackInfo()
                            : null;
            if (mappedTrackInfo != null) {
                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                        == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_video);
                }
                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                        == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_audio);
                }
            }
            // Remembering the last list seen stops the same track groups from raising the
            // unsupported-track toasts twice.
            lastSeenTrackGroupArray = trackGroups;
        }
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        CustomLog.e("Ads ::", "onUpstreamDiscarded");
    }

    /**
     * Both callbacks do nothing by default, so a subclass overrides only the events it needs.
     */
    public static abstract class VideoListener {
        public void onVideoStarted() {

        }

        public void onVideoStopped() {

        }
    }
}

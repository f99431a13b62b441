package com.evberen.ott.player;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.models.UserWatchData;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.player.detail.MetaInfoFragment;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.utils.OttLog;
import java.util.List;

public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks,
        PlayerControlView.AutoPlayListener, Player.Listener, com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener {
    /**
     * These are whole-number percentage bounds for keeping a title in continue watching. The
     * minimum is inclusive and the maximum is exclusive.
     */
    public static final Integer CONTINUE_WATCH_MAX_PERCENTAGE = 98;
    public static final Integer CONTINUE_WATCH_MIN_PERCENTAGE = 1;
    public PlayerControlView mPlayerControlView;
    public ExoPlayer player;
    public ContentPage contentPageItem;
    public boolean isPlayingAd = false;
    public boolean isLive;
    public ImageView playerFavouriteBtn;
    public AppCompatButton player_replay;
    View container;
    AppCompatButton takeTestButton;
    boolean showGoLive = false;
    boolean showNextVideo = false;
    boolean mForeground = false;
    TextView maturityRatingTitle;
    StreamResponse streamResponseObject;
    private String mPath;
    private String mTitle = "";
    private String mSubTitle = "";
    private CastContext mc;
    private CastStateListener mCastStateListener;
    private PlayerView simpleExoPlayerView;
    private int nextvideo_time_left_in_seconds = -1;
    String isAutoPlay = "false";
    private UserWatchData mUserWatchData;
    private boolean updateSections = false;
    private Handler streamPollHandler = new Handler();
    private Handler epgCheckHandler = new Handler();
    private Handler contentRatingHandler;

    public void startShowingContentRating() {
        // The rating banner is shown once per handler lifetime, because the handler is never
        // cleared here. It hides itself after 5 seconds, and nothing is shown when the rating text
        // is empty.
        if (contentRatingHandler == null) {
            if (!TextUtils.isEmpty(maturityRatingTitle.getText())) {
                MetaInfoFragment.isLive = isLive;
                setContentRatingVisibility(View.VISIBLE);
                contentRatingHandler = new Handler();
                contentRatingHandler.postDelayed(() -> setContentRatingVisibility(View.GONE), 5000);
            }
        }
    }


    public void stateChangedOnCastConnected() {
        OttLog.error("stateChangedOnCastConnected", "stateChangedOnCastConnected");
        // Local playback is paused before the cast overlay is shown, so audio does not play on
        // both devices.
        onPause();
        showChromeCast();
    }

    public void stopPlayer() {
        OttLog.error("stopPlayer", "stopPlayer");
        // When a cast session is connected, local teardown is skipped so playback on the receiver
        // keeps going. In that case only the cast listener is removed and the surface is hidden.
        if (mc == null || mc.getCastState() != CastState.CONNECTED) {
            mPath = "";
            mForeground = false;
            if (mPlayerControlView != null) {
                mPlayerControlView.resetSeekbar();
                mPlayerControlView.removeCallbacks();
            }
            ((MainActivity) (getActivity())).setButtonType(ButtonType.NONE);
            if (player != null) {
                player.isPlayingAd();
            }
            if (container != null) {
                container.setVisibility(View.INVISIBLE);
            }
            // The autoplay flag is a string compared case-insensitively, and it picks which
            // analytics session is closed before the player is released.
            if (isAutoPlay.equalsIgnoreCase("true")) {
                releaseAnalyticsAuto();
            } else {
                releaseAnalytics();
            }
            releasePlayer();
            if (simpleExoPlayerView != null) {
                if (simpleExoPlayerView.getVideoSurfaceView() != null) {
                    simpleExoPlayerView.getVideoSurfaceView().setVisibility(View.INVISIBLE);
                    simpleExoPlayerView.setVisibility(View.INVISIBLE);
                }
            }
            showNextVideo = false;
            showGoLive = false;
        } else {
            mc.removeCastStateListener(mCastStateListener);
            showNextVideo = true;
            if (simpleExoPlayerView != null) {
                if (simpleExoPlayerView.getVideoSurfaceView() != null) {
                    simpleExoPlayerView.getVideoSurfaceView().setVisibility(View.INVISIBLE);
                    simpleExoPlayerView.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (epgCheckHandler != null) {
            epgCheckHandler.removeCallbacks(epgCheckRunnable);
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).clearPlayerData();
        }
        if (takeTestButton != null) {
            takeTestButton.setVisibility(View.GONE);
        }
        // Stream polling is stopped only when not casting, so the poll keeps running during a cast
        // session.
        if (mc == null || mc.getCastState() != CastState.CONNECTED) {
            if (streamPollHandler != null) {
                streamPollHandler.removeCallbacks(streamPollRunnable);
            }
        }
    }

    public void switchFullscreen(boolean isFullscreen) {
        if (mPlayerControlView != null) {
            mPlayerControlView.switchFullscreen(isFullscreen);
        }
    }

    public void toggleControls() {
        // Controls are not toggled while the replay button is visible. During an ad, the ad
        // controls are toggled instead.
        if (player_replay.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mPlayerControlView != null) {
            if (isPlayingAd) {
                mPlayerControlView.toggleAdControls();
            } else {
                mPlayerControlView.toggleControls();
            }
        }
    }

    public void tooglePlayer(boolean playWhenReady) {
        if (player != null) {
            // A player state of 0 from the activity suppresses any play or pause change. While
            // casting, local playback is always forced to pause.
            if (isAdded() && getActivity() != null && ((MainActivity) getActivity()).getPlayerCurrentState() != 0) {
                if (mc != null && mc.getCastState() == CastState.CONNECTED) {
                    player.setPlayWhenReady(false);
                } else
                    player.setPlayWhenReady(playWhenReady);
            }

        }
        // The cast overlay is hidden only when no cast session is connected.
        if (mc != null && mc.getCastState() == CastState.CONNECTED) {
            return;
        }
        hideChromeCast();
    }

    public boolean updateContinueWatchingList() {
        boolean isChange = updateSections;
        nextvideo_time_left_in_seconds = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (player == null) return isChange;
            // Live channels and EPG programmes have no resumable position, so they never reach the
            // watch lists. If the content type is null, this check is skipped and the item is
            // treated as on-demand.
            if (streamResponseObject != null && streamResponseObject.getAnalyticsInfo() != null && streamResponseObject.getAnalyticsInfo().getContentType()!=null &&
                     ((streamResponseObject.getAnalyticsInfo().getContentType().equalsIgnoreCase("live") || streamResponseObject.getAnalyticsInfo().getDataType().equalsIgnoreCase("epg")))) {
                return false;
            }
            boolean finished_watching = false;
            // Position times 100 is divided by the duration in long arithmetic, so the result is
            // already truncated and Math.round changes nothing. For example, 59,500 ms of 120,000
            // ms gives 5,950,000 / 120,000 = 49, not 50. The duration checks come only after this
            // line, so an unset or negative duration is divided here first.
            int percentage = Math.round(player != null ? player.getCurrentPosition() * 100
                    / player.getDuration() : 0);
            if (mUserWatchData == null) {
                mUserWatchData = new UserWatchData();
            }
            // C.TIME_UNSET is negative, so an unknown duration is caught by either test. Returning
            // false means nothing is saved while the duration is unknown, such as before the media
            // is prepared.
            if (player != null && (player.getDuration() == C.TIME_UNSET || player.getDuration() < 0)) {
                return false;
            }
            // A position past the duration, or a negative one, gives a percentage outside 0 to
            // 100. Such values are dropped so they are never stored as progress.
            if (percentage > 100 || percentage < 0) {
                return false;
            }
            if (contentPageItem != null) {
                List<PageData> pageDataList = contentPageItem.getPageData();
                // Below 1% or at 98% and above, the item is taken out of continue watching. For
                // example, 5,880 s watched of 6,000 s is 98%, so the item is removed. Only the
                // upper bound marks the title as finished, so a session that barely started is
                // dropped without being recorded as watched.
                if (percentage >= CONTINUE_WATCH_MAX_PERCENTAGE || percentage < CONTINUE_WATCH_MIN_PERCENTAGE) {
                    removeFromContinueWatchList(contentPageItem.getPageInfo().getPath(), "continue_watching");
                    if (percentage >= CONTINUE_WATCH_MAX_PERCENTAGE) {
                        finished_watching = true;
                    }
                }
                String imageurl = "";
                String bnAD = "";
                Content content = new Content();
                // Only the first pane of type "content" is used. If there is none, the Content
                // stays an empty new object, so the title and images below come out null or empty.
                for (int i = 0; i < pageDataList.size(); i++) {
                    if (pageDataList.get(i).getPaneType().equalsIgnoreCase("content")) {
                        content = pageDataList.get(i).getContent();
                        imageurl = content.getBackgroundImage();
                        bnAD = content.getPosterImage();
                        break;
                    }
                }
                mTitle = content.getTitle();
                mUserWatchData.setTitle(mTitle);
                String countery = "";
                if (content.getDataRows() != null) {
                    for (int i = 0; i < content.getDataRows().size(); i++) {
                        if (content.getDataRows().get(i).getElements() != null) {
                            for (int j = 0; j < content.getDataRows().get(i).getElements().size(); j++) {
                                if (content.getDataRows().get(i).getRowDataType().equalsIgnoreCase("content")) {
                                    // A row-1 image needs data longer than one character. The last
                                    // one that qualifies wins the image URL, which the fallback
                                    // chain below only fills in when it is still empty.
                                    if (content.getDataRows().get(i).getRowNumber() == 1 && content
                                            .getDataRows().get(i).getElements().get(j).getElementType()
                                            .equalsIgnoreCase("image") && content.getDataRows().get(i).getElements().get(j).getData() != null && content.getDataRows().get(i).getElements().get(j).getData().length() > 1) {
                                        String url = ApiUtils.Companion.getAbsoluteImagePath(getActivity(), content
                                                .getDataRows().get(i).getElements().get(j).getData());
                                        mUserWatchData.setImageUrl(url);
                                    }
                                    // The row-1 text is used as the title only when the page
                                    // content has no usable title.
                                    if (content.getTitle() == null || content.getTitle().trim().length() < 1) {
                                        if (content.getDataRows().get(i).getRowNumber() == 1 && content.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("text")) {
                                            mUserWatchData.setTitle(content.getDataRows().get(i).getElements().get(j).getData() + " ");
                                        }
                                    }
                                    if (content.getDataRows().get(i).getRowNumber() == 2 && content.getDataRows().get(i).getElements().get(j).getElementType()
                                            .equalsIgnoreCase("text")) {
                                        mUserWatchData.setSubTitle(content.getDataRows().get(i).getElements().get(j).getData());
                                        countery = content.getDataRows().get(i).getElements().get(j).getData();
                                        // A row-2 text such as "Drama|India" keeps only its last
                                        // segment, "India".
                                        if (countery.contains("|")) {
                                            String[] strs = countery.split("\\|");
                                            if (strs != null && strs.length > 0) {
                                                countery = strs[strs.length - 1];
                                            }
                                        }
                                    } else {
                                        if (content.getDataRows().get(i).getElements().get(j).getElementType()
                                                .equalsIgnoreCase("marker") && content.getDataRows().get(i).getElements().get(j).getElementSubtype()
                                                .equalsIgnoreCase("duration")) {
                                            String duration = content.getDataRows().get(i).getElements().
                                                    get(j).getData();
                                            if (duration != null) {
                                                // A duration such as "1h 20m 5s" becomes "1:20:5"
                                                // after these replacements. It is then appended to
                                                // the row-2 segment with a "|", for example
                                                // "India|1:20:5".
                                                if (duration.contains("h")) {
                                                    duration = duration.replace("h", ":");
                                                }
                                                if (duration.contains("m")) {
                                                    duration = duration.replace("m", ":");
                                                }
                                                if (duration.contains("s")) {
                                                    duration = duration.replace("s", "");
                                                }
                                                if (duration.contains(" ")) {
                                                    duration = duration.replace(" ", "");
                                                }
                                                if (countery.length() > 0)
                                                    countery = countery + "|";
                                                countery = countery + duration;
                                                mUserWatchData.setSubTitle(duration);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                // This combined string replaces any subtitle set in the loop above.
                mSubTitle = countery;
                mUserWatchData.setSubTitle(countery);

                mUserWatchData.setPath(contentPageItem.getPageInfo().getPath());
                mUserWatchData.setCode(contentPageItem.getPageInfo().getCode());
                mUserWatchData.setPlayedPercentage(percentage);
                mUserWatchData.setPlayPosition(player.getCurrentPosition());
                try {
                    // The image fallback order is the share image, then the background image, then
                    // the poster. Any exception while resolving a path leaves the image URL empty.
                    if (mUserWatchData.getImageUrl() == null || mUserWatchData.getImageUrl().trim().length() < 1) {
                        if (contentPageItem.getShareInfo() != null && contentPageItem.getShareInfo().getImageUrl() != null && contentPageItem.getShareInfo().getImageUrl().trim().length() > 0) {
                            imageurl = ApiUtils.Companion.getAbsoluteImagePath(getActivity(), contentPageItem.getShareInfo().getImageUrl());
                            mUserWatchData.setImageUrl(imageurl);
                        } else if (imageurl != null && imageurl.trim().length() > 0) {
                            String url = ApiUtils.Companion.getAbsoluteImagePath(getActivity(), imageurl);
                            mUserWatchData.setImageUrl(url);
                        } else if (bnAD != null && bnAD.trim().length() > 0) {
                            String url2 = ApiUtils.Companion.getAbsoluteImagePath(getActivity(), bnAD);
                            mUserWatchData.setImageUrl(url2);
                        }
                    }
                } catch (Exception e) {
                    mUserWatchData.setImageUrl("");
                }
                // Progress is stored only for a signed-in user. Finished titles go to
                // "last_watched", and everything else goes to "continue_watching", keyed by page
                // path.
                if (ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getLoggedUser() != null && ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getLoggedUser().getUserId() != null) {
                    if (finished_watching) {
                        UiUtils.insertIntoRecentWatchDB(getActivity(), mUserWatchData, System.currentTimeMillis(),
                                "" + OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId(), "last_watched", contentPageItem.getPageInfo().getPath());
                    } else {
                        UiUtils.insertIntoDB(getActivity(), mUserWatchData, System.currentTimeMillis(),
                                "" + OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId(), "continue_watching", contentPageItem.getPageInfo().getPath());
                    }
                }
                // This reports true whenever a content page was processed, even when no user is
                // signed in and nothing was stored.
                isChange = true;
            }
        } else {
            updateSections = false;
        }
        return isChange;
    }

    public void updateFavouritesIcon() {
        // The filled heart is shown only when the page buttons exist and report a favourite.
        // Otherwise the outline heart is shown.
        if (this.contentPageItem != null && this.contentPageItem.getPageButtons() != null && this.contentPageItem.getPageButtons().getIsFavourite()) {
            playerFavouriteBtn.setImageDrawable(getResources().getDrawable(R.drawable.heart_selected));
        } else {
            playerFavouriteBtn.setImageDrawable(getResources().getDrawable(R.drawable.heart));
        }
    }

}

package com.evberen.ott.player;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.app.MediaRouteButton;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.OfflinePlayingCallBack;
import com.evberen.ott.player.audiofocus.AudioEventManager;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.DateUtils;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.ShareInfo;
import com.evberen.ottsdk.model.User;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks,
        PlayerControlView.AutoPlayListener, Player.Listener,
        com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener,
        PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory,
        MediaSourceEventListener {

    public LinearLayout relatedVideos_layout;
    public RelativeLayout mPlayerHeaderLayout;
    public PlayerControlView mPlayerControlView;
    ImageView mPlayerRecommendationsRightArrow;

    public ImageView playerRecordBtn;
    private MediaRouteButton mMediaRouteButton;

    public ImageView playerShareBtn;
    AppCompatButton takeTestButton;

    private ShareInfo shareInfo;

    private ImageView mPlayerRecommendationsIcon;

    private Bundle mPlayerBundle;
    RelativeLayout mNextVideoLayout;

    private int resumeWindow;
    private long resumePosition;


    public ExoPlayer player;
    public int currentSpeedIndex = 2;

    private CastContext mc;

    AudioEventManager audioEventManager;
    public ContentPage contentPageItem;

    public boolean isLive;

    private FragmentHost mFragmentHost;
    private FragmentActivity mActivity;
    public ButtonType mButtonType = ButtonType.NONE;
    private OfflineDownloadData offlineData;
    private String mPath;

    private final Handler mHandler = new Handler();

    private boolean isRecorded = false;
    List<Card> recommendationCards;
    private String[] playerSpeedsList;
    private CheckedTextView[] playbackSpeedViews;

    public void callRecoEvent() {
        // Nothing is reported without a player or once playback has ended.
        if (player == null || player.getPlaybackState() == Player.STATE_ENDED)
            return;
        player.getCurrentPosition();
        HashMap<String, String> recoeventsdata = new HashMap<>();
        // Any running session is folded into totalPlaytime first and its start is cleared, so the
        // same interval is never counted twice across calls.
        if (sessionStartTime > 0) {
            totalPlaytime += System.currentTimeMillis() - sessionStartTime;
            sessionStartTime = 0;
        }
        // Playtime under one second truncates to zero and sends no event.
        long partial_dur = TimeUnit.MILLISECONDS.toSeconds(totalPlaytime);
        if (partial_dur > 0) {
            recoeventsdata.put("value", String.valueOf(partial_dur));
            NavigationUtils.sendRecoEvents((AppCompatActivity) mActivity, recoeventsdata);
        }
    }

    private CountDownTimer timer;

    public void fetchData(String currentItemtargerPath, long seekPosition, CardItemCallback cardItemCallback,
            ButtonType type) {
        // A null button type is stored as NONE.
        mButtonType = type == null ? ButtonType.NONE : type;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).currentItemtargerPath = currentItemtargerPath;
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).clearPlayerData();
        }
        // On success playback starts before the callback is updated; on failure the callback
        // receives null.
        ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getPageContent(currentItemtargerPath,
                new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage contentPage) {
                startPlay(contentPage, seekPosition, mButtonType);
                cardItemCallback.updateData(contentPage);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // The toast is skipped while the activity is gone or finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (cardItemCallback != null) {
                    cardItemCallback.updateData(null);
                }
            }
        });
    }

    boolean isdrm = false;

    private void updateDrmLicense(String url) {
        isdrm = true;
        // The license URL, the scheme UUID and an empty request property array are stored in the
        // player bundle for the DRM session.
        mPlayerBundle.putString("drm_license_url", url);
        // The Widevine UUID is stored first so the scheme is still set if UiUtils.getDrmUuid
        // throws ParserException.
        mPlayerBundle.putString("drm_scheme_uuid", C.WIDEVINE_UUID.toString());
        try {
            mPlayerBundle.putString("drm_scheme_uuid", UiUtils.getDrmUuid("widevine").toString());
        } catch (ParserException e) {
            e.printStackTrace();
        }
        mPlayerBundle.putStringArray("drm_key_request_properties", new String[]{});
        mPlayerBundle.putString("drm_license_url", url);
    }

    @Override
    public void CO_doCollapse() {
        if (mFragmentHost != null) {
            mFragmentHost.onVideoCollapse();
            if (relatedVideos_layout.getVisibility() == View.VISIBLE) {
                relatedVideos_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void CO_doFullscreen(boolean isFullscreen) {
        if (mFragmentHost != null) {
            mFragmentHost.onVideoFullscreen(isFullscreen);
        }
    }

    public String convertMillisecondstoTime(long millis) {
        // An unknown duration or position is shown as zero instead of a large negative time.
        if (millis == C.TIME_UNSET) {
            millis = 0;
        }
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);

        // Adding 500 before the integer division rounds to the nearest second, so 1499 ms gives 1
        // s and 1500 ms gives 2 s.
        long totalSeconds = (millis + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // The hour field appears only from 3600 s upward, so 3725000 ms formats as "1h:02m:05s"
        // and 125000 ms as "02m:05s".
        if (hours > 0) {
            return mFormatter.format("%dh:%02dm:%02ds", hours, minutes, seconds)
                    .toString();
        }
        return mFormatter.format("%02dm:%02ds", minutes, seconds).toString();
    }

    private void updateViews() {
        // Exactly one speed entry, at currentSpeedIndex, is drawn checked; playbackSpeedViews must
        // hold at least as many views as playerSpeedsList.
        for (int i = 0; i < playerSpeedsList.length; i++) {
            if (i == currentSpeedIndex) {
                playbackSpeedViews[i].setChecked(true);
                playbackSpeedViews[i].setBackgroundColor(mActivity.getResources().getColor(R.color.home_bg_color));
                playbackSpeedViews[i].setCheckMarkDrawable(R.drawable.lang_check_image);
                playbackSpeedViews[i].setTextColor(getResources().getColor(R.color.selected_track_text_color));
            } else {
                playbackSpeedViews[i].setBackgroundColor(mActivity.getResources().getColor(R.color.home_bg_color));
                playbackSpeedViews[i].setChecked(false);
                playbackSpeedViews[i].setCheckMarkDrawable(R.drawable.app_lang_uncheck);
                playbackSpeedViews[i].setTextColor(getResources().getColor(R.color.track_text_color));
            }
        }
    }

    /**
     * The record button has four states kept in its tag: REC_ALREADY, REC_PROGRESS,
     * REC_NOT_STARTED and REC_NOT_SUPPORT.
     */
    private void updateRecordButton(final PageInfo item) {
        // A null or empty isRecorded attribute hides the button without touching its tag or
        // isRecorded.
        if (item.getAttributes().getIsRecorded() != null && !item.getAttributes().getIsRecorded().equalsIgnoreCase("")) {
            if (item.getAttributes().getIsRecorded().equalsIgnoreCase("true")) {
                playerRecordBtn.setVisibility(View.VISIBLE);
                isRecorded = true;
                // The end time must parse as a long; a recorded program that has not ended yet is
                // marked in progress and asks MainActivity to refresh the EPG.
                if (DateUtils.isPastProgram(Long.parseLong(item.getAttributes().getEndTime()))) {
                    playerRecordBtn.setTag("REC_ALREADY");
                    playerRecordBtn.setImageDrawable(getResources().getDrawable(R.drawable.recorded_btn));
                } else {
                    ((MainActivity) getActivity()).doEPGRefreshOnChangeInPlayer = true;
                    playerRecordBtn.setTag("REC_PROGRESS");
                    playerRecordBtn.setImageDrawable(getResources().getDrawable(R.drawable.rec_sche_btn));
                }
            } else if (item.getAttributes().getIsRecordingAllowed() != null &&
                    item.getAttributes().getIsRecordingAllowed().equalsIgnoreCase("true")) {
                playerRecordBtn.setVisibility(View.VISIBLE);
                isRecorded = false;
                playerRecordBtn.setTag("REC_NOT_STARTED");
                playerRecordBtn.setImageDrawable(getResources().getDrawable(R.drawable.record_not_started));
            } else {
                playerRecordBtn.setTag("REC_NOT_SUPPORT");
                playerRecordBtn.setVisibility(View.GONE);
            }
        } else {
            playerRecordBtn.setVisibility(View.GONE);
        }
    }

    public void checkPlayingSameContent(String path, OfflinePlayingCallBack callBack) {
        // Same content means the same path and offline data already loaded; a null path never
        // matches.
        if (path != null && path.equals(mPath) && offlineData != null) {
            callBack.onPlayingSameContent(true);
        } else {
            callBack.onPlayingSameContent(false);
        }
    }

    public void cancelNextVideoTimer() {
        // Safe to call before any timer was created.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void trackEvent(String event){
        try{
            AnalyticsV2.getInstance().trackEvent(event);
        }catch (NullPointerException e){}
    }

    private long totalPlaytime;
    private long sessionStartTime;

    private void updatePlayerScreen(boolean isDirect) {
        // Posted to the handler so view changes run on the handler's thread after the current work
        // finishes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int orientation;
                // Without an attached activity portrait is assumed, leaving the player out of
                // fullscreen.
                if (getActivity() != null)
                    orientation = getActivity().getResources().getConfiguration().orientation;
                else
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                Log.e("TAG", "orientdd : " + orientation);

                // Portrait hides the player header and recommendations, landscape shows them in fullscreen.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (relatedVideos_layout != null && relatedVideos_layout.getVisibility() == View.VISIBLE) {
                        relatedVideos_layout.setVisibility(View.GONE);
                        mPlayerRecommendationsRightArrow.setVisibility(View.GONE);
                    }
                    if (mPlayerHeaderLayout != null) {
                        mPlayerHeaderLayout.setVisibility(View.GONE);
                    }
                    // The recommendations icon is toggled only when there are recommendation
                    // cards.
                    if (recommendationCards != null && recommendationCards.size() > 0) {
                        mPlayerRecommendationsIcon.setVisibility(View.GONE);
                        CustomLog.e("orientation ", "recommend");
                    }
                    if (mFragmentHost != null) {
                        mFragmentHost.onVideoFullscreen(false);
                    }
                    // Portrait always clears direct fullscreen; landscape takes it from isDirect.
                    mPlayerControlView.setDirectFullScreen(false);
                } else {
                    if (mPlayerHeaderLayout != null) {
                        mPlayerHeaderLayout.setVisibility(View.VISIBLE);
                    }
                    if (recommendationCards != null && recommendationCards.size() > 0) {
                        mPlayerRecommendationsIcon.setVisibility(View.VISIBLE);
                        CustomLog.e("orientation ", "recommend");
                    }
                    if (mFragmentHost != null) {
                        mFragmentHost.onVideoFullscreen(true);
                    }
                    mPlayerControlView.setDirectFullScreen(isDirect);
                }
            }
        });
    }

    private void updateNextVideoLayoutVisibility(boolean status) {
        if (mNextVideoLayout != null) {
            mNextVideoLayout.setVisibility(status ? View.VISIBLE : View.GONE);
        }
    }

    private void toggleShareVisibility() {
        // Share info is kept only when sharing is allowed, so shareInfo may hold an earlier item's
        // value otherwise.
        if (contentPageItem.getShareInfo().getIsSharingAllowed()) {
            playerShareBtn.setVisibility(View.VISIBLE);
            shareInfo = contentPageItem.getShareInfo();
        } else {
            if ((this.playerShareBtn != null)) {
                playerShareBtn.setVisibility(View.GONE);
            }
        }
    }


    private void toggleCastButton() {
        // The cast button is hidden when no cast devices exist; otherwise its icon follows the
        // connected, not connected or connecting state.
        if (mc != null && mc.getCastState() == CastState.NO_DEVICES_AVAILABLE) {
            mMediaRouteButton.setVisibility(View.GONE);
        } else {
            // Without a cast context or activity the button keeps its current visibility and icon.
            if (mc != null && mActivity != null) {

                if (mc.getCastState() == CastState.CONNECTED)
                    mMediaRouteButton.setRemoteIndicatorDrawable(mActivity.getResources().getDrawable(R.drawable.quantum_ic_cast_connected_white_24));
                else if (mc.getCastState() == CastState.NOT_CONNECTED)
                    mMediaRouteButton.setRemoteIndicatorDrawable(mActivity.getResources().getDrawable(R.drawable.us_chromcast_vd));
                else
                    mMediaRouteButton.setRemoteIndicatorDrawable(mActivity.getResources().getDrawable(R.drawable.mr_button_connecting_dark));

                mMediaRouteButton.setVisibility(View.VISIBLE);
            }
        }
    }


    private void updateFavourites() {
        if (null != contentPageItem && contentPageItem.getPageButtons() != null) {
            // The favourite state is read once before the request and flipped only after the
            // server confirms, so a failure leaves it unchanged.
            final boolean isfavourite = contentPageItem.getPageButtons().getIsFavourite();
            if (isfavourite) {
                OttSDK.getInstance().getUserManager().removeUserFavourite(contentPageItem.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String value) {
                        // The callback can arrive after the fragment is detached, so nothing is
                        // updated then.
                        if (getActivity() == null)
                            return;
                        contentPageItem.getPageButtons().setIsFavourite(!isfavourite);
                        updateFavouritesIcon();
                        trackEvents(AnalyticsUtils.EVENT_FAVOURITES,0,contentPageItem);
                        ((MainActivity)getActivity()).mUpNextFragment.metaInfoFragment.updateFavouritesIcon();
                        Fragment mfragment = ((MainActivity)getActivity()).getSupportFragmentManager().findFragmentById(R.id.contentframe);
                        // A visible home screen is refreshed so its lists reflect the new
                        // favourite state.
                        if( mfragment instanceof HomeFragment){
                            ((HomeFragment) mfragment).refreshData(true);
                        }
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.favourite_removed_success), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                OttSDK.getInstance().getUserManager().addUserFavourite(contentPageItem.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String value) {
                        if (getActivity() == null)
                            return;
                        contentPageItem.getPageButtons().setIsFavourite(!isfavourite);
                        updateFavouritesIcon();
                        trackEvents(AnalyticsUtils.EVENT_FAVOURITES,1,contentPageItem);
                        ((MainActivity)getActivity()).mUpNextFragment.metaInfoFragment.updateFavouritesIcon();

                        Fragment mfragment = ((MainActivity)getActivity()).getSupportFragmentManager().findFragmentById(R.id.contentframe);
                        if( mfragment instanceof HomeFragment){
                            ((HomeFragment) mfragment).refreshData(true);
                        }
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.favourite_add_success), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (getActivity() == null)
                            return;
                        CustomLog.e("Content not available", error.getMessage());
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    private void trackEvents(String action, int favState, ContentPage contentPage) {
        try {
            HashMap<String,String> attributes = new HashMap<>();
            // A favState of 0 is reported as removed and any other value as added.
            attributes.put(AnalyticsUtils.ATTRIBUTE_ACTIONS,favState==0?AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_REMOVED:AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_ADDED);
            CustomLog.e("TAG", "#ATTRIBUTE_ACTIONS : " + favState);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER, null, contentPage, null, action, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_PAGE, attributes);
        } catch (NullPointerException e) {}
    }


    private void updateResumePosition() {
        if (player != null) {
            resumeWindow = player.getCurrentWindowIndex();
            // An unseekable window stores C.TIME_UNSET instead of a position; a negative position
            // is clamped to 0.
            resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                    : C.TIME_UNSET;
        }
    }

    private void unRegisterAudioFocus() {
        if (audioEventManager != null)
            audioEventManager.unregister();
    }

    public void checkRequestEPG() {

        // Content that is not live never shows the test button.
        if (isLive) {
            // The program has ended: refresh the stream info.
            if (programEndTime > 0 && System.currentTimeMillis() / 1000 - 60 >= programEndTime / 1000) {
                getStreamInfo();
                takeTestButton.setVisibility(View.GONE);
            } else if (testURL != null && testURL.trim().length() > 0 && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                User user = ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getLoggedUser();
                // Without a logged user carrying a non-blank LMS user name the test button stays
                // hidden, whatever the timing.
                if(user == null || user.getAttributes() == null ||
                        user.getAttributes().getLms_user_name() == null ||
                        user.getAttributes().getLms_user_name().trim().length() <= 0) {
                    takeTestButton.setVisibility(View.GONE);
                    return;
                }

                // The button is enabled from one minute after testStartTime up to programEndTime;
                // both are epoch milliseconds reduced to seconds.
                if (System.currentTimeMillis() / 1000 - 60 >= testStartTime / 1000 && System.currentTimeMillis() / 1000 <= programEndTime / 1000) {
                    stopTimer();
                    takeTestButton.setBackground(getResources().getDrawable(R.drawable.action_background_onfocus));
                    takeTestButton.setEnabled(true);
                    takeTestButton.setText(takeTestButtonText);
                    takeTestButton.setVisibility(View.VISIBLE);
                } else if (System.currentTimeMillis() / 1000 >= programStartTime / 1000 && System.currentTimeMillis() / 1000 <= testStartTime / 1000) {
                    startTimer(testStartTime - System.currentTimeMillis());
                    takeTestButton.setBackground(getResources().getDrawable(R.drawable.action_background_offfocus));
                    takeTestButton.setEnabled(false);
                    takeTestButton.setVisibility(View.VISIBLE);
                }
            } else {
                takeTestButton.setVisibility(View.GONE);
            }
        } else {
            takeTestButton.setVisibility(View.GONE);
        }
    }


    String testURL = "";
    String takeTestButtonText = "";
    private Long testStartTime = 0L;
    private long programEndTime = 0, programStartTime = 0;

}

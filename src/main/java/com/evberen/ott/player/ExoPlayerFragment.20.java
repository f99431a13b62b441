package com.evberen.ott.player;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.ChromeCastUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OTTAnalytics;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageEventInfo;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.StreamStatus;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.systemfeatures.Features;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener,AdapterCallbacks, PlayerControlView.AutoPlayListener, Player.Listener,
        com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner, CollapseListener, MediaSourceFactory,DataSource.Factory ,MediaSourceEventListener
{

    private DataSource.Factory mediaDataSourceFactory;


    TextView mTitleView , mSubTitleView , mReplayGoLive , mNextVideoGoLive;
    public ExoPlayer player;
    private CountDownTimer timer;
    RelativeLayout  mNextVideoLayout;
    public boolean isLive;
    public boolean isLiveFromPageAttributrs;

    private CastContext mc;
    private CastStateListener mCastStateListener;
    private String playTargetPath;
    private String carousalName;
    private String tabName;
    private int carousalPosition = 0;
    private int contentPosition = 0;
    private long totalPlaytime = 0;
    private long sessionStartTime;

    //Main Button
    AppCompatButton mBottomButton1 , mBottomButton2, mBottomButton3;
    public AppCompatButton player_replay, verify_button;

    public OTTAnalytics mOttAnalytics;
    private FragmentActivity mActivity;
    Object itemObject;
    public ContentPage contentPageItem;
    StreamResponse streamResponseObject;
    private boolean updateSections = false;
    private boolean isTVShow = false;

    public boolean isNextVideoFetchInProgress = false;
    private int previewDuration  = 0;

    public PlayerControlView mPlayerControlView;
    private String parentalPassCode = "";
    public boolean CCEnabled = false;
    public boolean showCC = false;
    public ButtonType mButtonType = ButtonType.NONE;

    private AdUrlResponse adUrlResponse;
    JSONObject chromecastJson;
    View container;
    private String mCode;
    private String mPath;
    private Bundle mPlayerBundle;
    public ImageView mReplayButton;
    private OfflineDownloadData offlineData;
    PageEventInfo pageEventInfo;
    public ImageView playerCaptionsBtn;
    public ImageView playerFavouriteBtn;
    private RelativeLayout playerMultipleAudioSubtitleTracksLayout;
    private boolean playerNeedsSource;
    private long playerPosition;
    private Preferences preference;
    private boolean shouldAutoPlay;
    private boolean shouldRestorePosition;
    private PlayerView simpleExoPlayerView;
    private boolean playAdsError = false;
    private int count_of_retry = 0;
    private boolean isPlayerInitiated = false;
    private boolean NEXT_VIDEO = false;
    private final Handler mHandler = new Handler();
    private boolean mNextVideoTimerExpired = false;
    private int nextvideo_time_left_in_seconds = -1;
    String metaDataId = "";
    String mUrl = "";
    String mUrlPlayReady = "";
    Section.SectionData mNextVideoObject = null;
    private boolean isCloseCaptionsAvailable = false;
    private String licenseUrl = "";
    private String licensePlayReadyUrl = "";
    private String mBackgroundImage = "";
    private String mTitle = "";
    private String mSubTitle = "";
    private long seekPosition = 0L;
    private boolean playAds = true;
    public boolean isPlayingAd = false;
    public boolean isAdLoaded = false;
    private boolean isPauseByUser = false;
    private boolean isPlayerError = false;
    private String klikkAnalyticsPartnerId = "";
    boolean showGoLive = false;
    boolean showNextVideo = false;
    String goLivePath = "";
    boolean isdrm = false;
    boolean mIsError = false;
    boolean mForeground = false;
    private int streamStatus = 1;
    private String imageUrl = "";

    /**
     * Resets the player state for a new item and starts playback: a ContentPage requests its
     * stream, an OfflineDownloadData plays locally or on a connected cast device.
     */
    public void startPlay(final Object item, long seekPosition, ButtonType buttonType) {
        Constants.IS_STATE_END = false;
        if (getActivity() == null || getActivity().isFinishing())
            return;


        CustomLog.e("player_dev", "session started");

        HashMap<String, String> map = new HashMap<>();
        // A non-zero sessionStartTime means an earlier item was playing, so its watch time is
        // reported before the counters are cleared for the new item.
        if (sessionStartTime > 0) {
            // Adds the time since the session started to the running total, in milliseconds.
            long diff = System.currentTimeMillis() - sessionStartTime;
            totalPlaytime = totalPlaytime + diff;
            // The total is whole seconds, so 1500 ms becomes 1; under one second gives 0, and no
            // event is sent.
            long time = TimeUnit.MILLISECONDS.toSeconds(totalPlaytime);
            map.put("value", String.valueOf(time));
            map.put("carousal_name", carousalName);
            map.put("carousal_position",carousalPosition+"");
            map.put("content_position",contentPosition+"");
            map.put("target_path",playTargetPath+"");
            map.put("tabName",tabName+"");
            if (time > 0)
                NavigationUtils.sendRecoEvents((AppCompatActivity) mActivity, map);
            // The carousel and target fields describe only the item just reported, so they are
            // cleared even when no event was sent.
            carousalName = "";
            carousalPosition = 0;
            contentPosition = 0;
            playTargetPath = "";
            tabName = "";
        }
        // Both counters are zeroed on every call, so the new item's session starts from nothing.
        totalPlaytime = 0;
        sessionStartTime = 0;

        // Clearing the minute flags lets the per-minute play markers fire again for the new item.
        mPlayerControlView.isVideoPlayMin1 = false;
        mPlayerControlView.isVideoPlayMin2 = false;
        mPlayerControlView.isVideoPlayMin3 = false;
        mPlayerControlView.isVideoPlayMin4 = false;
        mPlayerControlView.isVideoPlayMin5 = false;

        resetValues();

        count_of_retry = 0;

        mButtonType = buttonType;
        if (UiUtils.showLandscapePlayer)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        String mLastchannel = null;
        mLastchannel = Preferences.instance(getActivity()).getStringPreference("lastchannel");

        mBottomButton1.setVisibility(View.GONE);

        if(mLastchannel == null  || mLastchannel.trim().length()<1){
            mBottomButton1.setVisibility(View.GONE);
        }

        if(mReplayButton!=null && mReplayButton.getVisibility() == View.VISIBLE){
            mReplayButton.setVisibility(View.GONE);
        }

        mediaDataSourceFactory = buildDataSourceFactory(true);
        // Ads are tried only when the app enables them and no earlier ad error was recorded in
        // this fragment.
        if (UiUtils.showPlayerAds && !playAdsError) {
            playAds = true;
        } else {
            playAds = false;
        }

        isAdLoaded = false;

        // The old player is stopped before the null check, so a null item still ends the previous
        // playback.
        stopPlayer();


        isPlayingAd = false;


        // A null item only shows the generic error; no item fields are read.
        if (item == null) {
            showError(true, getActivity().getResources().getString(R.string.something_went_wrong));
            return;
        }

        imageUrl = "";

        updateItem(item);

        if(verify_button!= null){
            verify_button.setVisibility(View.GONE);

        }
        showError(false, "");
        itemObject = item;
        if (mPlayerControlView != null) {
            mPlayerControlView.showPlayerLoader();
        }
        container.setVisibility(View.VISIBLE);
        if (mNextVideoLayout != null) {
            mNextVideoLayout.setVisibility(View.GONE);
        }
        if (mReplayGoLive != null) {
            mReplayGoLive.setVisibility(View.GONE);
        }
        if (mNextVideoGoLive != null) {
            mNextVideoGoLive.setVisibility(View.GONE);
        }

            Configs configs =  ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
            if (configs != null && configs.getEnableClosedcaptions() != null && configs.getEnableClosedcaptions().equalsIgnoreCase("true")) {
                playerCaptionsBtn.setVisibility(View.VISIBLE);
                showCC = true;
            } else {
                playerCaptionsBtn.setVisibility(View.GONE);
                showCC = false;
            }
            CCEnabled = Preferences.instance(getActivity()).enableCC("enableCC");


        isCloseCaptionsAvailable = false;

        mIsError = false;
        mNextVideoObject = null;
        streamResponseObject = null;
        playerNeedsSource = true;
        mForeground = true;

        metaDataId = "";

        // After an ad error the stored restore flag is kept, so content can resume from the saved
        // position.
        if (!playAdsError) {
            shouldRestorePosition = false;
        }

        updateSections = false;
        showGoLive = false;
        showNextVideo = false;
        pageEventInfo = null;
        goLivePath = "";
        isPauseByUser = false;
        nextvideo_time_left_in_seconds = -1;
        mNextVideoTimerExpired = false;
        isNextVideoFetchInProgress = false;
        // The countdown reference is dropped rather than cancelled here.
        timer = null;
        isdrm = false;
        // Marked as initiated before any branch runs, including the parental-control early return.
        isPlayerInitiated = true;
        isPlayerError = false;
        klikkAnalyticsPartnerId = "";
        if (mPlayerControlView != null) {
            mPlayerControlView.updateFwdRewindViews(false,false);
        }

        NEXT_VIDEO = false;

        // Start Over always plays from zero and ignores the given seek position.
        if (mButtonType == ButtonType.START_OVER) {
            this.seekPosition = 0;
        } else {
            this.seekPosition = seekPosition;
        }

        if (item instanceof ContentPage) {
            playerMultipleAudioSubtitleTracksLayout.setVisibility(View.VISIBLE);
            contentPageItem = (ContentPage) item;
            adUrlResponse = contentPageItem.getAdUrlResponse();
            mPlayerBundle = new Bundle();
            getAdUrlResponseData();
            // The pin is asked for only while no passcode has been entered and the page is
            // parent-controlled. Once a passcode is set, this block is skipped and the passcode
            // goes with the stream request.
            if((parentalPassCode.isEmpty())&&contentPageItem != null && contentPageItem.getStreamStatus() != null && contentPageItem.getStreamStatus().getParentControlled() != null && contentPageItem.getStreamStatus().getParentControlled()){
                // While the sign-in popup is showing, no pin dialog is scheduled and the stream
                // request goes ahead.
                if(!((MainActivity)getActivity()).signinPopupVisible){
                    // Ask for the parental control pin before the stream is requested
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The popup state is checked again after the 500 ms delay,
                                    // because it may have appeared in the meantime.
                                    if(!((MainActivity)getActivity()).signinPopupVisible) {
                                        if(mPlayerControlView.player_loading.getVisibility() == View.VISIBLE){
                                            mPlayerControlView.player_loading.setVisibility(View.GONE);
                                        }
                                        HashMap<String, String> localMap = new HashMap<>();
                                        if (Configurations.ParentalControlPopupMessage != null && Configurations.ParentalControlPopupMessage.trim().length() > 0) {
                                            localMap.put("msg1", Configurations.ParentalControlPopupMessage);
                                        } else {
                                            localMap.put("msg1", String.format(getActivity().getResources().getString(R.string.parental_control_popup_title), Configurations.ParentalControlPinLength));
                                        }

                                        // The overlay is hidden only when a player exists, so it
                                        // does not cover the dialog.
                                        if(player != null) {
                                            simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
                                        }
                                        NavigationUtils.showDialog(getActivity(), DialogType.PARENTAL_CONTROL_PASSCODE_DIALOG, localMap, dialogListener);
                                    }
                                }
                            },
                            500);

                // Flags an error and returns before any stream request; playback waits for the
                // dialog listener.
                isPlayerError = true;
                return;
                }
            }

            // Reads the stream_end events. A "page" target stores the go-live path. An "api"
            // target with path next_video enables the next-video flow.
            if (contentPageItem != null && contentPageItem.getPageEventInfo() != null && contentPageItem.getPageEventInfo().size() > 0) {
                for (int i = 0; i < contentPageItem.getPageEventInfo().size(); i++) {
                    if (contentPageItem.getPageEventInfo().get(i).getEventCode().equalsIgnoreCase("stream_end") && contentPageItem.getPageEventInfo().get(i).getTargetType().equalsIgnoreCase("page")) {
                        PageEventInfo mEvent = contentPageItem.getPageEventInfo().get(i);
                        pageEventInfo = mEvent;
                        goLivePath = pageEventInfo.getTargetPath();
                        // Custom button text is applied only when it has more than one character;
                        // otherwise the existing label stays.
                        if (mEvent != null && mEvent.getTargetParams() != null && mEvent.getTargetParams().getButtonText() != null && mEvent.getTargetParams().getButtonText().length() > 1) {
                            mNextVideoGoLive.setText(mEvent.getTargetParams().getButtonText());
                            mReplayGoLive.setText(mEvent.getTargetParams().getButtonText());
                        }
                        showGoLive = true;
                    } else if (contentPageItem.getPageEventInfo().get(i).getEventCode().equalsIgnoreCase("stream_end") && contentPageItem.getPageEventInfo().get(i).getTargetType().equalsIgnoreCase("api") && contentPageItem.getPageEventInfo().get(i).getTargetPath().equalsIgnoreCase("next_video")) {
                        NEXT_VIDEO = true;
                        if (mBottomButton3 != null && contentPageItem.getPageEventInfo().get(i).getTargetParams() != null && contentPageItem.getPageEventInfo().get(i).getTargetParams().getButtonText() != null) {
                            String mButtonText = contentPageItem.getPageEventInfo().get(i).getTargetParams().getButtonText();
                            // Blank text hides the next button even though NEXT_VIDEO stays true.
                            if (mButtonText.trim().length()>0 && !mButtonText.equalsIgnoreCase("")) {
                                mBottomButton3.setVisibility(View.VISIBLE);
                                mBottomButton3.setText(contentPageItem.getPageEventInfo().get(i).getTargetParams().getButtonText().trim());
                            } else {
                                mBottomButton3.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            playerFavouriteBtn.setImageDrawable(contentPageItem.getPageButtons().getIsFavourite() ?
                    getResources().getDrawable(R.drawable.heart_selected) : getResources().getDrawable(R.drawable.heart));
            mOttAnalytics = new OTTAnalytics(getActivity());
            Content content = null;

            // Title and background come from the first page data item; the data rows only fill
            // what that content left empty.
            List<PageData> pageData = contentPageItem.getPageData();
            if (pageData != null) {
                if (pageData.size() > 0) {
                    content = pageData.get(0).getContent();
                    if (content != null) {
                        mBackgroundImage = ApiUtils.Companion.getAbsoluteImagePath(getActivity(), content.getBackgroundImage());
                        mTitle = content.getTitle();
                    }
                }

                if (content != null) {
                    List<Content.DataRow> dataRows = content.getDataRows();
                    if (dataRows != null) {
                        int numberOfDataRows = dataRows.size();
                        for (int i = 0; i < numberOfDataRows; i++) {
                            Content.DataRow dataRow = dataRows.get(i);
                            List<Content.Elements> elements = dataRow.getElements();
                            if (elements != null) {
                                int numberOfElements = elements.size();
                                for (int i1 = 0; i1 < numberOfElements; i1++) {
                                    Content.DataRow row = dataRow;
                                    // Only rows whose data type is "content" are used. Row 1
                                    // supplies image and title fallbacks, and row 2 supplies the
                                    // subtitle.
                                    if (row.getRowDataType().equalsIgnoreCase("content")) {
                                        if (row.getRowNumber() == 1 && row.getElements().get(i1).getElementType().equalsIgnoreCase("image")) {
                                            if (elements.get(i1).getData() != null && elements.get(i1).getData().length() > 1) {
                                                try {
                                                    // The row image is used only when the content has no
                                                    // background image.
                                                    if (mBackgroundImage == null || mBackgroundImage.equalsIgnoreCase("")) {
                                                        mBackgroundImage = ApiUtils.Companion.getAbsoluteImagePath(getActivity(), elements.get(i1).getData());
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                        }

                                        // The row 1 text is used as the title only when the
                                        // content title is blank.
                                        if (content.getTitle() == null || content.getTitle().trim().length() < 1) {
                                            if (row.getRowNumber() == 1 && elements.get(i1).getElementType().equalsIgnoreCase("text")) {
                                                try {
                                                    if (mTitle == null || mTitle.equalsIgnoreCase("")) {
                                                        mTitle = elements.get(i1).getData();
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                        }

                                        // Later matching elements overwrite mSubTitle, so the last
                                        // row 2 text or duration marker wins.
                                        if (row.getRowNumber() == 2 && elements.get(i1).getElementType().equalsIgnoreCase("text")) {
                                            try {
                                                mSubTitle = elements.get(i1).getData();
                                            } catch (Exception e) {

                                            }

                                            String mEpisodeTitle = elements.get(i1).getData();
                                            if (mEpisodeTitle.contains("|")) {
                                                String[] splits = mEpisodeTitle.split("|");
                                                if (splits != null && splits.length > 0) {
                                                    String episodeTitle = splits[splits.length - 1];
                                                }
                                            }
                                        } else if (elements.get(i1).getElementType().equalsIgnoreCase("marker") && elements.get(i1).getElementSubtype().equalsIgnoreCase("duration")) {
                                            String mSubTitleValue = elements.get(i1).getData();
                                            if(mSubTitleValue != null) {
                                                if (mSubTitleValue.contains("h")) mSubTitleValue = mSubTitleValue.replace("h", ":");
                                                if (mSubTitleValue.contains("m")) mSubTitleValue = mSubTitleValue.replace("m", ":");
                                                if (mSubTitleValue.contains("s")) mSubTitleValue = mSubTitleValue.replace("s", "");
                                                if (mSubTitleValue.contains(" ")) mSubTitleValue = mSubTitleValue.replace(" ", "");
                                                try {
                                                    mSubTitle = mSubTitleValue;
                                                } catch (Exception e) {

                                                }
                                            }
                                        }
                                    }

                                }
                            }

                        }
                    }
                }
            }

            final PageInfo pageinfo = contentPageItem.getPageInfo();
            // pageinfo and its attributes are dereferenced here before the null checks below.
            OttLog.error("contentType","++++++++++++"+pageinfo.getAttributes().getContentType());


            // Live pages hide the next button and set both live flags.
            if (pageinfo.getAttributes() != null && pageinfo.getAttributes().getIsLive() != null  && pageinfo.getAttributes().getIsLive() == true ){
                isLive = true;
                isLiveFromPageAttributrs = true;
                mBottomButton1.setVisibility(View.GONE);
                mBottomButton2.setVisibility(View.VISIBLE);
                mBottomButton3.setVisibility(View.GONE);
            } else {
                if(pageinfo.getAttributes() != null && pageinfo.getAttributes().getContentType() != null && pageinfo.getAttributes().getContentType().equalsIgnoreCase("tvshowepisode")){
                    // isTVShow is only ever set to true here; nothing in this method resets it for
                    // a later item.
                    isTVShow = true;
                }
                isLive =false;
                isLiveFromPageAttributrs = false;
                mBottomButton1.setVisibility(View.GONE);
                mBottomButton2.setVisibility(View.VISIBLE);
                // The next button defaults to shown. Any value other than "true" leaves button 3
                // as the stream_end loop set it.
                String showNextButton = "true";
                if ( pageinfo.getAttributes() != null && pageinfo.getAttributes().getShowNextButton() != null) {
                    showNextButton = pageinfo.getAttributes().getShowNextButton();
                }
                if (showNextButton.equals("true")) {
                    mBottomButton3.setVisibility(View.VISIBLE);
                    // A next button without a title is hidden even when it is enabled.
                    if (pageinfo.getAttributes().getNextButtonTitle() != null && pageinfo.getAttributes().getNextButtonTitle().trim().length() > 0) {
                        mBottomButton3.setVisibility(View.VISIBLE);
                        mBottomButton3.setText(contentPageItem.getPageInfo().getAttributes().getNextButtonTitle());
                    } else {
                        mBottomButton3.setVisibility(View.GONE);
                    }
                }
            }


            // Clearing the offline data marks this as an online item.
            offlineData = null;

            preference = Preferences.instance(getActivity());
            mPath = pageinfo.getPath();
            mCode = pageinfo.getCode();
            // The current path is stored in preferences before the stream is requested.
            preference.setTargetPath(mPath);

            if (pageinfo.getAttributes() != null) {
                String endTime = pageinfo.getAttributes().getEndTime();
                if (endTime != null && !endTime.equalsIgnoreCase("")) {
                    // Start and end times must be numeric strings, because parseLong throws on
                    // anything else; empty strings are skipped.
                    setProgramEndTime(Long.parseLong(endTime));
                }
                String startTime = pageinfo.getAttributes().getStartTime();
                if (startTime != null && !startTime.equalsIgnoreCase("")) {
                    setProgramStartTime(Long.parseLong(startTime));
                }
            }

            if (mTitleView != null) {
                mTitleView.setText(mTitle);
                AnalyticsManager.getInstance().setAssetTitle(mTitle);
            }
            if (mSubTitleView != null) {
                mSubTitleView.setText(mSubTitle);
            }


            final StreamStatus streamStatus = contentPageItem.getStreamStatus();

            toggleShareVisibility();
            showReplayButton(false);
            updateSurfaceView(true);
            // The passcode is zero-padded to four digits, for example "42" becomes "0042". It must
            // parse as an int.
            if(parentalPassCode!= null && !parentalPassCode.isEmpty()){
                parentalPassCode = String.format("%04d", Integer.parseInt(parentalPassCode));

            }

            // The stream API is called encrypted when the features or the app configs ask for it
            Features features = ApiUtils.Companion.getUtilFeatures(getActivity());
            // Because && binds tighter than ||, the encrypted call is used when either the feature
            // flag or the app config says "true".
            if (features != null && features.getEncryptApisList() != null && features.getEncryptApisList().getFields() != null && features.getEncryptApisList().getFields().getStream() != null && features.getEncryptApisList().getFields().getStream().equalsIgnoreCase("true") || ApiUtils.Companion.getUtilApplicationConfigs(getActivity()).getEncryptStreamApi() != null && ApiUtils.Companion.getUtilApplicationConfigs(getActivity()).getEncryptStreamApi().equalsIgnoreCase("true") ) {

                String playerType = "";
                if (pageinfo.getAttributes() != null && pageinfo.getAttributes().getPlayerType() != null) {
                    playerType = pageinfo.getAttributes().getPlayerType();
                }
                ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getStreamContentEnc(pageinfo.getPath(), pageinfo.getCode(), playerType, "",
                        false, mc != null && mc.getCastState() == CastState.CONNECTED,parentalPassCode, new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                            @Override
                            public void onSuccess(StreamResponse response) {
                                mHandleStreamResponseSuccessResponse(response, item, pageData, pageinfo, streamStatus);

                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                mHandleStreamResponseErrorResponse(item, error);
                            }
                        });
            } else {

                String playerType = "";
                if (pageinfo.getAttributes() != null && pageinfo.getAttributes().getPlayerType() != null) {
                    playerType = pageinfo.getAttributes().getPlayerType();
                }
                ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getStreamContent(pageinfo.getPath(), pageinfo.getCode(), playerType, "",
                        false, mc != null && mc.getCastState() == CastState.CONNECTED,parentalPassCode, null, new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                    @Override
                    public void onSuccess(StreamResponse response) {
                        mHandleStreamResponseSuccessResponse(response, item, pageData, pageinfo, streamStatus);

                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        mHandleStreamResponseErrorResponse(item, error);
                    }
                });
            }
        }

        else if (item instanceof OfflineDownloadData) {
        playerMultipleAudioSubtitleTracksLayout.setVisibility(View.GONE);
        offlineData = (OfflineDownloadData) item;
        mUrl = offlineData.getTargetPath();
        mTitle = offlineData.getTitle();
        mSubTitle = offlineData.getSubTitle();

        // A negative seek is clamped to zero; this changes the parameter, which the captured copy
        // below then holds.
        if (seekPosition <= 0) {
            seekPosition = 0;
        }

        final Long seekposition = seekPosition;

        // When a cast device is connected, the offline item is sent to the receiver instead of the
        // local player.
        if (mc != null && mc.getCastState() == CastState.CONNECTED) {
            // The cast listener is removed before the cast state switch, so this switch does not
            // trigger the listener again.
            mc.removeCastStateListener(mCastStateListener);
            shouldAutoPlay = true;
            stateChangedOnCastConnected();
            showOverLayLayoutIfAny();

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The same path that is already loaded is not sent again.
                        if (mPath != null) {
                            if (offlineData.getPath().equalsIgnoreCase(mPath))
                                return;
                        }
                        mPath = offlineData.getPath();

                        mPlayerBundle = new Bundle();
                        updateDrmLicense(offlineData.getLicenseUrl());

                        mPlayerBundle.putString("playerurl", mUrl);
                        if (mTitleView != null) {
                            mTitleView.setText(mTitle);
                        }

                        if (mSubTitleView != null) {
                            mSubTitleView.setText(mSubTitle);
                        }

                        mBackgroundImage = offlineData.getImageUrl();

                        // The media load waits one second after this runnable and is skipped when
                        // the URL is empty.
                        if (mUrl != null && mUrl.length() > 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The receiver always starts from 0, whatever seek position
                                    // was passed in.
                                    ChromeCastUtils.loadRemoteMedia(mc.getSessionManager().getCurrentCastSession(),mUrl,mBackgroundImage,0L,mTitle,mSubTitle,previewDuration,licenseUrl,item,metaDataId,licensePlayReadyUrl,mUrlPlayReady,chromecastJson);
                                }
                            }, 1000);
                        }
                    }
                });
            }
        } else {
            // Local playback is posted to the handler, so it starts after this call returns.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPath = offlineData.getPath();

                    mPlayerBundle = new Bundle();
                    // The clamped seek position is restored once the player is prepared.
                    playerPosition = seekposition;
                    shouldRestorePosition = true;


                    // DRM setup runs only when the item is DRM and has a non-blank license URL.
                    if (offlineData.getIsDRM() != null && offlineData.getIsDRM() && offlineData.getLicenseUrl() != null && offlineData.getLicenseUrl().trim().length() > 0) {
                        licenseUrl = offlineData.getLicenseUrl();
                        updateDrmLicense(licenseUrl);
                        setPlayerView(container);
                    }

                    mPlayerBundle.putString("playerurl", mUrl);

                    // The player is built only while the fragment is still attached to an
                    // activity.
                    if (getActivity() != null) {
                        shouldAutoPlay = true;
                        updateSurfaceView(true);
                        initializePlayer(mPlayerBundle);
                        player_replay.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    }


}

package com.evberen.ott.player;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.ConcurrentStreamStatus;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.stream.StreamResponse;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;

public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks, PlayerControlView.AutoPlayListener, Player.Listener, com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener {

    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        // This cookie manager accepts cookies only from the server that set them.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }


    /**
     * This is an index into playerSpeeds and playerSpeedsList, not a speed value. It starts at 2.
     */
    public int currentSpeedIndex = 2;
    public boolean isLive;
    public ContentPage contentPageItem;
    PageInfo pageInfo;
    public Dialog mDialog;
    public boolean isPlayTalteVan = false;
    public ButtonType mButtonType = ButtonType.NONE;
    Object itemObject;
    ImageView mNextVideoImage;
    TextView mComingUpText, mComingUpTextTitle;
    AppCompatButton mBottomButton3;
    int paddingLeft;
    private Bundle mPlayerBundle;
    private FragmentActivity mActivity;


    private CheckedTextView[] playbackSpeedViews;
    private final Handler mHandler = new Handler();
    String mUrl = "";
    String mAesToken = "";
    String mAesSession = "";
    Section.SectionData mNextVideoObject = null;
    private long seekPosition = 0;
    private boolean playAds = true;
    private String parentalPassCode = "";
    private long playerPosition;
    boolean showNextVideo = false;
    boolean mForeground =false;

    boolean navigatoToDetailsPage = false;

    private boolean shouldRestorePosition;
    private String[] playerSpeeds;
    private String[] playerSpeedsList;
    private boolean shouldAutoPlay;
    private long resumePosition;
    private int resumeWindow;
    // 1 until the START status has been sent, 2 afterwards
    private int streamStatus = 1;
    /**
     * Runs once per post. The first run sends START and flips streamStatus to 2, and every later
     * run sends POLL. Any rescheduling has to happen in the code that posts it.
     */
    private Runnable streamPollRunnable = new Runnable() {
        @Override
        public void run() {
            if (streamStatus == 1) {
                sendStreamPlayerStatus(ConcurrentStreamStatus.START);
                streamStatus = 2;
            } else {
                sendStreamPlayerStatus(ConcurrentStreamStatus.POLL);
            }
        }
    };
    private Handler epgCheckHandler = new Handler();
    /**
     * Checks the EPG once a second. It removes pending copies before reposting so that at most one
     * callback is queued. Removing epgCheckRunnable from epgCheckHandler stops the loop.
     */
    private Runnable epgCheckRunnable = new Runnable() {
        @Override
        public void run() {
            checkRequestEPG();
            if (epgCheckHandler != null) {
                epgCheckHandler.removeCallbacks(epgCheckRunnable);
                epgCheckHandler.postDelayed(epgCheckRunnable, 1000);
            }
        }
    };

    private long programEndTime = 0;
    private long programStartTime = 0;

    private DialogListener dialogListener = new DialogListener() {
        @Override
        public void itemClicked(boolean status, int ageCode, HashMap kidsJsonObject) {
            if (status) {
                // An ageCode of 1 means the user asked to reset the PIN, so it opens the
                // forgot-PIN screen with request code 9 instead of playing. Any other value is
                // kept as the pass code, and playback restarts from seekPosition with the same
                // button type.
                if (ageCode == 1) {
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.FORGOT_PIN, NavigationConstants.NAV_FROM_PLAYER, "", 9, false, false);
                } else {
                    parentalPassCode = String.valueOf(ageCode);
                    startPlay(itemObject, seekPosition, mButtonType);
                }
            } else {
                // On cancel, the pass code is cleared so a later attempt has to ask again. With an
                // activity the player collapses and goes back. Without one, the activity is
                // launched afresh.
                parentalPassCode = "";
                if (getActivity() != null) {
                    CO_doCollapse();
                    ((MainActivity) getActivity()).goBackFromPlayer();
                } else {
                    launchActivity();
                }
            }
        }

        @Override
        public void itemClicked(boolean status, int ageCode, int screenCode) {

        }
    };
    MediaCatalogManager.MediaCatalogCallback<StreamResponse> mediaCatalogCallback = new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
        @Override
        public void onSuccess(StreamResponse section) {
        }

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
        }
    };
    MediaCatalogManager.MediaCatalogCallback<Section.SectionData> mMediaCatalogCallback = new MediaCatalogManager.MediaCatalogCallback<Section.SectionData>() {
        @Override
        public void onSuccess(Section.SectionData sectiondata) {
            // The callback can arrive after the screen is gone. Touching views or Glide with a
            // finishing activity would fail, so it returns early.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (sectiondata != null && sectiondata.getCards() != null && sectiondata.getCards().size() > 0) {
                showNextVideo = true;
                mNextVideoObject = sectiondata;
                // Only the first card is shown as the up-next item. Its image falls back to
                // default_banner when it fails to load.
                Glide.with(getActivity()).load(ApiUtils.Companion.getAbsoluteImagePath(getActivity(), mNextVideoObject.getCards().get(0).getDisplay().getImageUrl())).error(R.drawable.default_banner).into(mNextVideoImage);

                // The title is preferred and subtitle1 is used only when the title is null or
                // blank. If both are blank, the previous text stays.
                if (mNextVideoObject != null && mNextVideoObject.getCards() != null && mNextVideoObject.getCards().get(0) != null && mNextVideoObject.getCards().get(0).getDisplay() != null && mNextVideoObject.getCards().get(0).getDisplay().getTitle() != null && mNextVideoObject.getCards().get(0).getDisplay().getTitle().trim().length() > 0) {
                    mComingUpText.setText(mNextVideoObject.getCards().get(0).getDisplay().getTitle());
                } else if (mNextVideoObject != null && mNextVideoObject.getCards() != null && mNextVideoObject.getCards().get(0) != null && mNextVideoObject.getCards().get(0).getDisplay() != null && mNextVideoObject.getCards().get(0).getDisplay().getSubtitle1() != null && mNextVideoObject.getCards().get(0).getDisplay().getSubtitle1().trim().length() > 0) {
                    mComingUpText.setText(mNextVideoObject.getCards().get(0).getDisplay().getSubtitle1());
                }

                // contentPageItem is read without a null check here, so it has to be set before
                // recommendations are requested.
                PageInfo pageInfo = contentPageItem.getPageInfo();
                if (pageInfo != null && pageInfo.getAttributes() != null && pageInfo.getAttributes().getRecommendationText() != null) {
                    mComingUpTextTitle.setText(pageInfo.getAttributes().getRecommendationText());
                } else {
                    mComingUpTextTitle.setText(getActivity().getResources().getString(R.string.ccl_mini_upnext));
                }
            } else {
                mNextVideoObject = null;
                showNextVideo = false;
            }
            // Live content never shows the next button.
            if (mNextVideoObject != null && !isLive) {
                // The next button defaults to shown when the page gives no showNextButton value.
                // Only the exact string "true" shows it, and it still needs a non-blank title.
                // When that value is anything other than "true", the button's visibility is left
                // unchanged.
                String sShowNextButton = "true";
                PageInfo pageInfo = contentPageItem.getPageInfo();
                if (pageInfo != null && pageInfo.getAttributes() != null && pageInfo.getAttributes().getShowNextButton() != null) {
                    sShowNextButton = pageInfo.getAttributes().getShowNextButton();
                }
                if (sShowNextButton.equals("true")) {
                    if (pageInfo != null && pageInfo.getAttributes() != null && pageInfo.getAttributes().getNextButtonTitle() != null && pageInfo.getAttributes().getNextButtonTitle().trim().length() > 0) {
                        mBottomButton3.setVisibility(View.VISIBLE);
                        mBottomButton3.setText(contentPageItem.getPageInfo().getAttributes().getNextButtonTitle());
                    } else {
                        mBottomButton3.setVisibility(View.GONE);
                    }
                }
            } else {
                mBottomButton3.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // On failure, any previously fetched next video is dropped so a stale item is not
            // offered.
            mNextVideoObject = null;
            showNextVideo = false;
        }
    };
    private String description = "";
    private String imageUrl = "";


    private void LaunchResumeOrStartOverDialog(Long seekPosition, String nextPath) {
        // A positive seekPosition always becomes the restore point. A zero or negative value is
        // used only for RESUME or START_OVER, so other button types keep the earlier
        // playerPosition.
        if (seekPosition > 0) {
            playerPosition = seekPosition;
        } else if ((mButtonType != null) && (mButtonType == ButtonType.RESUME || mButtonType == ButtonType.START_OVER))
            playerPosition = seekPosition;
        shouldRestorePosition = true;
        updateSurfaceView(true);
        // The player setup is posted to the handler so it runs after the current message, once
        // updateSurfaceView has taken effect.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayerBundle.putString("playerurl", mUrl);
                if (getActivity() != null) {
                    shouldAutoPlay = true;
                    getAdUrlResponseData();
                    // When mid-roll ads apply, the ad loader is expected to start playback, so
                    // initializePlayer is called directly only when they don't.
                    if (playAds && isPlayTalteVan) {
                        loadJioMidrollAds(mPlayerBundle);
                    } else {
                        initializePlayer(mPlayerBundle);
                    }
                    if (contentPageItem != null) {
                        fetchRecommendations(contentPageItem.getPageData());
                    }
                    showReplayButton(false);
                    // Clearing mNextVideoObject before the request stops the up-next UI from
                    // showing the old item while the new one loads.
                    if (nextPath != null) {
                        mNextVideoObject = null;
                        getNextVideo(nextPath);
                    }
                }
            }
        });
    }

    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // The AES-aware factory is used only when both session and token are non-blank. Otherwise
        // the plain factory is used.
        if (mAesSession != null && mAesSession.trim().length() > 0)
            if (mAesToken != null && mAesToken.trim().length() > 0)
                return ((OTTApplication) getActivity().getApplication()).buildDataSourceFactory(mAesSession, mAesToken);
        return ((OTTApplication) getActivity().getApplication()).buildDataSourceFactory();
    }

    private DataSource.Factory buildHttpDataSourceFactory() {
        return ((OTTApplication) getActivity().getApplication()).getHttpDataSourceFactory(getActivity());
    }

    private View buildView(LayoutInflater inflater, Context context) {
        View view = inflater.inflate(R.layout.playback_speed_selection, null);
        ViewGroup root = view.findViewById(R.id.root);
        paddingLeft = (int) context.getResources().getDimension(R.dimen.screen_content_margin);
        // There is one row per entry in playerSpeedsList. The row's index is stored as its tag and
        // used to index playerSpeeds, so both arrays must have the same order and length.
        playbackSpeedViews = new CheckedTextView[playerSpeedsList.length];
        for (int i = 0; i < playerSpeedsList.length; i++) {
            CheckedTextView view1 = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, root, false);
            view1.setPadding(paddingLeft, 0, paddingLeft, 0);
            view1.setText(playerSpeedsList[i]);
            view1.setTextColor(mActivity.getResources().getColor(R.color.manatee));
            view1.setFocusable(true);
            view1.setTag(i);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentSpeedIndex = (Integer) v.getTag();
                    // Float.parseFloat throws if the playerSpeeds entry is not numeric, for
                    // example "1.5" parses but "1.5x" does not.
                    setPlayBackSpeed(Float.parseFloat(playerSpeeds[currentSpeedIndex]));
                    mDialog.dismiss();
                }
            });
            playbackSpeedViews[i] = view1;
            root.addView(view1);
        }
        updateViews();
        return view;
    }

    private Long checkLocallyAndFetchSeekPosition(Long seekPosition, String positionAPIUrl) {
        // Any value from 0 up, including 0, is returned unchanged. Only a negative value goes on
        // to the logged-user lookup. That lookup discards the user id, so the input is returned
        // either way.
        if (seekPosition > -1)
            return seekPosition;
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { //Check only for higher api only
            // Creates the SDK instance on demand so the preference lookup below has something to
            // read.
            if (OttSDK.getInstance() == null)
                OttSDK.getNewInstance(getActivity(), Device.MOBILE);
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null &&
                    OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null &&
                    OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId() != null) {
                OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId();
            }
        }
        return seekPosition;
    }

    private void clearResumePosition() {
        // These unset markers tell the player there is no saved window or position, so the next
        // initialisation starts from the default instead of resuming.
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

}

package com.evberen.ott.player;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.controllers.GridController;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.player.cast.ExpandedControlsFragment;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.ads.AdUrlType;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.utils.OttLog;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment for streaming.
 */
public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener,
    AdapterCallbacks,
    PlayerControlView.AutoPlayListener, Player.Listener,
    com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener,
    PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory,
    MediaSourceEventListener{

  public String jioAdUrl = "";

  public String maxcount = "";
  public boolean isPlayTalteVan = false;
  public ExoPlayer player;
  public long interval, offset;

  List<Card> recommendationCards;
  public ContentPage contentPageItem;
  public boolean isLive;
  public PlayerControlView mPlayerControlView;
  public View mMiniControlsContainer;
  public LinearLayout relatedVideos_layout;
  public Dialog mDialog;
  public TextView error_text_view;
  public ImageView errorWarningImg;
  public AppCompatButton retry_button, skipIntroButton;
  public ProgressBar miniPlayerLoader;
  public FrameLayout watchCreditsFrameLayout;
  StreamResponse streamResponseObject;
  String mUrl = "";
  Object itemObject;
  private OttSDK mOttSDK;
  private DefaultTrackSelector trackSelector;

  private ImageView waterMark;
  private boolean shouldAutoPlay;

  private  FrameLayout mCastLayout;
  private  ExpandedControlsFragment chromecast_fragment;
  private GridController mGridAdapter;
  private CastContext mc;
  public   boolean showCC = false;
  private boolean isPlayerInitiated = false;
  private boolean isCloseCaptionsAvailable = false;
  public ImageView playerCaptionsBtn, playerFavouriteBtn, playerChatBtn,
      playerMultipleAudioSubtitleTracksBtn;
  private ImageView mPlayerRecommendationsIcon;
  public boolean isChromeCastStop = false;
  private boolean isPauseByUser = false;
  private boolean isPlayerAutoPaused=false;
  private MediaRouteButton mMediaRouteButton;
  private TrackSelectionHelper trackSelectionHelper;
  private OfflineDownloadData offlineData;

  RelativeLayout mNextVideoLayout;
  ImageView mPlayerRecommendationsRightArrow;
  AppCompatButton takeTestButton;

  private String adType = "";


  public void fetchRecommendations(List<PageData> pageDataList) {
    if(contentPageItem !=null) {
      Section sectionItem = null;
      for (int i = 0; i < pageDataList.size(); i++) {
        // Take the first "section" pane with a non-blank name, skipping any whose name contains
        // "cast" or "crew" in any letter case; later matches are ignored.
        if (pageDataList.get(i).getPaneType().equalsIgnoreCase("section")
            && pageDataList.get(i).getSection()!=null
            && pageDataList.get(i).getSection().getSectionInfo()!=null
            && pageDataList.get(i).getSection().getSectionInfo().getName()!=null
            && pageDataList.get(i).getSection().getSectionInfo().getName().trim().length()>0
            && !pageDataList.get(i).getSection().getSectionInfo().getName().trim().
            toLowerCase().contains("cast")
            && !pageDataList.get(i).getSection().getSectionInfo().getName().trim().
            toLowerCase().contains("crew")
        ) {
          sectionItem = pageDataList.get(i).getSection();
          break;
        }
      }

      // With no usable section, the icon is hidden and the cards are cleared, so getPlayerView
      // will not show the icon again.
      if (sectionItem!=null && sectionItem.getSectionData()!=null) {
        recommendationCards = sectionItem.getSectionData().getCards();
        if (recommendationCards != null && recommendationCards.size() > 0) {
          // In portrait the icon is never made visible here, only left as it was.
          if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            mPlayerRecommendationsIcon.setVisibility(View.VISIBLE);
          }
          CustomLog.e("orientation ", "recommend");
        } else {
          mPlayerRecommendationsIcon.setVisibility(View.GONE);
        }
        mGridAdapter.setFilterDuplicates(false);

        mGridAdapter.setData(recommendationCards, NavigationConstants.RELATIVE_ITEM, false);
        // If the adapter holds exactly one model more than there are cards (for example 5 cards
        // and 6 models), the same data is set a second time.
        if (recommendationCards != null && (recommendationCards.size() + 1) == mGridAdapter.getAdapter().getCopyOfModels().size()) {
          mGridAdapter.setData(recommendationCards, NavigationConstants.RELATIVE_ITEM, false);
        }
        setAdapter(mGridAdapter);
      }else {
        mPlayerRecommendationsIcon.setVisibility(View.GONE);
        recommendationCards = null;
      }
    }
  }

  /**
   * Builds the ad URL and flags from the content's ad entries. Each match overwrites jioAdUrl, so
   * the last match wins unless the VMAP lookup below replaces it.
   */
  public void getAdUrlResponseData() {
    if (contentPageItem != null && contentPageItem.getAdUrlResponse() != null) {
      List<AdUrlType> adUrlTypes = contentPageItem.getAdUrlResponse().getAdUrlTypes();
      String adTag = "";
      if (adUrlTypes != null && adUrlTypes.size() > 0) {
        for (int i = 0; i < adUrlTypes.size(); i++) {
          // adTag keeps the tag of the last entry that has one, and that tag decides isPlayTalteVan.
          if(adUrlTypes.get(i).getAttributes()!=null && adUrlTypes.get(i).getAttributes().getAdTag()!=null)
            adTag = adUrlTypes.get(i).getAttributes().getAdTag();
          // getUrlType must be non-null for every entry, because isEmpty is called on it before
          // any other check.
          if (!adUrlTypes.get(i).getUrlType().isEmpty() &&
              (adUrlTypes.get(i).getUrlType().equalsIgnoreCase("preUrl") ||
                  adUrlTypes.get(i).getUrlType().equalsIgnoreCase("prerollurl")) && adUrlTypes.get(i).getUrl() != null) {
            jioAdUrl = adUrlTypes.get(i).getUrl();
            // jioMap keys the ad kind: 1 is pre-roll, 3 is mid-roll and 2 is post-roll.
            jioMap.put(1,jioAdUrl);
            // Pre-roll resets adType rather than appending to it, so a pre-roll listed after a
            // mid-roll leaves just "pre".
            adType = "pre";

          } else if (!isLive && !adUrlTypes.get(i).getUrlType().isEmpty() &&
              (adUrlTypes.get(i).getUrlType().equalsIgnoreCase("midurl") ||
                  adUrlTypes.get(i).getUrlType().equalsIgnoreCase("midrollurl"))
              && adUrlTypes.get(i).getUrl() != null) {
            jioAdUrl = adUrlTypes.get(i).getUrl();
            jioMap.put(3,jioAdUrl);
            if (!adType.isEmpty()) {
              // adType joins the kinds in the order the entries appear. Entries ordered pre, mid,
              // post give "premidpost", which is the key used in the VMAP JSON below.
              adType = adType + "mid";
            } else {
              adType = "mid";
            }
            // getPosition must be non-null for a mid-roll entry.
            if (adUrlTypes.get(i).getPosition().getInterval() != null) {
              // interval and offset must be decimal strings, because Long.parseLong throws
              // NumberFormatException otherwise. They keep their earlier values when absent.
              interval = Long.parseLong(adUrlTypes.get(i).getPosition().getInterval());
            }
            if (adUrlTypes.get(i).getPosition().getMaxCount() != null) {
              maxcount = adUrlTypes.get(i).getPosition().getMaxCount();
            }
            if (adUrlTypes.get(i).getPosition().getOffset() != null) {
              offset = Long.parseLong(adUrlTypes.get(i).getPosition().getOffset());
            }

          } else if (!adUrlTypes.get(i).getUrlType().isEmpty() &&
              (adUrlTypes.get(i).getUrlType().equalsIgnoreCase("posturl") ||
                  adUrlTypes.get(i).getUrlType().equalsIgnoreCase("postrollurl")) &&
              adUrlTypes.get(i).getUrl() != null) {
            jioAdUrl = adUrlTypes.get(i).getUrl();
            jioMap.put(2,jioAdUrl);
            if (!adType.isEmpty()) {
              adType = adType + "post";
            } else {
              adType = "post";
            }
          }
        }
      }

      if (adTag != null && adTag.equalsIgnoreCase("jio")) {
        isPlayTalteVan = true;
      } else {
        isPlayTalteVan = false;
      }
      // The SDK is created here on demand so that the app configuration can be read.
      if(mOttSDK == null){
        mOttSDK = OttSDK.getNewInstance(getActivity(), com.evberen.ottsdk.enums.Device.MOBILE);
      }
      if (mOttSDK != null) {
        // getAdVmapId is parsed as a JSON object keyed by adType. A key such as "premid" replaces
        // jioAdUrl with that entry's value.
        String vip = mOttSDK.getApplicationManager().getAppConfigurations().getAdVmapId();

        try {
          if (vip != null) {
            JSONObject jsonObject = new JSONObject(vip);
            if (jsonObject.has(adType)) {
              jioAdUrl = jsonObject.get(adType).toString();
            } else {
              // If the key is missing or there is no VMAP string, the URL of the first ad entry is
              // used whatever its type.
              if (adUrlTypes != null && adUrlTypes.size() > 0 && adUrlTypes.get(0).getUrl() != null) {
                jioAdUrl = adUrlTypes.get(0).getUrl();
              }
            }
          } else {
            if (adUrlTypes != null && adUrlTypes.size() > 0 && adUrlTypes.get(0).getUrl() != null) {
              jioAdUrl = adUrlTypes.get(0).getUrl();
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @NonNull
  public CastStateListener  getCastStateListener(){
    return new CastStateListener() {
      @Override
      public void onCastStateChanged(int state) {
        // The listener does nothing once the fragment is detached or the cast context is gone.
        if (mc != null && isAdded()) {
          if (mc.getCastState() == CastState.CONNECTED) {
            // Playback is handed to the cast device only when a URL is loaded and the fragment is
            // visible.
            if (mUrl != null && mUrl.length() > 0) {
              if(isVisible()){
                tooglePlayer(false);

                // The steps are posted so that they run after the current callback, once the
                // player has been toggled off. After them isPlayerInitiated is false, so local
                // playback must be set up again.
                new Handler().post(new Runnable() {
                  @Override
                  public void run() {
                    pausePlayer();
                    releaseAnalytics();
                    loadChromeCast();
                    isPlayerInitiated = false;
                    isChromeCastStop = true;
                  }
                });
              }
            }
          } else if (mc.getCastState() == CastState.NOT_CONNECTED) {
            if(isVisible()) {
              mMediaRouteButton.setRemoteIndicatorDrawable(getResources().getDrawable(R.drawable.quantum_ic_cast_connected_white_24));
              shouldAutoPlay = true;
              // On disconnect, local playback resumes only if neither the user nor the app had
              // paused it.
              if(isPauseByUser || isPlayerAutoPaused)
                tooglePlayer(false);
              else
                tooglePlayer(true);
            }
          } else if (mc.getCastState() == CastState.CONNECTING) {
            tooglePlayer(false);
            OttLog.error("connecting state", "+++++++++++" + ((MainActivity) getActivity()).mWatchWhileLayout.mState);
            // The mini-player is exited for states 2 and 0, with a different loading flag for
            // each. Any other state shows the overlay instead.
            if (((MainActivity) getActivity()).mWatchWhileLayout.mState == 2) {
              ((MainActivity) getActivity()).exitMiniPlayer();
              ((MainActivity) getActivity()).showChromecastLoading(true);
            } else if (((MainActivity) getActivity()).mWatchWhileLayout.mState == 0) {
              ((MainActivity) getActivity()).exitMiniPlayer();
              ((MainActivity) getActivity()).showChromecastLoading(false);
            } else {
              showOverLayLayoutIfAny();
            }
            mMediaRouteButton.setRemoteIndicatorDrawable(getResources().getDrawable(R.drawable.mr_button_connecting_dark));
          }
        }
      }

    };
  }

  public Object getCurrentPlayingItem() {
    return itemObject;
  }

  public void getNextVideo(String currentVideoId) {


    // This makes sure an SDK instance exists before the catalog manager is asked for the next
    // item.
    if (OttSDK.getInstance() == null)
      OttSDK.getNewInstance(getActivity(), Device.MOBILE);
    if (OttSDK.getInstance() != null && streamResponseObject != null) {
      // On-demand items whose data type is "epg" use the EPG lookup. Everything else uses the
      // plain next-video lookup.
      if (streamResponseObject.getAnalyticsInfo() != null && streamResponseObject.getAnalyticsInfo().
          getContentType() != null && streamResponseObject.getAnalyticsInfo().getDataType() != null &&
          streamResponseObject.getAnalyticsInfo().getContentType().equalsIgnoreCase("vod") &&
          streamResponseObject.getAnalyticsInfo().getDataType().equalsIgnoreCase("epg")) {
        ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getNextEPGVideo(currentVideoId, 1, -1,
            mMediaCatalogCallback);
      } else {
        ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getNextVideo(currentVideoId, 1, "", mMediaCatalogCallback);

      }


    }
  }

  public void getPlayerView(boolean isFullscreen) {
    if(player!=null && player.getVideoFormat() !=null)
      CustomLog.e("Playing ", "Bitrate : "+player.getVideoFormat().bitrate);
    // The favourite button shows only in fullscreen, when the client flag is on and the page asks
    // for it.
    if (isFullscreen ) {
      if(ClientConfiguration.isShowFavIconinPlayer){
        if(contentPageItem!=null && contentPageItem.getPageButtons()!=null &&
            contentPageItem.getPageButtons().getShowFavouriteButton()){
          playerFavouriteBtn.setVisibility(View.VISIBLE);
        }else {
          playerFavouriteBtn.setVisibility(View.GONE);
        }
      }else {
        playerFavouriteBtn.setVisibility(View.GONE);
      }
    } else {
      {playerFavouriteBtn.setVisibility(View.GONE);
      }
    }
    // Recommendations and their icon are considered only in fullscreen, when online, and never for
    // offline downloads.
    if (isFullscreen  && UiUtils.isNetworkConnected(getActivity()) && offlineData==null) {
      if (streamResponseObject != null) {
        // The content-type check here has no effect; its result is discarded.
        streamResponseObject.getAnalyticsInfo().getContentType().equalsIgnoreCase("live");
      }
      CustomLog.e("Playing ", "recommend");
      if (recommendationCards != null && recommendationCards.size() > 0) {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
          mPlayerRecommendationsIcon.setVisibility(View.VISIBLE);
        }
        CustomLog.e("orientation ", "recommend");
      } else {
        mPlayerRecommendationsIcon.setVisibility(View.GONE);
      }
    } else {
      // Outside fullscreen, when offline, or for downloaded content, the chat, recommendations and
      // test buttons are all hidden.
      playerChatBtn.setVisibility(View.GONE);
      mPlayerRecommendationsIcon.setVisibility(View.GONE);
      takeTestButton.setVisibility(View.GONE);
    }
    // In every path that reaches the end of this block, captions stay hidden and the multi-track
    // button is shown.
    if (playerCaptionsBtn != null) {
      if (showCC) {
        if (isCloseCaptionsAvailable) {
          playerCaptionsBtn.setVisibility(View.GONE);
          return;
        }
        // renderer index 2 holds the text tracks
        if (trackSelector != null
            && trackSelector.getCurrentMappedTrackInfo() != null
            && trackSelector.getCurrentMappedTrackInfo().getTrackGroups(2) != null
            && trackSelector.getCurrentMappedTrackInfo().getTrackGroups(2).length > 0) {
          playerCaptionsBtn.setVisibility(View.GONE);
          return;
        }
      }
      playerCaptionsBtn.setVisibility(View.GONE);
      playerMultipleAudioSubtitleTracksBtn.setVisibility(View.VISIBLE);
    } else {
      playerMultipleAudioSubtitleTracksBtn.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Every request from the returned factory carries these session and token headers.
   */
  public DataSource.Factory headers() {
    Map<String, String> headers = new HashMap<>();
    headers.put("sessionid","<SESSION_ID>");
    headers.put("token","<TOKEN>");
    return new DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers);
  }

  public void hideChromeCast() {
    if (mCastLayout != null && mCastLayout.getVisibility() == View.VISIBLE) {
      mCastLayout.setVisibility(View.GONE);
    }
  }

  public void hideControls() {
    if (mPlayerControlView != null) {
      mPlayerControlView.hide();
      errorWarningImg.setVisibility(View.GONE);
    }
    // Hiding the controls swaps which loader shows. A visible full-size loader moves to the mini
    // loader, and the reverse.
    if (mPlayerControlView.player_loading.getVisibility() == View.VISIBLE) {
      mPlayerControlView.player_loading.setVisibility(View.GONE);
      miniPlayerLoader.setVisibility(View.VISIBLE);
    } else if (miniPlayerLoader.getVisibility() == View.VISIBLE) {
      mPlayerControlView.player_loading.setVisibility(View.VISIBLE);
      miniPlayerLoader.setVisibility(View.GONE);
    }
    if (error_text_view != null && error_text_view.getVisibility() == View.VISIBLE) {
      // The error is marked and collapsed to the warning icon rather than removed, so it can be
      // restored later.
      mIsError=true;
      error_text_view.setVisibility(View.GONE);
      errorWarningImg.setVisibility(View.VISIBLE);
      if (retry_button != null && retry_button.getVisibility() == View.VISIBLE) {
        retry_button.setVisibility(View.GONE);
      }
    }
    if (waterMark != null && waterMark.getVisibility() == View.VISIBLE) {
      waterMark.setVisibility(View.GONE);
    }
  }

  public void hideControlsWithoutAnim() {
    if (mPlayerControlView != null)
      mPlayerControlView.hidewithoutAnimation();
    setContentRatingVisibility(View.GONE);
    if (chromecast_fragment != null && chromecast_fragment.getFragmentView() != null &&
        chromecast_fragment.getFragmentView().getVisibility() == View.VISIBLE) {
      chromecast_fragment.getFragmentView().setVisibility(View.INVISIBLE);
    }
    if (player != null) {
      player.isPlayingAd();
    }
  }

  public void hideDocPlayer() {
    mMiniControlsContainer.setVisibility(View.GONE);
  }

  @Override
  public void hideNextVideo() {
    if (mNextVideoLayout != null && mNextVideoLayout.getVisibility() == View.VISIBLE) {
      mNextVideoLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Clears every overlay and dialog before entering picture-in-picture. trackSelectionHelper must
   * already be set here.
   */
  public void hidePipControles() {
    if (skipIntroButton != null && skipIntroButton.getVisibility() == View.VISIBLE) {
      skipIntroButton.setVisibility(View.GONE);
    }
    if (watchCreditsFrameLayout != null && watchCreditsFrameLayout.getVisibility() == View.VISIBLE) {
      watchCreditsFrameLayout.setVisibility(View.GONE);
    }

    hideNextVideo();
    hideControls();

    if (relatedVideos_layout != null && relatedVideos_layout.getVisibility() == View.VISIBLE) {
      relatedVideos_layout.setVisibility(View.GONE);
      mPlayerRecommendationsRightArrow.setVisibility(View.GONE);
    }
    if (mDialog != null && mDialog.isShowing())
      mDialog.dismiss();
    if (trackSelectionHelper.mDialog != null && trackSelectionHelper.mDialog.isShowing()) {
      trackSelectionHelper.mDialog.dismiss();
    }
  }


  /**
   * Maps ad kind (1 pre, 2 post, 3 mid) to its URL. Entries are only ever added, so a later match
   * of the same kind replaces the earlier one.
   */
  Map<Integer,String> jioMap=new HashMap<>();
  boolean mIsError=false;

}

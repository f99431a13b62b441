/*
 * Fills the metadata panel from a content page or an offline record: title, subtitle, description,
 * cast rows, ratings, favourite, share and download controls, access prompts and ads. onCreateView
 * binds the views and routes all buttons to one click listener, and it must run before updateItem,
 * which uses those views without null checks. updateItem stores item and the path fields that the
 * click handler, payment callback and download callbacks read later, settles an access case in
 * elementType and may open a dialog. Download state lives in flags and in offlineDownloadDataList,
 * refreshed by updateOfflineList and a polling runnable.
 */
package com.evberen.ott.player.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.controllers.RowController;
import com.evberen.ott.enums.AdsType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.VideoDownloadCallBack;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ott.widget.ListRowWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Downloadable;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.ShareInfo;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.ads.AdUrlType;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements AdapterCallbacks so onCreateView can hand this fragment to RowController as the
 * callback target for the cast rows it binds into verticalRecyclerView.
 */
public class MetaInfoFragment extends Fragment implements AdapterCallbacks {

    private static final String TAG = MetaInfoFragment.class.getSimpleName();
    private TextView mTitleView, availableInTv;
    private TextView moreInfoText;
    private TextView moreInfoHeaderText;
    private TextView mSubTitleView;
    /**
     * Static, so one value is shared by every instance of this fragment. updateItem raises it when
     * a content row carries a pgrating text element, reads it after the row scan to show or hide
     * ageRatingTxt, and resets it to false so the next page starts clear.
     */
    public static boolean isLive =false;
    private TextView mSubTitleDurationView;
    private ImageView mShareButton;
    private LinearLayout share_layout;
    private TextView mFeedbackTitle, metaExpiryInfoText;
    private TextView subLayoutTitle;
    private ImageView mMetaDataImage;
    RelativeLayout mMetaInfoLayout;
    private AppCompatButton feedbackButton;
    /**
     * subValLayout is the access-prompt container switched by the access cases in updateItem and
     * by enableTestButton; bannerAdsLayout and nativeAdsLayout are the ad containers, hidden again
     * whenever a load fails.
     */
    private RelativeLayout bannerAdsLayout, subValLayout, nativeAdsLayout;
    /**
     * The two native templates share nativeAdsLayout, and nativeAdsBuilder makes exactly one of
     * them visible: the small one for style "R", the medium one otherwise.
     */
    TemplateView nativeTemplateMidium, nativeTemplateSmall;
    /**
     * Image URL handed to MainActivity.offlineDownload; it comes from the content's background
     * image, else the share image, or from the stored offline record.
     */
    private String mBackGroundImageURl;
    private LinearLayout more_arrow_layout;
    AppCompatImageButton moreButton;
    /**
     * subscribeLyaout is bound to the same view id as subscribeButton in onCreateView, so both
     * fields point at one button and hiding either hides it.
     */
    private AppCompatButton rentButton, subscribeLyaout;
    private AppCompatButton subscribeButton, takeTestButton;
    private AppCompatButton signInButton, signUpButton;
    private RelativeLayout meta_info_relativeLayout;
    private LinearLayout meta_info_more_layout;
    private LinearLayout subscribeRentLayout, llImdb, metaDataImageLayout;
    private TextView meta_info_more_text, imdbRatingTxt, ageRatingTxt;
    private LinearLayout loginLayout;
    private RecyclerView verticalRecyclerView;
    /**
     * Whether the description and cast area is open; flipped by the more button, cleared when the
     * feedback dialog opens or an offline record is shown.
     */
    private boolean isExpanded = false;
    public LinearLayoutManager layoutManager;
    private ImageView mFavouriteImage;
    private ImageView mOfflineDownloadImage;
    private LinearLayout watchlist_layout, LlCast, offline_download_layout;
    private TextView watchlist_text;
    /**
     * path and pagePath both take the current page path in updateItem. path keys download
     * matching, progress lookup and feedback; pagePath goes to the package request and to the
     * sign-in and sign-up screens. targetPath keeps the target of the last button element that has
     * one; tvGuideTargetPath is where the TV guide button navigates.
     */
    private String path = "", targetPath, tvGuideTargetPath, pagePath = "";
    /**
     * Title, subtitle and site URL handed to offlineDownload; siteUrl is refreshed from the app
     * configs on each updateItem call.
     */
    private String mTitle = "", mSubTitle  = "", siteUrl = "";
    /**
     * Share text built by prepareShareData and sent by share().
     */
    private String shareUrl;
    private ShareInfo shareInfo;
    /**
     * The item now shown, either a ContentPage or an OfflineDownloadData, replaced by each
     * non-null updateItem call.
     */
    private Object item;
    /**
     * For an offline record, the live ContentPage fetched in updateItem once a connection exists;
     * updateFavourites and updateFavouritesIcon use it in place of item.
     */
    private Object offlineContentItem;
    /**
     * Access case picked while scanning data rows, -1 when none: 0 sign-in, 1 subscribe, 2
     * description, 3 button-row description, 4 feedback, 5 rent, 6 rent plus subscribe. Only 0, 1,
     * 2, 5 and 6 get their own branch in the final switch of updateItem.
     */
    private int elementType = -1;

    /**
     * List of row objects
     */
    private List<ListRowWithControls> listRows = new ArrayList<>();

    /**
     * mProgressBar covers the feedback submit and package requests; download_progress shows the
     * percentage of the current item's download.
     */
    ProgressBar mProgressBar, download_progress;
    /**
     * Row controller handles binding and notification of updates in rows
     */
    private RowController rowController;
    /**
     * Shared between verticalRecyclerView and RowController so nested row views can reuse holders
     * from one pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    /**
     * Separators between the action icons; in the content-page branch of updateItem divider1 ends
     * up following whether a download is offered and divider2 whether sharing is allowed.
     */
    private View metadata_icon_divider1, metadata_icon_divider2, ratingDivider;
    private TextView download_text;

    /**
     * SDK Manager
     */
    OttSDK ottsdk;
    /**
     * Setting test variables for monetization
     */
    private Handler testCheckHandler = new Handler();
    /**
     * Re-checks the test window every 10 seconds. Removing pending copies before posting keeps at
     * most one queued, so starting it twice does not double the polling.
     */
    private Runnable testCheckRunnable = new Runnable() {
        @Override
        public void run() {
            enableTestButton();
            if (testCheckHandler != null) {
                testCheckHandler.removeCallbacks(testCheckRunnable);
                testCheckHandler.postDelayed(testCheckRunnable, 10000);
            }
        }
    };
    /**
     * Start and end of the test window in milliseconds; enableTestButton compares them with the
     * clock in whole seconds.
     */
    private Long testStartTime = 0l, programEndTime = 0l;



    /**
     * Checking time stamps for test panel
     */
    private void enableTestButton() {
        // Shows subValLayout from 60 seconds after the start up to and including the end second.
        // Example: a start of 1,000,000 ms gives 1000 s, so the panel appears once the clock reads
        // 1060 s or more and stays while it is at or below the end time in seconds; at any other
        // time it is hidden.
        long startTime = (testStartTime / 1000l);
        if (((System.currentTimeMillis() / 1000l) - 60l) >= startTime
                && (System.currentTimeMillis() / 1000l) <= (programEndTime / 1000l)) {
            subValLayout.setVisibility(View.VISIBLE);
        } else {
            subValLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True while a download for the current path is being started or is running; it blocks a
     * second download tap and lets updateOfflineDownloadProgress move the bar.
     */
    private boolean isDownloadingProgress = false;
    /**
     * Paths whose download was started from this fragment and has not finished or failed; it stops
     * a second start for the same path even after the panel moves to another item.
     */
    private ArrayList<String> mPathList = new ArrayList<>();
    /**
     * True when the current path is already fully downloaded; set from the download list, the
     * completion callback or updateOfflineIcon.
     */
    private boolean isDownloadItem = false;
    /**
     * Whether downloading is offered for the current item: taken from the page's
     * downloadable.showDownload, false when downloads are switched off, and always true for an
     * offline record.
     */
    private boolean isDownloadPlayAble = false;
    /**
     * Server message for the download button; a value starting with "You need subscription" makes
     * a download tap show a subscription toast instead of starting.
     */
    private String downloadPlayAbleMessage = "";

    /**
     * Show ads configuration
     */
    private void prepareAds() {
        // Nothing happens while ads are off globally. Otherwise every Banner entry in
        // adUrlResponse calls loadBannerAd, and since each call replaces the previous ad view,
        // several Banner entries still leave a single banner; a missing response hides the banner
        // container.
        if (!Configurations.showAds) {
            return;
        }
        if (adUrlResponse != null) {
            List<AdUrlType> bannerAdObject = adUrlResponse.getAdUrlTypes();
            if (bannerAdObject != null && bannerAdObject.size() > 0) {
                Configurations.showAds = true;
                for (int i = 0; i < bannerAdObject.size(); i++) {
                    if (bannerAdObject.get(i).getUrlType().equalsIgnoreCase(AdsType.Banner.toString())) {
                        if (Configurations.showBannerAds && getActivity() != null) {
                            loadBannerAd();
                            Log.d("DFP ADS", "banner ad available");
                        }

                    }
                }
            }
        } else {
            Log.d("DFP ADS", "banner ad not available");
            if (bannerAdsLayout != null) {
                bannerAdsLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Preparing Native ads
     *
     * @param adUrlResponse
     */
    private void prepareNativeAds(AdUrlResponse adUrlResponse) {
        // The adUrlResponse parameter must be non-null, since its list is read before any check.
        // Each Native entry schedules its own load 200 ms later on a Handler tied to the calling
        // thread's looper; an empty or missing list hides the native container.
        if (!Configurations.showAds) {
            return;
        }
        if (adUrlResponse.getAdUrlTypes() != null && adUrlResponse.getAdUrlTypes().size() > 0) {
            List<AdUrlType> nativeAdObject = adUrlResponse.getAdUrlTypes();
            if (nativeAdObject != null && nativeAdObject.size() > 0) {
                Configurations.showAds = true;


                for (int i = 0; i < nativeAdObject.size(); i++) {
                    if (nativeAdObject.get(i).getUrlType().equalsIgnoreCase(AdsType.Native.toString())) {
                        if (Configurations.showNativeAds) {
                            AdUrlType.Position nativeAdPositionObject = nativeAdObject.get(i).getPosition();
                            String adUnitId = nativeAdObject.get(i).getAdUnitId();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadNativeAds(nativeAdPositionObject, adUnitId);

                                }
                            }, 200);

                        }
                    }
                }
            }

        } else {
            if (nativeAdsLayout != null) {
                nativeAdsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * load native ads
     *
     * @param nativeAdPositionObject
     * @param adUnitId
     */
    private void loadNativeAds(AdUrlType.Position nativeAdPositionObject, String adUnitId) {

        // top and topAdStyle default to empty; only a position whose top is "true" in any case and
        // whose adSlot is non-empty requests an ad. Example: top "TRUE", style "R" and an adSlot
        // load into the small template; top "false" loads nothing.
        String top = "";
        String topAdStyle = "";

        if (Configurations.showAds) {
            if (Configurations.showNativeAds) {
                if (nativeAdPositionObject.getTop() != null && !nativeAdPositionObject.getTop().equalsIgnoreCase("")) {
                    top = nativeAdPositionObject.getTop();
                }
                if (nativeAdPositionObject.getTopAdStlye() != null && !nativeAdPositionObject.getTopAdStlye().equalsIgnoreCase("")) {
                    topAdStyle = nativeAdPositionObject.getTopAdStlye();

                }
                if (nativeAdPositionObject.getAdSlot() != null && !nativeAdPositionObject.getAdSlot().equalsIgnoreCase("")) {
                    if (top.equalsIgnoreCase("true"))
                        nativeAdsBuilder(adUnitId, topAdStyle);

                }
            }
        }
    }

    /**
     * Native ads builder
     *
     * @param adUnitId
     * @param topAdStlye
     */
    private void nativeAdsBuilder(String adUnitId, String topAdStlye) {
        // Builds a loader that fills one template on success and hides the container on failure;
        // it needs an attached activity and uses the ad unit id from the server entry.
        if (getActivity() != null) {
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), adUnitId);
            builder.forNativeAd(
                    new NativeAd.OnNativeAdLoadedListener() {
                        private ColorDrawable background;

                        @Override
                        public void onNativeAdLoaded(@NonNull final NativeAd nativeAd) {
                            // The container is shown only once an ad arrives; style "R" in any
                            // case selects the small template and every other style the medium
                            // one.
                            nativeAdsLayout.setVisibility(View.VISIBLE);
                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();
                            if (topAdStlye.equalsIgnoreCase("R")) {
                                nativeTemplateSmall.setVisibility(View.VISIBLE);
                                nativeTemplateMidium.setVisibility(View.GONE);
                                nativeTemplateSmall.setStyles(styles);
                                nativeTemplateSmall.setNativeAd(nativeAd);
                            } else {

                                nativeTemplateMidium.setVisibility(View.VISIBLE);
                                nativeTemplateSmall.setVisibility(View.GONE);
                                nativeTemplateMidium.setStyles(styles);
                                nativeTemplateMidium.setNativeAd(nativeAd);
                            }
                        }
                    });
            VideoOptions videoOptions =
                    new VideoOptions.Builder().build();

            NativeAdOptions adOptions =
                    new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);
            // A failed load hides the native container and logs the error's domain, code and
            // message.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    nativeAdsLayout.setVisibility(View.GONE);
                    CustomLog.d("DFP ADS",
                            "error" + String.format(
                                    Locale.getDefault(),
                                    "domain: %s, code: %d, message: %s",
                                    loadAdError.getDomain(),
                                    loadAdError.getCode(),
                                    loadAdError.getMessage())
                                    .toString());

                }
            }).build();

            // Requests a single native ad with a default request and default video options.
            adLoader.loadAds(new AdRequest.Builder().build(),1);
        }
    }

    /**
     * Updating  prepare share data for share popup.
     *
     * @param content
     */
    private void prepareShareData(ContentPage content) {
        // Sharing is offered only when the page has share info that allows it. The text is the
        // description, a space, then site URL, a slash and the page path when the site URL is
        // longer than one character. Example: description "Watch now", site "ab", path "movies/x"
        // gives "Watch now ab/movies/x"; with an empty site it is "Watch now ". The local siteUrl
        // here shadows the field of the same name.
        if (content.getShareInfo() != null && content.getShareInfo().getIsSharingAllowed()) {
            if (share_layout != null)
                share_layout.setVisibility(View.VISIBLE);
            isShareOptionAvailable = true;
            String siteUrl = "";
            if (getActivity() != null) {
                Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
                if (configs != null && configs.getSiteURL() != null) {
                    siteUrl = configs.getSiteURL();
                }
            }
            if (siteUrl != null)
                shareUrl = content.getShareInfo().getDescription() + " " + (siteUrl.length() > 1 ? siteUrl + "" + "/" + content.getPageInfo().getPath() : "");
        } else {
            if (share_layout != null)
                share_layout.setVisibility(View.GONE);
            isShareOptionAvailable = false;
        }
    }

    /**
     * Share option
     */
    private void share() {
        // Logs the share event, then opens the system chooser with a plain-text send intent
        // carrying shareUrl, which prepareShareData must have set for the current page.
        trackEvent(AnalyticsV2.EVENT_PLAYER_SHARE);
        Intent shareIntent = new Intent();
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }

    /**
     * tracking Event
     */
    private void trackEvent(String eventName) {
        // Analytics failures surfacing as NullPointerException are swallowed so a missing tracker
        // cannot break the tap that triggered it.
        try {
            AnalyticsV2.getInstance().trackEvent(eventName);
        } catch (NullPointerException e1) {

        }
    }

    /**
     * track Analytics on addAsFavourites
     * @param eventName
     * @param action
     * @param item
     */
    private void trackEvents(String eventName,int action, ContentPage item) {
        // Action 0 is reported as removed and any other value as added; the event is attributed to
        // the player screen and the player-page source.
        try {
            HashMap<String,String> map = new HashMap<>();
            map.put(AnalyticsUtils.ATTRIBUTE_ACTIONS,action==0?
                    AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_REMOVED:AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_ADDED);
            CustomLog.e("TAG", "#ATTRIBUTE_ACTIONS : "+ action);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER,null, item,
                    null,eventName, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_PAGE,map);
        } catch (NullPointerException e1){
        }
    }

    /** For Read more & Read less */
    public class MySpannable extends ClickableSpan {
        private boolean isUnderline = true;

        public MySpannable(boolean isUnderline) {
            this.isUnderline = isUnderline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(isUnderline);
            ds.setColor(getActivity().getResources().getColor(R.color.read_more_less_color));
        }

        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * show more and less text
     * @param context
     * @param tv
     * @param maxLine
     * @param spanableText
     * @param viewMore
     * @return
     */
    public SpannableStringBuilder addClickablePartTextViewResizable(final Context context, final Spanned strSpanned, final TextView tv,
                                                                    final int maxLine, final String spanableText, final boolean viewMore) {
        // Returns a copy of strSpanned with a click span on the first occurrence of spanableText.
        // When the text does not contain the label, no span is added and the text cannot be
        // toggled. A click restores the full text kept in the view tag and re-runs the sizing:
        // expanding passes -1 with the collapse label, collapsing passes 3 with the expand label.
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new UiUtils.MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        // Setting the same layout params again requests a new layout. The full
                        // text is restored from the tag before makeTextViewResizable stores the
                        // tag again, so the tag keeps the untruncated text across toggles.
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        // maxLine -1 lands in the last branch of the private overload, which keeps
                        // the whole text and appends the collapse label.
                        makeTextViewResizable(context, tv, -1, context.getResources().getString(R.string.txt_collapse), false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        // maxLine 3 cuts the text at the end of the third line and appends the
                        // expand label.
                        makeTextViewResizable(context, tv, 3, context.getResources().getString(R.string.txt_expand), true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * Clearing Metadata data when not needed
     */
    public void clearData() {
        // Hides the metadata panel and every access prompt; item, paths and download flags stay as
        // they are, so a later updateItem rebuilds the views from them.
        if (meta_info_relativeLayout != null)
            meta_info_relativeLayout.setVisibility(View.GONE);
        if (subValLayout != null)
            subValLayout.setVisibility(View.GONE);
        if (subscribeButton != null)
            subscribeButton.setVisibility(View.GONE);
        if (loginLayout != null)
            loginLayout.setVisibility(View.GONE);
        if (meta_info_more_layout != null)
            meta_info_more_layout.setVisibility(View.GONE);
        if (mMetaInfoLayout != null)
            mMetaInfoLayout.setVisibility(View.GONE);
        if (subscribeRentLayout != null)
            subscribeRentLayout.setVisibility(View.GONE);
        if (rentButton != null)
            rentButton.setVisibility(View.GONE);

    }

    /**
     * Load banner ad
     */
    public void loadBannerAd() {
        // The player banner unit id comes from the app configs and must be longer than one
        // character after trimming; otherwise nothing is loaded and any existing banner stays.
        // bannerAdUnit records the id read, even when it is empty.
        String bannerAdId = "";
        Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
        if (configs != null && configs.getBannerAdUnitIdPlayerAndroid() != null) {
            bannerAdId = configs.getBannerAdUnitIdPlayerAndroid();
        }
        bannerAdUnit = bannerAdId;
        if (bannerAdId.trim().length() > 1) {
            if (mBannerAdView != null) {
                // The old view is removed from the container and destroyed before a new one is
                // created, so the container never holds two banners.
                bannerAdsLayout.removeView(mBannerAdView);
                mBannerAdView.destroy();
            }
            mBannerAdView = new AdManagerAdView(getActivity());
            mBannerAdView.setAdUnitId(bannerAdId);
            // The ad server may fill the view with any of these three sizes.
            mBannerAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE, AdSize.FULL_BANNER, AdSize.BANNER);
            // The previous ad view is replaced by a new one on every call. updateItem calls this
            // for each content page.
            bannerAdsLayout.addView(mBannerAdView);

            if (mBannerAdView != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Loads only when the view reports a size and unit id; the listener below then
                // shows the container on success and hides it on failure.
                if (!(mBannerAdView.getAdSize() == null) && !(mBannerAdView.getAdUnitId() == null)) {
                    mBannerAdView.loadAd(adRequest);
                    mBannerAdView.setVisibility(View.VISIBLE);
                    mBannerAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Code to be executed when an ad request fails.
                            super.onAdFailedToLoad(loadAdError);

                            bannerAdsLayout.setVisibility(View.GONE);
                            Log.d("DEBUG", "onAdFailedToLoad " + loadAdError.toString());

                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            bannerAdsLayout.setVisibility(View.VISIBLE);
                            Log.d("DEBUG", "onAdLoaded");
                        }

                    });

                }
            }
        }
    }

    /**
     * @param context
     * @param tv
     * @param maxLine
     * @param expandText
     * @param viewMore
     */
    public void makeTextViewResizable(final Context context, final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // Line counts are known only after layout, so this saves the current text in the tag,
        // waits for the next global layout, removes the listener so it fires once, and posts the
        // real work to run after that pass. The tag is what the read-more click later restores.
        tv.setTag(tv.getText());
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);

                tv.post(new Runnable() {
                    @Override
                    public void run() {
                        CustomLog.e("getLineCount", tv.getLineCount() + "");
                        makeTextViewResizable(tv, maxLine, expandText, viewMore);
                    }
                });
            }
        });

    }

    /**
     * Inflates the panel, binds every view and routes the action buttons to onClickListener. The
     * download flags are reset so a recreated view does not inherit a previous item's download
     * state.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.meta_info_fragment, container, false);
        bannerAdsLayout = root.findViewById(R.id.bannerAdsLayout);
        nativeAdsLayout = root.findViewById(R.id.nativeAdsLayout);

        nativeTemplateMidium = root.findViewById(R.id.nativeTemplateViewMedium);

        nativeTemplateSmall = root.findViewById(R.id.nativeTemplateViewSmall);
        mMetaInfoLayout = root.findViewById(R.id.metainfo_layout);
        mMetaDataImage = root.findViewById(R.id.metadata_image);
        watchlist_layout = root.findViewById(R.id.watchlist_layout);
        mFavouriteImage = root.findViewById(R.id.fav_button);
        watchlist_text = root.findViewById(R.id.watchlist_text);
        metadata_icon_divider1 = root.findViewById(R.id.metadata_icon_divider1);
        metadata_icon_divider2 = root.findViewById(R.id.metadata_icon_divider2);

        offline_download_layout = root.findViewById(R.id.offline_download_layout);
        // The download row is hidden when downloads are switched off in Configurations; updateItem
        // may show it again for a page when both switches allow it.
        if (!Configurations.enableOfflineDownloads) {
            offline_download_layout.setVisibility(View.GONE);
        }
        mOfflineDownloadImage = root.findViewById(R.id.offline_download_button);
        download_progress = root.findViewById(R.id.download_progress);
        download_text = root.findViewById(R.id.download_text);
        isDownloadItem = false;
        isDownloadingProgress = false;
        isDownloadPlayAble = false;
        downloadPlayAbleMessage = "";

        meta_info_relativeLayout = root.findViewById(R.id.meta_info_relativeLayout);
        moreButton = root.findViewById(R.id.more_button);
        mTitleView = root.findViewById(R.id.metadata_title);
        mSubTitleView = root.findViewById(R.id.metadata_subtitle);
        mFeedbackTitle = root.findViewById(R.id.feedback_title);
        feedbackButton = root.findViewById(R.id.feedback_button);
        moreInfoText = root.findViewById(R.id.meta_info_more);
        moreInfoHeaderText = root.findViewById(R.id.meta_info_more_headertext);
        meta_info_more_text = root.findViewById(R.id.meta_info_more_text);

        subValLayout = root.findViewById(R.id.subvalidationlayout);
        loginLayout = root.findViewById(R.id.loginlayout);
        subscribeRentLayout = root.findViewById(R.id.subscribeRentLayout);
        meta_info_more_layout = root.findViewById(R.id.meta_info_more_layout);
        more_arrow_layout = root.findViewById(R.id.more_arrow_layout);
        metaDataImageLayout = root.findViewById(R.id.metadata_image_layout);
        subscribeButton = root.findViewById(R.id.subscribe);
        // Same view id as subscribeButton, so both fields refer to one button.
        subscribeLyaout = root.findViewById(R.id.subscribe);
        signInButton = root.findViewById(R.id.signin);
        signUpButton = root.findViewById(R.id.signup);
        rentButton = root.findViewById(R.id.rent);
        subLayoutTitle = root.findViewById(R.id.sublayouttitle);
        verticalRecyclerView = root.findViewById(R.id.rvCast);
        mSubTitleDurationView = root.findViewById(R.id.metadata_subtitle_duration);
        mProgressBar = root.findViewById(R.id.progressBar);
        LlCast = root.findViewById(R.id.LlCast);

        // Every action button shares onClickListener, which switches on the tapped view's id.
        signInButton.setOnClickListener(onClickListener);
        subscribeLyaout.setOnClickListener(onClickListener);
        subscribeButton.setOnClickListener(onClickListener);
        rentButton.setOnClickListener(onClickListener);
        moreButton.setOnClickListener(onClickListener);
        watchlist_layout.setOnClickListener(onClickListener);
        feedbackButton.setOnClickListener(onClickListener);
        meta_info_relativeLayout.setOnClickListener(onClickListener);
        mSubTitleDurationView = root.findViewById(R.id.metadata_subtitle_duration);
        metaExpiryInfoText = root.findViewById(R.id.metadata_expiryinfo);
        share_layout = root.findViewById(R.id.share_layout);
        mShareButton = root.findViewById(R.id.player_share_icon);
        share_layout.setOnClickListener(onClickListener);

        // The shared SDK instance; if it is not available yet, the fallback through ApiUtils below
        // creates one.
        ottsdk = OttSDK.getInstance();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        verticalRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off so the cast list scrolls with the surrounding panel; the
        // fixed-size flag lets the list skip re-measuring itself when its rows change.
        verticalRecyclerView.setHasFixedSize(true);
        verticalRecyclerView.setRecycledViewPool(recycledViewPool);
        verticalRecyclerView.setNestedScrollingEnabled(false);
        // RowController binds the cast rows built in updateItem, drops duplicate entries and
        // shares the recycled view pool with the list.
        rowController = new RowController(this, recycledViewPool, NavigationConstants.ROW_ITEM);
        rowController.setFilterDuplicates(true);
        llImdb = root.findViewById(R.id.llImdb);
        imdbRatingTxt = root.findViewById(R.id.alert_rating);
        ageRatingTxt = root.findViewById(R.id.ageRating);
        availableInTv = root.findViewById(R.id.availableLabel_tv);
        ratingDivider = root.findViewById(R.id.rating_divider);

        if (ottsdk == null)
            ottsdk = ApiUtils.Companion.getOTTSdkInstance(getActivity());
        // Both branches make the sign-up button visible and clickable, so it appears whatever
        // showSignup holds. The configs object is dereferenced directly, so
        // getUtilApplicationConfigs must return a value here.
        if (ApiUtils.Companion.getUtilApplicationConfigs(getActivity()).getShowSignup() != null && ApiUtils.Companion.getUtilApplicationConfigs(getActivity()).getShowSignup().equalsIgnoreCase("true")) {
            signUpButton.setVisibility(View.VISIBLE);
            signUpButton.setOnClickListener(onClickListener);
        } else {
            signUpButton.setVisibility(View.VISIBLE);
            signUpButton.setOnClickListener(onClickListener);
        }

        // JELLY_BEAN is API 16; the download row is hidden on that level and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            offline_download_layout.setVisibility(View.GONE);
        }
        offline_download_layout.setOnClickListener(onClickListener);

        return root;
    }

    /**
     * show/hide progressbar
     *
     * @param isShow
     */
    public void showProgressBar(boolean isShow) {
        if (mProgressBar != null)
            mProgressBar.setVisibility((isShow) ? View.VISIBLE : View.GONE);
    }

    /**
     * Handle rent popup click
     *
     * @param isButton1Show
     * @param isButton2Show
     */
    public void showRentSubscribePopup(boolean isButton1Show, boolean isButton2Show) {

        // Opens the rent/subscribe dialog only for a signed-in user with a live activity and no
        // other popup open; signinPopupVisible on MainActivity serves as a single-popup lock, set
        // before showing and cleared by either dialog callback. msg1 is the page's access error
        // message or a fixed sentence, msg2 the access title already on screen, and the button
        // labels reuse the current rent and subscribe texts. The two flags tell the dialog which
        // buttons to show.
        if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null || getActivity() == null || getActivity().isFinishing())
            return;
        if (((MainActivity) getActivity()).signinPopupVisible)
            return;

        HashMap map = new HashMap();

        if (item != null && ((ContentPage) item).getPageInfo() != null && ((ContentPage) item).getPageInfo().getAttributes() != null && ((ContentPage) item).getPageInfo().getAttributes().getContentAccessErrorMessage() != null && !((ContentPage) item).getPageInfo().getAttributes().getContentAccessErrorMessage().isEmpty()) {
            map.put("msg1", ((ContentPage) item).getPageInfo().getAttributes().getContentAccessErrorMessage());
        }else {
            map.put("msg1", "To get access to watch the content");
        }

        map.put("msg2",subLayoutTitle.getText() != null?subLayoutTitle.getText().toString(): getResources().getString(R.string.player_subscribe_rent_message));
        map.put("button1", rentButton.getText().toString());
        map.put("button2", subscribeButton.getText().toString());
        map.put("isButton1Show", isButton1Show); //Show/Hide button code
        map.put("isButton2Show", isButton2Show); //Show/Hide button code
        ((MainActivity) getActivity()).signinPopupVisible = true;
        NavigationUtils.showDialog(getActivity(), DialogType.SUBSCRIBE_RENT_INFO_DIALOG, map, new DialogListener() {
            @SuppressLint("SuspiciousIndentation")
            @Override
            public void itemClicked(boolean confirmed, int itemCount, HashMap data) {
                ((MainActivity) getActivity()).signinPopupVisible = false;
                // Result 0 does nothing; 1 requests the packages for pagePath, handled by callBack
                // just like the rent button; 2 opens the plans web page just like the subscribe
                // button.
                switch (itemCount) {
                    case 0:
                        return;
                    case 1:
                        OttSDK.getInstance().getPaymentManager().getPackagesForContentV2(pagePath, 2, callBack);
                        break;
                    case 2:
                        ((MainActivity) getContext()).selectHomeOnPopFromWebView = true;
                        ((MainActivity) getContext()).launchWebviewPlansPage("buy/packages-list", NavigationConstants.NAV_FROM_PLAYER);
                        break;
                }

            }

            @Override
            public void itemClicked(boolean confirmed, int itemCount, int arrayItem) {
                ((MainActivity) getActivity()).signinPopupVisible = false;


            }

        });


    }


    /**
     * Counterpart of showRentSubscribePopup for signed-out users, using the same popup lock. msg2
     * is the page's sign-in error message or a string resource. Result 0 resumes playback, 1 opens
     * sign-in after flagging the redirect and the "player" call-to-action, 2 opens sign-up; both
     * screen calls pass pagePath and the value 9.
     */
    public void showSigninSignupPopup() {
        if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null || getActivity() == null || getActivity().isFinishing())
            return;
        if (((MainActivity) getActivity()).signinPopupVisible)
            return;

        HashMap map = new HashMap();

        if (item != null && ((ContentPage) item).getPageInfo() != null && ((ContentPage) item).getPageInfo().getAttributes() != null && ((ContentPage) item).getPageInfo().getAttributes().getContentAccessErrorMessage() != null && !((ContentPage) item).getPageInfo().getAttributes().getContentAccessErrorMessage().isEmpty()) {
            map.put("msg1", ((ContentPage) item).getPageInfo().getAttributes().getContentAccessErrorMessage());
        }else {
            map.put("msg1", "To get access to watch the content");
        }

        if (item != null && ((ContentPage) item).getPageInfo() != null && ((ContentPage) item).getPageInfo().getAttributes() != null &&
                ((ContentPage) item).getPageInfo().getAttributes().getSignAndSignupErrorMessage() != null &&
                !((ContentPage) item).getPageInfo().getAttributes().getSignAndSignupErrorMessage().isEmpty()) {
            map.put("msg2", ((ContentPage) item).getPageInfo().getAttributes().getSignAndSignupErrorMessage());
        }else {
            map.put("msg2", getResources().getString(R.string.player_signin_popup_subtitle));
        }

        ((MainActivity) getActivity()).signinPopupVisible = true;
        NavigationUtils.showDialog(getActivity(), DialogType.SIGNIN_SIGNUP_INFO_DIALOG, map, new DialogListener() {
            @Override
            public void itemClicked(boolean confirmed, int itemCount, HashMap data) {
                ((MainActivity) getActivity()).signinPopupVisible = false;
                switch (itemCount) {
                    case 0:
                        ((MainActivity) getActivity()).togglePlaystate(true);
                        return;

                    case 1:
                        OTTApplication.redirectingFromSignIn = true;
                        AnalyticsManager.getInstance().setSignInScreenCTA("player");
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_PLAYER, pagePath, 9);
                        break;
                    case 2:
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_PLAYER, pagePath,9);
                        break;
                }

            }

            @Override
            public void itemClicked(boolean confirmed, int itemCount, int arrayItem) {
                ((MainActivity) getActivity()).signinPopupVisible = false;
            }

        });
    }

    /**
     * Toggles the favourite state of the shown page on the server; for an offline record the live
     * page fetched in updateItem is used, and a page without pageButtons is skipped. On success
     * the local flag is flipped, the icon refreshed, the change tracked, the home or grid fragment
     * in the content frame reloaded and OTTApplication.updateFavorites raised. Answers that arrive
     * after the fragment detaches do nothing.
     */
    public void updateFavourites(){
        if (item == null || !(item instanceof ContentPage || item instanceof OfflineDownloadData))
            return;
        ContentPage contentPage = null;
        if (item instanceof OfflineDownloadData && offlineContentItem != null && offlineContentItem instanceof ContentPage) {
            contentPage = (ContentPage) offlineContentItem;
        } else {
            contentPage = (ContentPage) item;
        }

        if (contentPage == null || contentPage.getPageButtons() == null) return;

        boolean ifFav = contentPage.getPageButtons().getIsFavourite();
        // Final copy so the anonymous callbacks can capture the page.
        final ContentPage contentPageItem = contentPage;
        if (ifFav) {
            OttSDK.getInstance().getUserManager().removeUserFavourite(contentPage.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error errorMessage) {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), errorMessage.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(String success) {
                    if (getActivity() == null) {
                        return;
                    }
                    // ifFav is the value read before the request, so this sets its opposite rather
                    // than flipping whatever the flag holds when the answer arrives.
                    contentPageItem.getPageButtons().setIsFavourite(!ifFav);
                    updateFavouritesIcon();
                    trackEvents(AnalyticsUtils.EVENT_FAVOURITES, 0,contentPageItem);
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.favourite_removed_success), Toast.LENGTH_LONG).show();
                    // Only a HomeFragment or GridFragment in the content frame is refreshed; any
                    // other fragment there is left alone.
                    Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.contentframe);
                    if (f instanceof HomeFragment) {
                        ((HomeFragment) f).refreshData(true);
                    } else if (f instanceof GridFragment) {
                        ((GridFragment) f).requestContent(false);
                    }
                    OTTApplication.updateFavorites = true;
                }
            });
        } else {
            OttSDK.getInstance().getUserManager().addUserFavourite(contentPage.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error errorMessage) {
                    if (getActivity() == null) {
                        return;
                    }
                    CustomLog.e("Content not available", errorMessage.getMessage());
                    Toast.makeText(getActivity(), errorMessage.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(String success) {
                    if (getActivity() == null) {
                        return;
                    }
                    contentPageItem.getPageButtons().setIsFavourite(!ifFav);
                    updateFavouritesIcon();
                    trackEvents(AnalyticsUtils.EVENT_FAVOURITES, 1,contentPageItem);
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.favourite_add_success), Toast.LENGTH_LONG).show();
                    Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.contentframe);
                    if (f instanceof HomeFragment) {
                        ((HomeFragment) f).refreshData(true);
                    } else if (f instanceof GridFragment) {
                        ((GridFragment) f).requestContent(false);
                    }
                    OTTApplication.updateFavorites = true;
                }
            });
        }
    }

    /**
     * Shows the filled heart with the favourited label when the resolved page is marked favourite,
     * and the empty heart otherwise. It calls requireContext, so it must only run while the
     * fragment is attached.
     */
    public void updateFavouritesIcon() {
        if (item == null || !(item instanceof ContentPage || item instanceof OfflineDownloadData))
            return;
        ContentPage contentPage = null;
        if (item instanceof OfflineDownloadData && offlineContentItem != null && offlineContentItem instanceof ContentPage) {
            contentPage = (ContentPage) offlineContentItem;
        } else {
            contentPage = (ContentPage) item;
        }

        if (contentPage != null && contentPage.getPageButtons() != null && contentPage.getPageButtons().getIsFavourite()) {
            mFavouriteImage.setImageResource(R.drawable.heart_selected);
            watchlist_text.setText(requireContext().getResources().getString(R.string.favourited));
        } else {
            mFavouriteImage.setImageResource(R.drawable.heart);
            watchlist_text.setText(requireContext().getResources().getString(R.string.favourite));
        }
    }

    /**
     * Set in the package callback for movies from the page's isTransactional attribute; it is
     * re-read only while false, so once true it stays true for this fragment instance.
     */
    private boolean isTransactionalPack;

    /**
     * Click handler for the metadata actions
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        // Casts the host to MainActivity and returns at once when its isClicked() reports true;
        // otherwise the tapped view's id picks the action.
        @Override
        public void onClick(View view) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.isClicked()) {
                return;
            }
            switch (view.getId()) {
                // Favourite tap: logs the event with the visible title, asks signed-out users to
                // sign in, and needs a connection before calling updateFavourites.
                case R.id.watchlist_layout:
                    AnalyticsUtils.getInstance().trackEventForCleverTap("Favorite",
                            AnalyticsManager.getInstance().generateFavouriteMap(mTitleView.getText().toString()));
                    //Calling to Add Favorite or remove Favorite
                    if (ottsdk == null)
                        ottsdk = OttSDK.getNewInstance(getActivity(), Device.MOBILE);

                    if (ottsdk.getPreferenceManager().getLoggedUser() == null && (getActivity() != null || !getActivity().isFinishing())) {
                        showSigninSignupPopup();
                        return;
                    }

                    if (UiUtils.isNetworkConnected(getActivity())) {
                        updateFavourites();
                    } else {
                        Toast.makeText(mainActivity, getResources().getString(R.string.unable_to_connect_to_internet), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.more_button:
                    // Collapsing hides the description, header, cast and more layout; expanding
                    // shows all of them except the header, which stays hidden both ways. The arrow
                    // icon is swapped to match.
                    if (isExpanded) {
                        moreInfoText.setVisibility(View.GONE);
                        moreInfoHeaderText.setVisibility(View.GONE);
                        LlCast.setVisibility(View.GONE);
                        meta_info_more_layout.setVisibility(View.GONE);
                        if (getActivity() != null)
                            moreButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.more_info_arw_vd));
                        isExpanded = false;
                    } else {
                            moreInfoText.setVisibility(View.VISIBLE);
                            moreInfoHeaderText.setVisibility(View.GONE);
                            meta_info_more_layout.setVisibility(View.VISIBLE);
                            LlCast.setVisibility(View.VISIBLE);
                            if (getActivity() != null) {
                                moreButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_more_info_collapse));
                            }
                            isExpanded = true;

                    }

                    break;
                // Subscribe marks the host to return home when the web view pops, then opens the
                // package list page; rent asks the payment manager for this page's packages and
                // continues in callBack.
                case R.id.subscribe:
                    ((MainActivity) getContext()).selectHomeOnPopFromWebView = true;
                    ((MainActivity) getContext()).launchWebviewPlansPage("buy/packages-list", NavigationConstants.NAV_FROM_PLAYER);
                    break;
                case R.id.rent:
                    OttSDK.getInstance().getPaymentManager().getPackagesForContentV2(pagePath, 2, callBack);
                    break;
                case R.id.signin:
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_PLAYER, pagePath,9);
                    break;
                case R.id.signup:
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_PLAYER, pagePath,9);
                    break;

                case R.id.feedback_button:
                    // The feedback button also serves as the TV guide button, since updateItem can
                    // set its text from a tvguide element. When the label equals one of these
                    // three strings ignoring case, the player is minimized, the bottom bar and
                    // toolbar hidden, and the app navigates to tvGuideTargetPath; any other label
                    // opens the rating dialog.
                    if (feedbackButton.getText().toString().equalsIgnoreCase("tvguide")
                            || feedbackButton.getText().toString().equalsIgnoreCase("Explore TV Guide")
                            || feedbackButton.getText().toString().equalsIgnoreCase("tv_guide")) {
                        ((MainActivity) getActivity()).minimizeEPGGuidePlayer();
                        ((MainActivity) getActivity()).showBottomBar(false);
                        ((MainActivity) getActivity()).expandToolBar(false);
                        NavigationUtils.performGuideNavigation(((MainActivity) getActivity()),
                                tvGuideTargetPath, tvGuideTargetPath, 0, "");
                    } else {
                        if (ottsdk == null)
                            ottsdk = OttSDK.getNewInstance(getActivity(), Device.MOBILE);

                        // Only a signed-in user can rate; playback is paused while the dialog is
                        // up and resumed on its result.
                        User user = ottsdk.getPreferenceManager().getLoggedUser();
                        if (user != null) {

                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).togglePlaystate(false);
                            }
                            NavigationUtils.showDialog(getActivity(), DialogType.FEEDBACK_RATING_DIALOG, new HashMap<>(), new DialogListener() {
                                @Override
                                public void itemClicked(boolean confirmed, int itemCount, HashMap data) {

                                    if (getActivity() instanceof MainActivity) {
                                        ((MainActivity) getActivity()).togglePlaystate(true);
                                    }

                                    if (getActivity() != null)
                                        moreButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.more_info_arw_vd));
                                    if (confirmed) {
                                        // The rating arrives as any object and is parsed through
                                        // its string form, then truncated: "4.5" becomes 4. A
                                        // missing or unparsable rating ends the handler without
                                        // sending anything. A missing description is sent as the
                                        // text "null", because String.valueOf turns null into
                                        // that.
                                        double submitRate = 0;
                                        try {
                                            Object rateObj = data.get("rating");
                                            submitRate = Double.parseDouble(String.valueOf(rateObj));
                                        } catch (Exception e) {
                                            return;
                                        }
                                        Object desObj = data.get("description");
                                        String submitDesc = String.valueOf(desObj);

                                        mProgressBar.setVisibility(View.VISIBLE);
                                        // Feedback is keyed by path; after a content-page update
                                        // it holds the same value as pagePath.
                                        OttSDK.getInstance().getUserManager().submitUserFeedback(path, (int) submitRate, submitDesc, new UserManager.UserCallback<String>() {
                                            @Override
                                            public void onFailure(com.evberen.ottsdk.model.Error errorMessage) {
                                                mProgressBar.setVisibility(View.GONE);
                                                Toast.makeText(getActivity(), errorMessage.getMessage(), Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void onSuccess(String success) {
                                                Toast.makeText(getActivity(), success, Toast.LENGTH_LONG).show();
                                                mProgressBar.setVisibility(View.GONE);

                                            }
                                        });
                                    }

                                }

                                @Override
                                public void itemClicked(boolean confirmed, int itemCount, int arrayItem) {

                                }
                            });

                            // These run right after the dialog is shown, not when it closes: the
                            // more area collapses and the arrow rotates back.
                            meta_info_more_layout.setVisibility(View.GONE);
                            isExpanded = false;
                            UiUtils.rotateAnticlockwise(getActivity(), moreButton);
                        } else {
                            Toast.makeText(getActivity(), "Please sign in to provide feedback", Toast.LENGTH_LONG).show();
                        }
                    }

                    break;
                // Checks run in order and each failure shows a toast and stops: signed out (with a
                // sign-in hint only when a download is offered), no stream access, download limit
                // reached, a download already running or started for this path, no network, a
                // subscription message, already downloaded, download not offered. Only after all
                // of them does the download start.
                case R.id.offline_download_layout:
                    if (ottsdk == null)
                        ottsdk = OttSDK.getNewInstance(mainActivity, Device.MOBILE);
                    User loggedUser = ottsdk.getPreferenceManager().getLoggedUser();
                    if (loggedUser == null && isDownloadPlayAble) {
                        Toast.makeText(mainActivity, "Please sign in to download videos", Toast.LENGTH_LONG).show();
                        return;
                    } else if (loggedUser == null) {
                        Toast.makeText(mainActivity, "Content download is not available", Toast.LENGTH_LONG).show();
                        return;
                    } else if (item != null && item instanceof ContentPage && ((ContentPage) item).getStreamStatus() != null &&
                            !((ContentPage) item).getStreamStatus().getHasAccess()) {
                        Toast.makeText(mainActivity, "Content download is not available", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The limit counts every entry in the download list, finished or still
                    // running. Example: with a limit of 5 and five entries, the next request is
                    // refused even if one of the five is still downloading.
                    int availableItems = offlineDownloadDataList.size();
                    if (Configurations.enableOfflineDownloads && availableItems >= Configurations.offlineDownloadMaxLimit) {
                        Toast.makeText(mainActivity, "You have already downloaded " + Configurations.offlineDownloadMaxLimit + " programs", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!isDownloadingProgress && !mPathList.contains(path)) {
                        if (UiUtils.isNetworkConnected(mainActivity)) {
                            if (isDownloadPlayAble && downloadPlayAbleMessage != null && downloadPlayAbleMessage.startsWith("You need subscription")) {
                                if (downloadPlayAbleMessage != null && !downloadPlayAbleMessage.equalsIgnoreCase("")) {
                                    Toast.makeText(mainActivity, "You need subscription to Download this Video", Toast.LENGTH_LONG).show();
                                }
                                return;
                            }
                            if (!isDownloadItem) {
                                if (isDownloadPlayAble) {
                                    // The flag and path are recorded before the call so a second
                                    // tap during start-up hits the in-progress check.
                                    isDownloadingProgress = true;
                                    mPathList.add(path);
                                    // offlineDownload receives the user id as text plus the title,
                                    // subtitle, site URL and image URL of the current item.
                                    mainActivity.offlineDownload(loggedUser.getUserId() + "", mTitle, mSubTitle, siteUrl, mBackGroundImageURl, new VideoDownloadCallBack() {
                                        @Override
                                        public void onDownloadedCompleted(boolean status, boolean downloadStarted, String tempPath) {
                                            try {
                                                if (status) {
                                                    Toast.makeText(mainActivity, "Content downloaded successfully", Toast.LENGTH_SHORT).show();


                                                    if (tempPath.equalsIgnoreCase(path)) {
                                                        isDownloadItem = true;
                                                        download_progress.setVisibility(View.GONE);
                                                        mOfflineDownloadImage.setImageResource(R.drawable.ic_downloded);
                                                        download_text.setText(getActivity().getResources().getString(R.string.downloaded));
                                                    } else {
                                                        isDownloadItem = false;
                                                        isDownloadingProgress = false;
                                                    }

                                                    JSONObject params = new JSONObject();
                                                    params.put("path", tempPath);
                                                    ottsdk.getMediaManager().updateOfflineDownload(params.toString(), new MediaCatalogManager.MediaCatalogCallback<String>() {
                                                        @Override
                                                        public void onFailure(com.evberen.ottsdk.model.Error errorMessage) {
                                                            isDownloadingProgress = false;
                                                            isDownloadItem = false;
                                                        }

                                                        @Override
                                                        public void onSuccess(String success) {
                                                            isDownloadingProgress = false;
                                                        }
                                                    });
                                                    mPathList.remove(tempPath);
                                                } else {
                                                    // Not finished but started: switch to the progress
                                                    // icon, which also queues the polling. Not started:
                                                    // clear both flags and free the path so the user can
                                                    // try again.
                                                    if (downloadStarted) {
                                                        isDownloadingProgress = true;
                                                        updateOfflineIcon(false, true, isDownloadPlayAble);
                                                    } else {
                                                        isDownloadItem = false;
                                                        isDownloadingProgress = false;
                                                        mPathList.remove(tempPath);
                                                    }
                                                }
                                            } catch (Exception e1) {
                                                // Any exception in the handler resets both flags;
                                                // mPathList keeps the path in that case.
                                                isDownloadingProgress = false;
                                                isDownloadItem = false;
                                            }
                                        }
                                    });
                                } else {
                                    Toast.makeText(mainActivity, "Content download is not available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mainActivity, "Video Already downloaded.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mainActivity, getResources().getString(R.string.unable_to_connect_to_internet), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mainActivity, "Video download is in progress.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Sharing needs a connection; the host's player fragment, which must be an
                // ExoPlayerFragment, is flagged as sharing before the chooser opens.
                case R.id.share_layout:
                    AnalyticsUtils.getInstance().trackEventForCleverTap("Share",
                            AnalyticsManager.getInstance().generateShareMap(mTitleView.getText().toString()));
                    if(UiUtils.isNetworkConnected(getActivity())){
                        ((ExoPlayerFragment)((MainActivity)getActivity()).mPlayerFragment).isFromShare = true;
                        share();
                    }else {
                        Toast.makeText(mainActivity,getResources().getString(R.string.unable_to_connect_to_internet),Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Handles the package list for pagePath. Only the first package response, its first package
     * and its first gateway are used; an empty answer ends here silently. Example: a first package
     * with sale price 49.0 and id 12 puts 49.0 under PURCHASE_VALUE and 12 under PACK_ID, with the
     * master package name as TITLE.
     */
    PaymentManager.PaymentCallback<PackageGeneric> callBack = new PaymentManager.PaymentCallback<PackageGeneric>() {
        @Override
        public void onFailure(com.evberen.ottsdk.model.Error errorMessage) {
            showProgressBar(false);
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), errorMessage.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess(PackageGeneric response) {
            showProgressBar(false);
            if (response == null || response.getPackageResponse().size() < 1)
                return;
            HashMap map = new HashMap();
            // Assigned only in the branch that goes on; the else returns, so expiryDate is
            // definitely set where launchRentPage reads it.
            long expiryDate;
            if (response.getPackageResponse().get(0).getPackageInfo() != null && response.getPackageResponse().get(0).getPackageInfo().getPackages() != null && response.getPackageResponse().get(0).getPackageInfo().getPackages().size() > 0) {
                String purchaseTitle = response.getPackageResponse().get(0).getPackageInfo().getMaster().getName();
                String purchaseType = response.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getName();
                int packageId = response.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getId();
                int masterPackageId = response.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getPackageMasterId();
                String gateWay = response.getPackageResponse().get(0).getSupportedGateway().get(0).getCode();
                double price = response.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getSalePrice();
                expiryDate = response.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getExpiryDate();
                map.put(NavigationConstants.TITLE, purchaseTitle);
                map.put(NavigationConstants.INPUT_STRING, purchaseType);
                map.put(NavigationConstants.PURCHASE_VALUE, price);
                map.put(NavigationConstants.PURCHASE_GATEWAY, gateWay);
                map.put(NavigationConstants.PACK_ID, packageId);
                map.put(NavigationConstants.MASTER_PACK_ID, masterPackageId);
                map.put(NavigationConstants.EXPIRY_DATE, expiryDate);
            } else {
                return;
            }
            // The rest runs only for a content page: the first content pane's background image
            // becomes WEB_URL, and signed-out users get the sign-in dialog instead of the rent
            // page.
            if (item != null && item instanceof ContentPage) {
                ContentPage contentPage = ((ContentPage) item);
                PageInfo pageInfo = contentPage.getPageInfo();
                for (int i = 0; i < contentPage.getPageData().size(); i++) {
                    if (contentPage.getPageData().get(i).getPaneType().equalsIgnoreCase("content")) {
                        String imgPath = OttSDK.getInstance().getMediaManager().getImageAbsolutePath(contentPage.getPageData().get(i).getContent().getBackgroundImage());
                        map.put(NavigationConstants.WEB_URL, imgPath);
                        break;
                    }
                }

                String contentType = (pageInfo != null && pageInfo.getAttributes() != null && pageInfo.getAttributes().getContentType() != null ? pageInfo.getAttributes().getContentType() : "");
                if (!isTransactionalPack && contentType != null && contentType.equalsIgnoreCase("movie"))
                    if (contentPage.getPageInfo() != null && contentPage.getPageInfo().getAttributes() != null && contentPage.getPageInfo().getAttributes().getIsTransactional() != null) {
                        isTransactionalPack = contentPage.getPageInfo().getAttributes().getIsTransactional().equalsIgnoreCase("true") ? true : false;
                    }
                if (OttSDK.getInstance()!=null && OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
                    showSigninSignupPopup();
                    return;
                }

                    ((MainActivity) requireActivity()).selectHomeOnPopFromWebView = true;
                    Log.e(TAG, "metaInfo rent :" + targetPath);
                    Log.e(TAG, "metaInfo rent :" + pagePath);
                    // pagePath is passed both as an argument and inside the bundle under PAGEPATH.
                    Bundle bundle = new Bundle();
                    bundle.putString(NavigationConstants.PAGEPATH, pagePath);
                    ((MainActivity) requireActivity()).launchRentPage("buy/packages-list", expiryDate, pagePath, null, bundle);
            }
        }
    };

    /**
     * This handler is used to poll the progress of the running offline download
     */
    private Handler progressHandler = new Handler();
    /**
     * One polling step: starts the offline data task for path and moves the bar from the current
     * list. It does not post itself again; the next step is queued by updateOfflineList or
     * updateOfflineIcon while the download is still running.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            new UiUtils.GetOfflineDataAsyncTask(MetaInfoFragment.this, path, false, getActivity()).execute();
            updateOfflineDownloadProgress();
        }
    };

    /**
     * Updates item on metadata overlay
     *
     * @param content1
     */
    public void updateItem(Object content1) {
        // Null is ignored and the previous item stays shown. Otherwise item is replaced, the panel
        // shown and the site URL refreshed before branching on the item's type.
        if (content1 == null) return;

        item = content1;
        if (meta_info_relativeLayout != null)
            meta_info_relativeLayout.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
            if (configs != null && configs.getSiteURL() != null) {
                siteUrl = configs.getSiteURL();
            }
        }
        if (metaExpiryInfoText != null)
            metaExpiryInfoText.setVisibility(View.GONE);

        if (mMetaInfoLayout != null)
            mMetaInfoLayout.setVisibility(View.VISIBLE);
        if (watchlist_layout != null)
            watchlist_layout.setVisibility(View.VISIBLE);

        // Content page: a fresh banner is requested, the more area closed, and both download flags
        // cleared until the download list reports on this path.
        if (item instanceof ContentPage) {
            loadBannerAd();
            if(meta_info_more_layout!=null)
                meta_info_more_layout.setVisibility(View.GONE);
            /*To check download process for current item*/
            isDownloadingProgress = false;

            isDownloadItem = false;

            // getPageInfo() is read without a null check, so a content page must carry page info.
            pagePath = ((ContentPage) item).getPageInfo().getPath();
            ContentPage contentPage = (ContentPage) item;
            List<PageData> arrayList = contentPage.getPageData();
            prepareShareData(contentPage);
            Content content = new Content();
            path = contentPage.getPageInfo().getPath();
            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());

            // Downloads need both the app switch and the server config set to "true". For a
            // signed-in user the offline data task refreshes the download list; otherwise the icon
            // shows not downloaded. Any exception here, including a page without pageButtons, also
            // falls back to not downloaded.
            if (Configurations.enableOfflineDownloads && configs != null && configs.getEnableOfflineDownloads() != null && configs.getEnableOfflineDownloads().equalsIgnoreCase("true")) {
                try {
                    if (ottsdk == null)
                        ottsdk = OttSDK.getNewInstance(getActivity(), Device.MOBILE);
                    String userId = "";
                    User loggedUser = ottsdk.getPreferenceManager().getLoggedUser();
                    if (loggedUser != null)
                        userId = loggedUser.getUserId() + "";
                    Downloadable downloadable = contentPage.getPageButtons().getDownloadable();
                    // && binds tighter than ?:, so showDownload is used only when downloadable and
                    // its flag are both non-null; otherwise the result is false.
                    isDownloadPlayAble = downloadable != null && downloadable.getShowDownload() != null ? downloadable.getShowDownload() : false;
                    CustomLog.e("TAG", "download_icon : "+ isDownloadPlayAble);
                    downloadPlayAbleMessage = downloadable != null ? downloadable.getMessage() : "";
                    offline_download_layout.setVisibility(View.VISIBLE);
                    metadata_icon_divider2.setVisibility(View.VISIBLE);
                    if (!userId.equalsIgnoreCase(""))
                        new UiUtils.GetOfflineDataAsyncTask(this, "", false, getActivity()).execute();
                    else
                        updateOfflineIcon(false, false, isDownloadPlayAble);

                } catch (Exception e) {
                    updateOfflineIcon(false, false, isDownloadPlayAble);
                }
            } else {
                isDownloadPlayAble = false;
                if (offline_download_layout != null) {
                    offline_download_layout.setVisibility(View.GONE);
                    metadata_icon_divider2.setVisibility(View.GONE);
                }
            }
            ageRatingTxt.setText("");
            ageRatingTxt.setVisibility(View.GONE);

            // The first pane of type content supplies the metadata; if there is none, content
            // stays the empty Content created above rather than null.
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getPaneType().equalsIgnoreCase("content")) {
                    content = arrayList.get(i).getContent();
                    break;
                }
            }

            //set section control for content actors
            listRows.clear();
            // Rebuilds the cast rows: each section pane whose code is one of these five, in any
            // case, and that has at least one card becomes a row, with the pane index as header
            // id. Every other section is skipped.
            for (int i = 0; i < contentPage.getPageData().size(); i++) {
                if (arrayList.get(i).getPaneType().equalsIgnoreCase("section")) {
                    Section.SectionInfo sectionInfo = contentPage.getPageData().get(i).getSection().getSectionInfo();
                    if (sectionInfo.getCode().equalsIgnoreCase("Cast & Crew")
                            || sectionInfo.getCode().equalsIgnoreCase("grouplist_content_actors")
                            || sectionInfo.getCode().equalsIgnoreCase("playlist_content_actors")
                            || sectionInfo.getCode().equalsIgnoreCase("content_actors")
                            || sectionInfo.getCode().equalsIgnoreCase("movie_actors")) {
                        if (contentPage.getPageData().get(i).getSection().getSectionData().getCards().size() > 0) {
                            HeaderItemWithControls headerItemWithControls = new HeaderItemWithControls(i, sectionInfo.getName(),
                                    "", sectionInfo.getDataType(), contentPage.getPageData().get(i).getSection().getSectionControls(), sectionInfo.getIconUrl(), "");
                            ListRowWithControls listRowWithControls = new ListRowWithControls(contentPage.getPageData().get(i).getPaneType(), headerItemWithControls,
                                    contentPage.getPageData().get(i).getSection().getSectionData().getCards());
                            listRows.add(listRowWithControls);
                        }
                    }
                }
            }

            // The adapter is set again on each update so the list shows the rebuilt rows.
            rowController.setData(listRows, false);
            if (verticalRecyclerView != null) {
                verticalRecyclerView.setVisibility(View.VISIBLE);
                verticalRecyclerView.setAdapter(rowController.getAdapter());
            }
            // The more text and button stay hidden unless a non-empty description element is found
            // in the scan below.
            if (meta_info_more_text != null)
                meta_info_more_text.setVisibility(View.GONE);

            if (moreButton != null)
                moreButton.setVisibility(View.GONE);


            if (content != null) {
                mTitleView.setText(content.getTitle());
                mTitle = content.getTitle();

                mBackGroundImageURl = content.getBackgroundImage();
                // Falls back to the share image when the content has no background image; this URL
                // is what a later download stores.
                if ((mBackGroundImageURl == null || mBackGroundImageURl.equalsIgnoreCase(""))
                        && contentPage.getShareInfo() != null
                        && contentPage.getShareInfo().getImageUrl() != null)
                    mBackGroundImageURl = contentPage.getShareInfo().getImageUrl();
                // Defaults applied before the row scan; the scan only switches on what the server
                // sends.
                mSubTitleView.setText("");
                mSubTitleDurationView.setVisibility(View.INVISIBLE);
                mMetaDataImage.setVisibility(View.GONE);
                metaDataImageLayout.setVisibility(View.GONE);

                feedbackButton.setVisibility(View.GONE);
                mFeedbackTitle.setVisibility(View.GONE);


                // With page buttons, the favourite control appears only when the page allows it.
                // When it does, the four divider branches reduce to: divider1 visible exactly when
                // a download is offered, divider2 exactly when sharing is allowed. Both flags are
                // set earlier in this call, by the download block and prepareShareData, so that
                // order must be kept.
                if (((ContentPage) item).getPageButtons() != null) {

                    watchlist_layout.setVisibility(View.GONE);
                    if (((ContentPage) item).getPageButtons().getShowFavouriteButton()) {
                        mFavouriteImage.setImageResource(((ContentPage) item).getPageButtons().getIsFavourite() ? R.drawable.heart_selected : R.drawable.heart);
                        if (getActivity() != null && getActivity().getResources() != null) {
                            watchlist_text.setText(((ContentPage) item).getPageButtons().getIsFavourite() ?
                                    getActivity().getResources().getString(R.string.favourited) : getActivity().getResources().getString(R.string.favourite));
                        }
                        watchlist_layout.setVisibility(View.VISIBLE);

                        OttLog.error("MetaInfoFragment", "  isDownloadPlayAble:  " + isDownloadPlayAble + " isShareOptionAvailable :  " + isShareOptionAvailable);

                        if (isDownloadPlayAble && isShareOptionAvailable) {
                            metadata_icon_divider1.setVisibility(View.VISIBLE);
                            metadata_icon_divider2.setVisibility(View.VISIBLE);
                        } else if (isDownloadPlayAble==false && isShareOptionAvailable) {
                            metadata_icon_divider2.setVisibility(View.VISIBLE);
                            metadata_icon_divider1.setVisibility(View.GONE);
                        } else if (isDownloadPlayAble && isShareOptionAvailable==false) {
                            metadata_icon_divider1.setVisibility(View.VISIBLE);
                            metadata_icon_divider2.setVisibility(View.GONE);
                        } else {
                            if (isDownloadPlayAble)
                                metadata_icon_divider1.setVisibility(View.VISIBLE);
                            else
                                metadata_icon_divider1.setVisibility(View.GONE);
                            metadata_icon_divider2.setVisibility(View.GONE);
                        }
                    }

                }

                // Access buttons and state start hidden for each page; the scan below turns on the
                // ones the server asks for.
                rentButton.setVisibility(View.GONE);
                subscribeButton.setVisibility(View.GONE);
                subscribeLyaout.setVisibility(View.GONE);
                elementType = -1;
                mSubTitle = "";

                String rentButtonTitle;
                String subscribeButtonTitle;

                // Default labels, replaced by a button element's data when that data has non-blank
                // text.
                subscribeButtonTitle = requireContext().getResources().getString(R.string.subscribenow);
                if (getActivity() == null || getActivity().getResources() == null)
                    rentButtonTitle = "";
                else
                    rentButtonTitle = requireContext().getResources().getString(R.string.rent);

                String rowDataTitle = "";
                String rowDataSubtitle = "";
                String rowDataDuration = "";
                String rowDataExpiryInfo = "";

                // Walks every element of every data row. In button rows a later matching element
                // overwrites elementType, so the last match wins; signin/signup, description and
                // feedback also skip the rest of that row. Example: a rent element followed by a
                // subscribe element leaves elementType 1 with both buttons visible, which the
                // check after the loop turns into 6.
                if (content.getDataRows() != null) {
                    for (int j = 0; j < content.getDataRows().size(); j++) {
                        if (content.getDataRows().get(j).getElements() != null) {
                            for (int k = 0; k < content.getDataRows().get(j).getElements().size(); k++) {

                                if (content.getDataRows().get(j).getRowDataType().equalsIgnoreCase("button")) {
                                    if (content.getDataRows().get(j).getElements().get(k).getElementSubtype().equalsIgnoreCase("signin")
                                            || content.getDataRows().get(j).getElements().get(k).getElementSubtype().equalsIgnoreCase("signup")) {

                                        elementType = 0;
                                        break;
                                    } else if (content.getDataRows().get(j).getElements().get(k).getElementSubtype().equalsIgnoreCase("rent")) {
                                        if (content.getDataRows().get(j).getElements().get(k).getData() != null
                                                && content.getDataRows().get(j).getElements().get(k).getData().trim().length() > 0) {
                                            rentButtonTitle = content.getDataRows().get(j).getElements().get(k).getData().trim();
                                        }

                                        rentButton.setVisibility(View.VISIBLE);
                                        elementType = 5;
                                    }
                                    // Not chained to the rent check, so the same element is also
                                    // tested for subscribe, and the target check below runs for
                                    // every element of a button row.
                                    if (content.getDataRows().get(j).getElements().get(k).getElementSubtype().equalsIgnoreCase("subscribe")) {
                                        if (content.getDataRows().get(j).getElements().get(k).getData() != null
                                                && content.getDataRows().get(j).getElements().get(k).getData().trim().length() > 0) {
                                            subscribeButtonTitle = content.getDataRows().get(j).getElements().get(k).getData().trim();
                                        }
                                        elementType = 1;
                                        subscribeButton.setVisibility(View.VISIBLE);
                                    }
                                    if (content.getDataRows().get(j).getElements().get(k).getTarget() != null)
                                        targetPath = content.getDataRows().get(j).getElements().get(k).getTarget();
                                    // A description button element sets the access text, selects
                                    // case 3 and stops scanning this row.
                                    if (content.getDataRows().get(j).getElements().get(k).getElementSubtype().equalsIgnoreCase("description")) {
                                        subLayoutTitle.setText(content.getDataRows().get(j).getElements().get(k).getData());
                                        subLayoutTitle.setVisibility(View.VISIBLE);
                                        elementType = 3;
                                        break;
                                    } else if (content.getDataRows().get(j).getElements().get(k).getElementSubtype().equalsIgnoreCase("feedback")) {
                                        feedbackButton.setVisibility(View.VISIBLE);
                                        mFeedbackTitle.setVisibility(View.VISIBLE);

                                        subValLayout.setVisibility(View.GONE);
                                        subscribeLyaout.setVisibility(View.GONE);
                                        loginLayout.setVisibility(View.GONE);
                                        subLayoutTitle.setText("");
                                        elementType = 4;
                                        break;

                                    }
                                } else if (content.getDataRows().get(j).getRowDataType().equalsIgnoreCase("content")) {
                                    // A non-blank description selects case 2 and fills the
                                    // description; the sizing waits 10 ms and then for layout, so
                                    // the view holds the text before its lines are counted. A
                                    // blank one hides the more controls.
                                    if (content.getDataRows().get(j).getElements().get(k).getElementType().equalsIgnoreCase("description")) {

                                        if (!content.getDataRows().get(j).getElements().get(k).getData().isEmpty() &&
                                                (content.getDataRows().get(j).getElements().get(k).getData().trim().length() > 0)) {
                                            elementType = 2;
                                            moreInfoText.setText(content.getDataRows().get(j).getElements().get(k).getData());
                                            Log.e("metaInfo", content.getDataRows().get(j).getElements().get(k).getData());
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getActivity() != null && getActivity().getResources() != null)
                                                        makeTextViewResizable(getActivity(), moreInfoText, 3, getActivity().getResources().getString(R.string.txt_expand), true);
                                                }
                                            }, 10);
                                            meta_info_more_text.setVisibility(View.VISIBLE);
                                            moreButton.setVisibility(View.VISIBLE);
                                        } else {
                                            moreButton.setVisibility(View.GONE);
                                            meta_info_more_text.setVisibility(View.GONE);
                                            meta_info_more_layout.setVisibility(View.GONE);
                                        }
                                    }

                                    // Only row number 1 supplies the poster image and the title
                                    // text; the image loads through Glide, scaled to fit.
                                    if (content.getDataRows().get(j).getRowNumber() == 1
                                            && content.getDataRows().get(j).getElements().get(k).getElementType().equalsIgnoreCase("image")) {
                                        if (content.getDataRows().get(j).getElements().get(k).getData() != null
                                                && content.getDataRows().get(j).getElements().get(k).getData().trim().length() > 0) {
                                            Glide.with(getActivity())
                                                    .load(ApiUtils.Companion.getAbsoluteImagePath(getActivity(), content.getDataRows().get(j).getElements().get(k).getData()))
                                                    .fitCenter()
                                                    .into(mMetaDataImage);
                                            mMetaDataImage.setVisibility(View.VISIBLE);
                                            metaDataImageLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            mMetaDataImage.setVisibility(View.GONE);
                                            metaDataImageLayout.setVisibility(View.GONE);
                                        }

                                    }

                                    // Title parts are joined with a trailing space each: "Part"
                                    // and "One" give "Part One ". Subtitle and expiry parts below
                                    // are joined the same way, from any content row.
                                    if (content.getDataRows().get(j).getRowNumber() == 1
                                            && content.getDataRows().get(j).getElements().get(k).getElementType().equalsIgnoreCase("text")) {
                                        rowDataTitle += content.getDataRows().get(j).getElements().get(k).getData() + " ";
                                    }
                                    if (content.getDataRows().get(j).getElements().get(k).getElementSubtype().equalsIgnoreCase("subtitle")
                                            && content.getDataRows().get(j).getElements().get(k).getElementType().equalsIgnoreCase("text")) {
                                        rowDataSubtitle += content.getDataRows().get(j).getElements().get(k).getData() + " ";
                                    }
                                    // A rating element shows the age badge and raises isLive,
                                    // which keeps the badge visible after the scan.
                                    if (content.getDataRows().get(j).getElements().get(k).getElementSubtype().equalsIgnoreCase("pgrating")
                                            && content.getDataRows().get(j).getElements().get(k).getElementType().equalsIgnoreCase("text")) {
                                        ageRatingTxt.setVisibility(View.VISIBLE);
                                        ageRatingTxt.setText(content.getDataRows().get(j).getElements().get(k).getData());
                                        isLive=true;
                                    }

                                    // The else runs for every other element of a content row, so
                                    // the language label's final state follows the last element
                                    // scanned.
                                    if (content.getDataRows().get(j).getElements().get(k).getElementSubtype().equalsIgnoreCase("languageDisplayText")
                                            && content.getDataRows().get(j).getElements().get(k).getElementType().equalsIgnoreCase("text")) {
                                        availableInTv.setVisibility(View.VISIBLE);
                                        availableInTv.setText(getContext().getResources().getString(R.string.available_in) +" : "+ content.getDataRows().get(j).getElements().get(k).getData());
                                    } else {
                                        availableInTv.setVisibility(View.GONE);
                                    }

                                    if (content.getDataRows().get(j).getElements().get(k).getElementSubtype().equalsIgnoreCase("imdb")
                                            && content.getDataRows().get(j).getElements().get(k).getElementType().equalsIgnoreCase("text")) {
                                        llImdb.setVisibility(View.VISIBLE);
                                        imdbRatingTxt.setText(content.getDataRows().get(j).getElements().get(k).getData());

                                        ratingDivider.setVisibility(View.VISIBLE);
                                    }
                                    if (content.getDataRows().get(j).getElements().get(k).getElementSubtype().equalsIgnoreCase("expiryInfo")) {
                                        rowDataExpiryInfo += content.getDataRows().get(j).getElements().get(k).getData() + " ";
                                    }

                                    // Only one duration is kept; a later marker replaces an
                                    // earlier one.
                                    if (content.getDataRows().get(j).getElements().get(k).getElementType().equalsIgnoreCase("marker")
                                            && content.getDataRows().get(j).getElements().get(k).getElementSubtype().equalsIgnoreCase("duration")) {
                                        rowDataDuration = content.getDataRows().get(j).getElements().get(k).getData();
                                    }

                                    // A tvguide element with non-empty data turns the feedback
                                    // button into the guide button: its text becomes the label the
                                    // click handler compares and its target the guide path.
                                    if (content.getDataRows().get(j).getElements().get(k).getElementType().equalsIgnoreCase("tvguide")
                                            && content.getDataRows().get(j).getElements().get(k).getElementSubtype().equalsIgnoreCase("tvguide")) {
                                        if (content.getDataRows().get(j).getElements().get(k).getData() != null && !content.getDataRows().get(j).getElements().get(k).getData().equalsIgnoreCase("")) {
                                            String buttonString = content.getDataRows().get(j).getElements().get(k).getData();
                                            tvGuideTargetPath = content.getDataRows().get(j).getElements().get(k).getTarget();

                                            feedbackButton.setVisibility(View.VISIBLE);
                                            feedbackButton.setText(buttonString);
                                            if (OTTApplication.context != null && OTTApplication.context.getResources() != null)
                                                feedbackButton.setCompoundDrawablesWithIntrinsicBounds(OTTApplication.context.getResources().getDrawable(R.drawable.ic_calender), null, null, null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Both buttons visible means case 6, whatever the last element set.
                if (rentButton.getVisibility() == View.VISIBLE && subscribeButton.getVisibility() == View.VISIBLE) {
                    elementType = 6;
                }

                // The joined title replaces the content title only when longer than one character,
                // so a single empty part, which joins to one space, is ignored.
                if (rowDataTitle.length() > 1) {
                    mTitleView.setText(rowDataTitle);
                }
                // Subtitle and duration combine as subtitle, two spaces with the last one replaced
                // by the clock image, two spaces, then the duration. Example: "Drama " and "90
                // min" give "Drama  ", a clock, then "  90 min". Without a subtitle the duration
                // alone is shown; with neither the view is hidden.
                if (rowDataSubtitle != null && rowDataSubtitle.trim().length() > 0) {
                    mSubTitle = rowDataSubtitle;
                    if (rowDataDuration != null && rowDataDuration.length() > 0) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(rowDataSubtitle).append("  ");
                        builder.setSpan( new ImageSpan(getActivity(), R.drawable.clock), builder.length()-1, builder.length(), 0);
                        builder.append( "  " + rowDataDuration);
                        mSubTitleView.setText( builder );
                        mSubTitleView.setVisibility(View.VISIBLE);
                    } else {
                        mSubTitleView.setText(rowDataSubtitle);
                        mSubTitleView.setVisibility(View.VISIBLE);
                    }
                } else if (rowDataDuration != null && rowDataDuration.length() > 0) {
                    mSubTitleView.setText(rowDataDuration);
                    mSubTitleView.setVisibility(View.VISIBLE);
                } else {
                    mSubTitleView.setVisibility(View.GONE);
                }

                // Expiry text is split on "@": exactly two parts are shown red then white through
                // HTML, and any other count shows the whole text in red. Example: "Ends soon@today
                // " renders "Ends soon" in red and "today " in white.
                if (rowDataExpiryInfo.length() > 1) {
                    metaExpiryInfoText.setVisibility(View.VISIBLE);
                    String[] parts = rowDataExpiryInfo.split("@");
                    if (parts.length == 2) {
                        metaExpiryInfoText.setText(Html.fromHtml("<font color=red>"+parts[0]+"</font> <font color=white>"+parts[1]+"</font>"));
                    } else {
                        metaExpiryInfoText.setText(rowDataExpiryInfo);
                        metaExpiryInfoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    }

                }

                // The separate duration view is filled but left hidden; the duration shows inside
                // the subtitle instead.
                if (rowDataDuration != null && rowDataDuration.length() > 0) {
                    mSubTitleDurationView.setText("  " + rowDataDuration);
                    mSubTitleDurationView.setVisibility(View.GONE);

                }
                // Applies the access case: 0 shows the sign-in layout, 5 the rent button, 6 both
                // buttons, 2 the description area. Case 1 shows the subscribe prompt only when the
                // stream status denies access with error code 402 or -4, and otherwise hides every
                // prompt. Cases 3, 4 and -1 only hide the login layout. Server error messages,
                // when present, replace the default texts, and for rent, subscribe and both they
                // are also passed to the player fragment's showError.
                switch (elementType) {
                    case 0:
                        subValLayout.setVisibility(View.GONE);
                        subscribeButton.setVisibility(View.GONE);
                        loginLayout.setVisibility(View.VISIBLE);
                        if (item != null && ((ContentPage) item).getPageInfo() != null && ((ContentPage) item).getPageInfo().getAttributes() != null && ((ContentPage) item).getPageInfo().getAttributes().getSignAndSignupErrorMessage() != null && !((ContentPage) item).getPageInfo().getAttributes().getSignAndSignupErrorMessage().isEmpty()) {
                            subLayoutTitle.setText(((ContentPage) item).getPageInfo().getAttributes().getSignAndSignupErrorMessage());
                        }else {
                            subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_signin_message));
                        }
                        subscribeRentLayout.setVisibility(View.GONE);
                        rentButton.setVisibility(View.GONE);

                        break;

                    case 5:
                        if (rentButtonTitle.trim().length() > 0) {
                            rentButton.setText(rentButtonTitle.trim());
                        }
                        subValLayout.setVisibility(View.VISIBLE);
                        loginLayout.setVisibility(View.GONE);
                        if (item != null && ((ContentPage) item).getPageInfo() != null && ((ContentPage) item).getPageInfo().getAttributes() != null && ((ContentPage) item).getPageInfo().getAttributes().getRentErrorMessage() != null && !((ContentPage) item).getPageInfo().getAttributes().getRentErrorMessage().isEmpty()) {
                            subLayoutTitle.setText(((ContentPage) item).getPageInfo().getAttributes().getRentErrorMessage());
                            ((ExoPlayerFragment) (((MainActivity) getActivity()).mPlayerFragment)).showError(true, ((ContentPage) item).getPageInfo().getAttributes().getRentErrorMessage());
                        }else {
                            subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_rent_message));
                        }
                        subscribeRentLayout.setVisibility(View.VISIBLE);
                        subscribeButton.setVisibility(View.GONE);
                        rentButton.setVisibility(View.VISIBLE);
                        rentButton.setBackground(getResources().getDrawable(R.drawable.us_action_background_onfocus));
                        rentButton.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 1:

                        if(item != null && item instanceof ContentPage && ((ContentPage) item).getStreamStatus() != null &&
                                !((ContentPage) item).getStreamStatus().getHasAccess() && ((ContentPage) item).getStreamStatus().getErrorCode() != null
                                && (((ContentPage) item).getStreamStatus().getErrorCode() == 402 || ((ContentPage) item).getStreamStatus().getErrorCode() == -4)){

                            if (subscribeButtonTitle.trim().length() > 0) {
                                subscribeButton.setText(subscribeButtonTitle.trim());
                            }
                            subValLayout.setVisibility(View.VISIBLE);
                            subscribeButton.setVisibility(View.VISIBLE);
                            subscribeRentLayout.setVisibility(View.VISIBLE);
                            loginLayout.setVisibility(View.GONE);
                            rentButton.setVisibility(View.GONE);
                            if (item!=null && ((ContentPage) item).getPageInfo() != null && ((ContentPage) item).getPageInfo().getAttributes() != null && ((ContentPage) item).getPageInfo().getAttributes().getSubscribeErrorMessage() != null && !((ContentPage) item).getPageInfo().getAttributes().getSubscribeErrorMessage().isEmpty()) {
                                subLayoutTitle.setText(((ContentPage) item).getPageInfo().getAttributes().getSubscribeErrorMessage());
                                ((ExoPlayerFragment)(((MainActivity) getActivity()).mPlayerFragment)).showError(true,((ContentPage) item).getPageInfo().getAttributes().getSubscribeErrorMessage());
                            }else{
                                subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_subscribe_message));
                            }
                        }else {
                            subValLayout.setVisibility(View.GONE);
                            subscribeButton.setVisibility(View.GONE);
                            loginLayout.setVisibility(View.GONE);
                            subscribeRentLayout.setVisibility(View.GONE);
                            rentButton.setVisibility(View.GONE);
                        }

                        break;
                    case 6:
                        subValLayout.setVisibility(View.VISIBLE);
                        loginLayout.setVisibility(View.GONE);

                        if (rentButtonTitle.trim().length() > 0) {
                            rentButton.setText(rentButtonTitle.trim());
                        }
                        if (subscribeButtonTitle.trim().length() > 0) {
                            subscribeButton.setText(subscribeButtonTitle.trim());
                        }
                        if (item != null && ((ContentPage) item).getPageInfo() != null && ((ContentPage) item).getPageInfo().getAttributes() != null && ((ContentPage) item).getPageInfo().getAttributes().getRentAndSubscribeErrorMessag() != null && !((ContentPage) item).getPageInfo().getAttributes().getRentAndSubscribeErrorMessag().isEmpty()) {
                            subLayoutTitle.setText(((ContentPage) item).getPageInfo().getAttributes().getRentAndSubscribeErrorMessag());
                            ((ExoPlayerFragment) (((MainActivity) getActivity()).mPlayerFragment)).showError(true, ((ContentPage) item).getPageInfo().getAttributes().getRentAndSubscribeErrorMessag());
                        }else {
                            subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_subscribe_rent_message));
                        }

                        subscribeRentLayout.setVisibility(View.VISIBLE);
                        subscribeButton.setVisibility(View.VISIBLE);
                        rentButton.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        meta_info_more_text.setVisibility(View.VISIBLE);
                        meta_info_more_layout.setVisibility(View.VISIBLE);
                        moreInfoHeaderText.setVisibility(View.GONE);
                        subValLayout.setVisibility(View.GONE);
                        subscribeButton.setVisibility(View.GONE);
                        loginLayout.setVisibility(View.GONE);
                        subscribeRentLayout.setVisibility(View.GONE);
                        rentButton.setVisibility(View.GONE);
                        break;
                    default:
                        loginLayout.setVisibility(View.GONE);
                        break;
                }

            }
            if(isLive) {
                ageRatingTxt.setVisibility(View.VISIBLE);
                isLive=false;
            }else {
                ageRatingTxt.setVisibility(View.GONE);
            }

        } else if (item instanceof OfflineDownloadData) {
            // Offline record: a download is always offered, and for a signed-in user the icon
            // reflects whether this path is stored for that user. Exceptions in this block are
            // ignored, leaving the icon as it was.
            isDownloadingProgress = false;
            OfflineDownloadData mOfflineDownloadData = (OfflineDownloadData) item;
            isExpanded = false;
            moreInfoText.setVisibility(View.INVISIBLE);
            pagePath = mOfflineDownloadData.getPath();
            path = mOfflineDownloadData.getPath();
            try {
                if (ottsdk == null)
                    ottsdk = OttSDK.getNewInstance(getActivity(), Device.MOBILE);
                String userId = "";
                User loggedUser = ottsdk.getPreferenceManager().getLoggedUser();
                if (loggedUser != null)
                    userId = loggedUser.getUserId() + "";
                isDownloadPlayAble = true;
                if (!userId.equalsIgnoreCase("")) {
                    isDownloadItem = UiUtils.checkPathExitInOfflineDownload(getActivity(), path, userId);
                    updateOfflineIcon(isDownloadItem, false, isDownloadPlayAble);
                } else {
                    updateOfflineIcon(false, false, isDownloadPlayAble);
                }
            } catch (Exception e) {
            }
            // Title, subtitle and image come from the stored record; the image is shown only when
            // a URL was stored.
            mTitleView.setText(((OfflineDownloadData) item).getTitle());
            mTitle = ((OfflineDownloadData) item).getTitle();
            mSubTitle = ((OfflineDownloadData) item).getSubTitle();
            mBackGroundImageURl = ((OfflineDownloadData) item).getImageUrl();
            mSubTitleView.setText(mSubTitle);
            mSubTitleDurationView.setVisibility(View.GONE);
            mMetaDataImage.setVisibility(View.GONE);
            metaDataImageLayout.setVisibility(View.GONE);
            if (mBackGroundImageURl != null && !mBackGroundImageURl.isEmpty()) {
                Glide.with(getActivity())
                        .load(ApiUtils.Companion.getAbsoluteImagePath(getActivity(), mBackGroundImageURl))
                        .fitCenter()
                        .into(mMetaDataImage);
                mMetaDataImage.setVisibility(View.VISIBLE);
                metaDataImageLayout.setVisibility(View.VISIBLE);
            } else {
                mMetaDataImage.setVisibility(View.GONE);
                metaDataImageLayout.setVisibility(View.GONE);
            }

            // When online, the live page for the stored path is fetched to restore the favourite
            // control and any subscription prompt, and kept in offlineContentItem for the
            // favourite methods. A failed fetch only logs, and an answer after detach is dropped.
            if (UiUtils.isNetworkConnected(getActivity())) {
                ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getPageContent(((OfflineDownloadData) item).getPath(), new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error errorMessage) {
                        Log.e("TAG", "error: " + errorMessage.getMessage());
                    }

                    @Override
                    public void onSuccess(ContentPage response) {
                        if (getActivity() == null)
                            return;
                        offlineContentItem = response;
                        List<PageData> arrays = response.getPageData();
                        Content content = null;
                        for (int i = 0; i < arrays.size(); i++) {
                            if (arrays.get(i).getPaneType().equalsIgnoreCase("content")) {
                                content = arrays.get(i).getContent();
                                break;
                            }
                        }
                        boolean checkSubscribe = false;

                        if (response.getPageButtons() != null) {
                            watchlist_layout.setVisibility(View.GONE);
                            if (response.getPageButtons().getShowFavouriteButton()) {
                                mFavouriteImage.setImageResource(response.getPageButtons().getIsFavourite() ? R.drawable.heart_selected : R.drawable.heart);
                                watchlist_text.setText(response.getPageButtons().getIsFavourite() ?
                                        requireContext().getResources().getString(R.string.favourited) : requireContext().getResources().getString(R.string.favourite));
                                watchlist_layout.setVisibility(View.VISIBLE);

                                // In this branch divider1 follows sharing, whose flag still holds
                                // the value from the last content page shown.
                                if (isShareOptionAvailable) {
                                    metadata_icon_divider1.setVisibility(View.VISIBLE);
                                } else {
                                    metadata_icon_divider1.setVisibility(View.GONE);
                                }
                            }

                        }
                        if (content != null && content.getDataRows() != null) {
                            for (int j = 0; j < content.getDataRows().size(); j++) {
                                if (content.getDataRows().get(j).getElements() != null) {
                                    for (int k = 0; k < content.getDataRows().get(j).getElements().size(); k++) {

                                        if (content.getDataRows().get(j).getRowDataType().equalsIgnoreCase("button")) {
                                            // A subscribe element prompts only when the live
                                            // stream status denies access with error code 402 or
                                            // -4, and MainActivity is told a subscription is
                                            // needed. The break leaves only this row's element
                                            // loop.
                                            if (content.getDataRows().get(j).getElements().get(k).getElementSubtype().equalsIgnoreCase("subscribe")) {
                                                checkSubscribe = true;
                                                FragmentActivity activity = getActivity();

                                                if(response != null && ((ContentPage) response).getStreamStatus() != null &&
                                                        !((ContentPage) response).getStreamStatus().getHasAccess() && ((ContentPage) response).getStreamStatus().getErrorCode() != null
                                                        && (((ContentPage) response).getStreamStatus().getErrorCode() == 402 || ((ContentPage) response).getStreamStatus().getErrorCode() == -4)){
                                                    if (activity != null) {
                                                        ((MainActivity) activity).offlineSubscriptionRequired(getActivity().getResources().getString(R.string.player_subscribe_message));
                                                    }
                                                    subValLayout.setVisibility(View.VISIBLE);
                                                    subscribeLyaout.setVisibility(View.VISIBLE);
                                                    loginLayout.setVisibility(View.GONE);
                                                    subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_subscribe_message));
                                                } else {
                                                    subValLayout.setVisibility(View.GONE);
                                                    subscribeLyaout.setVisibility(View.GONE);
                                                    loginLayout.setVisibility(View.GONE);
                                                }
                                                break;
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        if (!checkSubscribe && response.getPageButtons() != null) {
                            // This runs only when no subscribe button was found and the
                            // fetched page has pageButtons.
                            Downloadable downloadable = response.getPageButtons().getDownloadable();
                            if (downloadable != null)
                                downloadPlayAbleMessage = downloadable.getMessage();
                            // A download message starting with "You need subscription" raises the
                            // same prompt, handing the server message to MainActivity while the
                            // panel shows the resource text.
                            if (downloadPlayAbleMessage != null && !downloadPlayAbleMessage.equalsIgnoreCase("")
                                    && downloadPlayAbleMessage.startsWith("You need subscription")) {
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    ((MainActivity) activity).offlineSubscriptionRequired(downloadPlayAbleMessage);
                                }
                                subValLayout.setVisibility(View.VISIBLE);
                                subscribeLyaout.setVisibility(View.VISIBLE);
                                loginLayout.setVisibility(View.GONE);
                                subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_subscribe_message));
                            }
                        }

                    }
                });

            }
        }

        // These prompts read the buttons as left on screen. The content branch has just set them;
        // the offline branch does not touch these views before this point, and its fetch answers
        // later. Rent and subscribe together open the dialog with both buttons, otherwise with the
        // one that is visible.
        if (loginLayout != null && loginLayout.getVisibility() == View.VISIBLE) {
            showSigninSignupPopup();

        }
        if (rentButton != null && rentButton.getVisibility() == View.VISIBLE && subscribeButton != null && subscribeButton.getVisibility() == View.VISIBLE) {
            showRentSubscribePopup(true, true);

        } else if (subscribeButton != null && subscribeButton.getVisibility() == View.VISIBLE) {
            showRentSubscribePopup(false, true);

        } else if (rentButton != null && rentButton.getVisibility() == View.VISIBLE) {
            showRentSubscribePopup(true, false);

        }

    }


    /**
     * Moves the bar only while a download is marked running, using the list entry whose path
     * matches path ignoring case. Example: a percentage of "42,7" becomes 42.7 and the bar is set
     * to 42.
     */
    public void updateOfflineDownloadProgress() {
        if (getActivity() == null) {
            return;
        }
        if (isDownloadingProgress) {
            OfflineDownloadData infoModel = null;
            int size = offlineDownloadDataList.size();
            for (int i = 0; i < size; i++) {
                if (offlineDownloadDataList.get(i).getPath().equalsIgnoreCase(path)) {
                    infoModel = offlineDownloadDataList.get(i);
                    break;
                }
            }
            if (infoModel != null && infoModel.getDownloadedPercentage() != null) {
                // Like updateOfflineList, this parse changes a comma into a point and ignores
                // bad numbers.
                if (download_progress != null) {
                    try {
                        download_progress.setProgress((int) Double.parseDouble(infoModel.getDownloadedPercentage().replace(",", ".")));
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
    }

    /**
     * Update Offline download icon
     *
     * @param isDownloaded
     * @param isDownloadingInProgress
     */
    public void updateOfflineIcon(boolean isDownloaded, boolean isDownloadingInProgress, boolean isdownloadPlayAbleOffer) {
        // Runs on the UI thread so it can be called from any thread. Each call first hides the bar
        // and cancels a queued poll, then sets both download flags with the icon and label for one
        // of four states: not offered, downloaded, in progress with the bar shown and the next
        // poll in 1.5 s, or ready to download. A detached fragment is ignored.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                download_progress.setVisibility(View.GONE);
                if (progressHandler != null)
                    progressHandler.removeCallbacks(progressRunnable);
                if (isdownloadPlayAbleOffer) {
                    if (isDownloaded) {
                        isDownloadingProgress = false;
                        isDownloadItem = true;
                        mOfflineDownloadImage.setImageResource(R.drawable.ic_downloded);
                        download_text.setText(getActivity().getResources().getString(R.string.downloaded));
                    } else if (isDownloadingInProgress) {
                        isDownloadingProgress = true;
                        isDownloadItem = false;
                        mOfflineDownloadImage.setImageResource(R.drawable.download_icon);
                        download_progress.setVisibility(View.VISIBLE);
                        if (progressHandler != null)
                            progressHandler.postDelayed(progressRunnable, 1500);
                        download_text.setText(getActivity().getResources().getString(R.string.downloading));

                    } else {
                        isDownloadingProgress = false;
                        isDownloadItem = false;
                        mOfflineDownloadImage.setImageResource(R.drawable.ic_offline_donwload);
                        download_text.setText(getActivity().getResources().getString(R.string.download));
                    }
                } else {
                    isDownloadingProgress = false;
                    isDownloadItem = false;
                    mOfflineDownloadImage.setImageResource(R.drawable.ic_offline_not_support);
                    download_text.setText(getActivity().getResources().getString(R.string.download_not_support));

                }
            }
        });
    }

    /**
     * bannerAdUnit keeps the last banner id read, mBannerAdView the banner now in the container,
     * and adUrlResponse the ad configuration prepareAds reads.
     */
    private String bannerAdUnit = "";
    private AdManagerAdView mBannerAdView;
    private AdUrlResponse adUrlResponse;

    @Override
    public void onItemClicked(Object item, int position) {

    }

    @Override
    public void onHeaderClicked(Object item) {

    }

    /**
     * Set by prepareShareData for the last content page; read when laying out the icon dividers.
     */
    private boolean isShareOptionAvailable = false;

    @Override
    public void onItemClicked(Object item, int position, ImageView view) {

    }

    @Override
    public void onActionItemClicked(Object item, int position, View view, int play) {

    }

    /**
     * Copy of the download list last passed to updateOfflineList; the download limit and the
     * progress lookup read it.
     */
    private ArrayList<OfflineDownloadData> offlineDownloadDataList = new ArrayList<>();

    /**
     * Update offline download list
     *
     * @param offlineDownloadDataList
     */
    public void updateOfflineList(List<OfflineDownloadData> offlineDownloadDataList) {
        // Copies the entries into this fragment's own list, so later changes to the caller's list
        // do not show here. The entry for path decides the state: in progress updates the bar, the
        // icon and a single queued poll 1.5 s later; finished marks the item downloaded; no entry
        // or no progress flag marks it not downloaded and frees path in mPathList for a new start.
        this.offlineDownloadDataList.clear();
        this.offlineDownloadDataList.addAll(offlineDownloadDataList);
        int size = this.offlineDownloadDataList.size();
        OfflineDownloadData infoModel = null;
        for (int i = 0; i < size; i++) {
            if (this.offlineDownloadDataList.get(i).getPath().equalsIgnoreCase(path)) {
                infoModel = this.offlineDownloadDataList.get(i);

                break;
            }
        }
        if (infoModel != null && (infoModel.getDownloadInProgress() != null)) {
            if (infoModel.getDownloadInProgress()) {
                if (infoModel.getDownloadedPercentage() != null && download_progress != null) {
                    try {
                        String percent = infoModel.getDownloadedPercentage();
                        if (percent.contains(","))
                            percent = percent.replace(",", ".");
                        double v = Double.parseDouble(percent);
                        download_progress.setProgress((int) v);
                    } catch (NumberFormatException e) {
                    }
                }
                isDownloadItem = false;
                updateOfflineIcon(false, true, isDownloadPlayAble);
                if (progressHandler != null) {
                    // Removing before posting keeps one queued poll, so each list update pushes
                    // the next check 1.5 s out instead of adding another.
                    progressHandler.removeCallbacks(progressRunnable);
                    progressHandler.postDelayed(progressRunnable, 1500);
                }
            } else {
                isDownloadItem = true;
                updateOfflineIcon(true, false, isDownloadPlayAble);
            }


        } else {
            isDownloadItem = false;
            updateOfflineIcon(false, false, isDownloadPlayAble);
            mPathList.remove(path);
        }
    }

    /**
     * Cuts the text after the given line count and appends the expand/collapse link
     */
    private void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
        // Text of three lines or fewer is left as is with no toggle link. maxLine 0 cuts after the
        // first line, a positive maxLine no larger than the line count cuts after that line, and
        // any other value keeps the full text with the label appended.
        if (tv.getLineCount() <= 3) {
            return;
        }
        if (maxLine == 0) {
            int lineEndIndex = tv.getLayout().getLineEnd(0);
            // The cut leaves room for the label plus seven characters. Example: a 9-character
            // label and a cut line ending at index 180 give 180 - (9 + 1 + 6) = 164, so the first
            // 164 characters are kept before the ellipsis and label. A result of zero or less, or
            // past the end of the text, keeps the whole text.
            int endIndex = lineEndIndex - (expandText.length() + 1 + 6);
            if (endIndex <= 0 || endIndex > tv.getText().length())
                endIndex = tv.getText().length();
            String text = tv.getText().subSequence(0, endIndex) + "... " + expandText;
            tv.setText(text);
            // LinkMovementMethod lets the click span receive taps. The text is then read back
            // through Html.fromHtml, so line breaks collapse to spaces and markup-like text is
            // interpreted, before the label span is added.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(addClickablePartTextViewResizable(OTTApplication.context, Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText, viewMore), TextView.BufferType.SPANNABLE);
        } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
            int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
            // Same arithmetic as the first-line case, measured at the end of line maxLine.
            int endIndex = lineEndIndex - (expandText.length() + 1 + 6);
            if (endIndex <= 0 || endIndex > tv.getText().length())
                endIndex = tv.getText().length();
            String text = tv.getText().subSequence(0, endIndex) + "...  " + expandText;
            tv.setText(text);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(addClickablePartTextViewResizable(OTTApplication.context, Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText, viewMore), TextView.BufferType.SPANNABLE);
        } else {
            // Expanded form: the text up to the last line end, or the whole text when that index
            // is out of range, then a space and the collapse label.
            int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
            int endIndex = lineEndIndex > 0 && lineEndIndex <= tv.getText().length() ? lineEndIndex : tv.getText().length();
            String text = tv.getText().subSequence(0, endIndex) + " " + expandText;
            tv.setText(text);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(addClickablePartTextViewResizable(OTTApplication.context, Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText, viewMore), TextView.BufferType.SPANNABLE);
        }
    }

    public void updateSubscriptionLayout(Object item) {

    }
}

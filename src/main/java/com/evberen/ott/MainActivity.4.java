package com.evberen.ott;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.material.appbar.AppBarLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.DateHelper;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.UserSubscriptionOffer;
import java.util.List;
import org.json.JSONObject;

@SuppressWarnings({"deprecation", "rawtypes", "unchecked"})
public class MainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost, View.OnClickListener,
        SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener,
        InAppNotificationButtonListener, InAppNotificationListener, CTInboxListener, InboxMessageButtonListener {

    public List<Menu> mMenuList;
    public AppBarLayout appBarLayout;
    private RelativeLayout mbottomLayout;
    private Context mContext;
    private TextView tv_profile, toolbar_title;
    private LinearLayoutCompat detailInfoRelativeLayout;
    private CastSession mCastSession;
    private int dimen_110dp;

    private void createDetailInfoDataRows(List<Content.DataRow> dataRowList, boolean isProduct) {
        // Clearing first keeps repeated calls from stacking rows; rows are later added at index i,
        // which relies on the container starting empty.
        detailInfoRelativeLayout.removeAllViews();
        // One horizontal wrapper holds the pgrating row above the imdb row. The three layouts are
        // shared across all data rows of a call, so a view tree can be moved from one row to
        // another when both subtypes appear in different rows.
        LinearLayout titleImdbLayout = new LinearLayout(this);
        titleImdbLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleImdbLayout.setGravity(Gravity.CENTER);
        LinearLayout titleImdbLayoutUpper = new LinearLayout(this);
        titleImdbLayoutUpper.setOrientation(LinearLayout.HORIZONTAL);
        titleImdbLayoutUpper.setGravity(Gravity.CENTER);
        LinearLayout titleImdbLayoutBottom = new LinearLayout(this);
        titleImdbLayoutBottom.setOrientation(LinearLayout.HORIZONTAL);
        titleImdbLayoutBottom.setGravity(Gravity.CENTER);
        // Iteration runs one past dataRowList.size(): index 0 is the title row and index i maps to
        // dataRowList.get(i - 1). An empty list still yields the title row alone, and a null list
        // throws before any view is added beyond the cleared container.
        for (int i = 0; i < dataRowList.size() + 1; i++) {
            LinearLayoutCompat llDetailsInfo = new LinearLayoutCompat(this);
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            llDetailsInfo.setLayoutParams(params);
            llDetailsInfo.setGravity(Gravity.CENTER);
            int position = 0;
            if (i == 0) {
                TextView titleView = getDetailsTitleLayout(isProduct);
                llDetailsInfo.addView(titleView);

                detailInfoRelativeLayout.addView(llDetailsInfo, i);

            } else {
                // Elements with a null type or subtype throw a NullPointerException in the checks
                // below, since equalsIgnoreCase is called on the returned value.
                List<Content.Elements> elementsList = dataRowList.get(i - 1).getElements();
                position = 0;
                for (int elementPosition = 0; elementPosition < elementsList.size(); elementPosition++) {
                    Content.Elements elements = elementsList.get(elementPosition);
                    // Subtypes excluded here either get their own layout below or are not shown in
                    // this header at all; a text element with any other subtype becomes a plain
                    // centered label.
                    if (elements.getElementType().equalsIgnoreCase("text") &&
                            !elements.getElementSubtype().equalsIgnoreCase("title") &&
                            !elements.getElementSubtype().equalsIgnoreCase("rentalinfo") &&
                            !elements.getElementSubtype().equalsIgnoreCase("cast") &&
                            !elements.getElementSubtype().equalsIgnoreCase("crew") &&
                            !elements.getElementSubtype().equalsIgnoreCase("languageDisplayText") &&
                            !elements.getElementSubtype().equalsIgnoreCase("pgrating") &&
                            !elements.getElementSubtype().equalsIgnoreCase("imdb") &&
                            !elements.getElementSubtype().equalsIgnoreCase("availableIn")) {
                        TextView customTextView = new TextView(this);
                        customTextView.setClickable(elements.getIsClickable());
                        if (elements.getElementSubtype().equalsIgnoreCase("expiryInfo")
                        ) {
                            // expiryInfo data is expected as two parts joined by "@", for example
                            // "Expires in@2 days" shows "Expires in" in red and "2 days" in white.
                            // Any other count of parts shows the whole string in red.
                            String[] dynItems = elements.getData().split("@");
                            if (dynItems.length == 2) {
                                customTextView.setText(Html.fromHtml("<font color=red>" + dynItems[0] + "</font> <font color=white>" + dynItems[1] + "</font>"));
                            } else {
                                customTextView.setText(elements.getData());
                                customTextView.setTextColor(ContextCompat.getColor(this, R.color.red));
                            }
                        } else {
                            // The search and replacement strings are the same, so this leaves the
                            // text unchanged.
                            customTextView.setText(elements.getData().replace("|", "|"));
                            customTextView.setTextColor(ContextCompat.getColor(this, isProduct ? R.color.details_header_movietext_color : R.color.details_header_othertext_color));
                        }
                        customTextView.setTypeface(ResourcesCompat.getFont(this, R.font.poppins_regular));
                        if (elements.getElementSubtype().equalsIgnoreCase("expiryInfo")) {
                            customTextView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.textsize_14sp));
                        } else {
                            customTextView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.textsize_12sp));
                        }
                        customTextView.setMaxLines(5);
                        customTextView.setGravity(Gravity.CENTER);
                        customTextView.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0);
                        // position counts the views added to this row so far, so each new view
                        // goes after the previous ones in element order.
                        llDetailsInfo.addView(customTextView, position);
                        position++;
                    } else {

                        if (elements.getElementType().equalsIgnoreCase("text") &&
                                (elements.getElementSubtype().equalsIgnoreCase("imdb") ||
                                        elements.getElementSubtype().equalsIgnoreCase("pgrating"))) {
                            // A row holding imdb or pgrating stacks its children vertically, so
                            // the rating wrapper sits on its own line rather than beside the other
                            // labels.
                            llDetailsInfo.setOrientation(LinearLayout.VERTICAL);
                            if (elements.getElementSubtype().equalsIgnoreCase("pgrating")) {
                                TextView pgRatingView = new TextView(this);
                                pgRatingView.setText("  " + elements.getData() + "  ");
                                pgRatingView.setClickable(elements.getIsClickable());
                                pgRatingView.setTextColor(ContextCompat.getColor(this, R.color.details_header_othertext_color));
                                pgRatingView.setTypeface(ResourcesCompat.getFont(pgRatingView.getContext(), R.font.poppins_regular));
                                pgRatingView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.text_size_9));
                                pgRatingView.setPadding(
                                        UiUtils.getDimension(getResources(), R.dimen.text_size_8),
                                        UiUtils.getDimension(getResources(), R.dimen.card_radius),
                                        UiUtils.getDimension(getResources(), R.dimen.text_size_8),
                                        UiUtils.getDimension(getResources(), R.dimen.or_image_height));
                                pgRatingView.setBackground(getResources().getDrawable(R.drawable.background_age_rating_details));
                                pgRatingView.setGravity(Gravity.CENTER);

                                titleImdbLayoutUpper.addView(pgRatingView);
                                // If the wrapper already holds the imdb row, it is rebuilt as
                                // upper-then-bottom so pgrating always appears above imdb
                                // whichever arrives first. It is then re-added at position - 1,
                                // the slot it held before.
                                if (titleImdbLayout.getChildCount() != 0 && titleImdbLayout.getChildCount() > 0) {
                                    titleImdbLayout.removeView(titleImdbLayoutBottom);
                                    llDetailsInfo.removeView(titleImdbLayout);
                                    titleImdbLayout.addView(titleImdbLayoutUpper);
                                    titleImdbLayout.addView(titleImdbLayoutBottom);
                                    llDetailsInfo.addView(titleImdbLayout, position - 1);
                                } else {
                                    titleImdbLayout.addView(titleImdbLayoutUpper);
                                    llDetailsInfo.addView(titleImdbLayout, position);
                                }
                                // Advances past the wrapper. The imdb branch does not advance
                                // position when the wrapper already existed, so the pair occupies
                                // a single slot.
                                position++;
                            }
                            if (elements.getElementSubtype().equalsIgnoreCase("imdb")) {
                                TextView pipeView = new TextView(this);
                                pipeView.setText("|");
                                pipeView.setClickable(elements.getIsClickable());
                                pipeView.setTextColor(ContextCompat.getColor(this, isProduct ? R.color.details_header_movietext_color : R.color.details_header_othertext_color));
                                pipeView.setTypeface(ResourcesCompat.getFont(pipeView.getContext(), R.font.poppins_regular));
                                pipeView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.textsize_12sp));
                                pipeView.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0);
                                pipeView.setGravity(Gravity.CENTER);
                                titleImdbLayoutBottom.addView(pipeView);

                                ImageView imdbImageView = new ImageView(this);
                                imdbImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_imdb));
                                titleImdbLayoutBottom.addView(imdbImageView);

                                TextView imdbNumberView = new TextView(this);
                                imdbNumberView.setText(elements.getData());
                                imdbNumberView.setClickable(elements.getIsClickable());
                                imdbNumberView.setTextColor(ContextCompat.getColor(this, isProduct ? R.color.details_header_movietext_color : R.color.details_header_othertext_color));
                                imdbNumberView.setTypeface(ResourcesCompat.getFont(imdbNumberView.getContext(), R.font.poppins_regular));
                                imdbNumberView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.textsize_12sp));
                                imdbNumberView.setPadding(
                                        UiUtils.getDimension(getResources(), R.dimen.detail_paddingLeft),
                                        UiUtils.getDimension(getResources(), R.dimen.text_size_6),
                                        0,
                                        0);
                                imdbNumberView.setGravity(Gravity.CENTER);
                                titleImdbLayoutBottom.addView(imdbNumberView);
                                // Same reordering as the pgrating case: upper is removed and
                                // re-added before bottom so the order stays pgrating then imdb.
                                if (titleImdbLayout.getChildCount() != 0 && titleImdbLayout.getChildCount() > 0) {
                                    titleImdbLayout.removeView(titleImdbLayoutUpper);
                                    llDetailsInfo.removeView(titleImdbLayout);
                                    titleImdbLayout.addView(titleImdbLayoutUpper);
                                    titleImdbLayout.addView(titleImdbLayoutBottom);
                                    llDetailsInfo.addView(titleImdbLayout, position - 1);
                                } else {
                                    titleImdbLayout.addView(titleImdbLayoutBottom);
                                    llDetailsInfo.addView(titleImdbLayout, position);
                                }
                            } else {
                                // the pg rating has already advanced the position
                                continue;
                            }
                        } else if (elements.getElementType().equalsIgnoreCase("marker")) {
                            if (elements.getElementSubtype().equalsIgnoreCase("rating")) {
                                TextView ratingView = new TextView(this);
                                ratingView.setText(elements.getData());
                                ratingView.setClickable(elements.getIsClickable());
                                ratingView.setTextColor(ContextCompat.getColor(this, isProduct ? R.color.details_header_movietext_color : R.color.details_header_othertext_color));
                                ratingView.setTypeface(ResourcesCompat.getFont(ratingView.getContext(), R.font.poppins_bold));
                                ratingView.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0);
                                ratingView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rating_star, 0, 0, 0);
                                ratingView.setCompoundDrawablePadding(10);
                                ratingView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.detail_rating_size));
                                ratingView.setGravity(Gravity.CENTER);
                                llDetailsInfo.addView(ratingView, position);
                            } else if (elements.getElementSubtype().equalsIgnoreCase("duration")) {
                                TextView durationView = new TextView(this);
                                durationView.setText(elements.getData());
                                durationView.setClickable(elements.getIsClickable());
                                durationView.setTextColor(ContextCompat.getColor(this, isProduct ? R.color.details_header_movietext_color : R.color.details_header_othertext_color));
                                durationView.setTypeface(ResourcesCompat.getFont(durationView.getContext(), R.font.poppins_bold));
                                durationView.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0);
                                durationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clock, 0, 0, 0);
                                durationView.setCompoundDrawablePadding(10);
                                durationView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.detail_subtitle_size));
                                durationView.setGravity(Gravity.CENTER);
                                llDetailsInfo.addView(durationView, position);
                            } else if (elements.getElementSubtype().equalsIgnoreCase("hd")) {
                                ImageView hdIcon = new ImageView(this);
                                hdIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.hd_icon));
                                hdIcon.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, 0, 0);
                                llDetailsInfo.addView(hdIcon, position);
                            } else if (elements.getElementSubtype().equalsIgnoreCase("cc")) {
                                ImageView ccIcon = new ImageView(this);
                                ccIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cc_icon));
                                ccIcon.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, 0, 0);
                                llDetailsInfo.addView(ccIcon, position);

                            } else {
                                // Unknown marker subtypes add nothing, so position must not
                                // advance.
                                continue;
                            }
                        } else {
                            if (elements.getElementSubtype().equalsIgnoreCase("pgrating")) {
                                TextView pgRatingView = new TextView(this);
                                pgRatingView.setText(elements.getData());
                                pgRatingView.setClickable(false);
                                pgRatingView.setTextColor(ContextCompat.getColor(this, isProduct ? R.color.roller_poster_title_color : R.color.details_header_othertext_color));
                                pgRatingView.setTypeface(ResourcesCompat.getFont(pgRatingView.getContext(), R.font.lato_regular));
                                pgRatingView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.text_size_11));
                                pgRatingView.setCompoundDrawablePadding(10);
                                pgRatingView.setGravity(Gravity.CENTER);
                                pgRatingView.setPadding(UiUtils.getDimension(getResources(), R.dimen.margin_default_6), 0, UiUtils.getDimension(getResources(), R.dimen.margin_default_6), 0);
                                pgRatingView.setBackground(getResources().getDrawable(R.drawable.background_age_rating));
                                llDetailsInfo.addView(pgRatingView, position);
                                position++;
                            }
                            // This pgrating branch advances position itself, and any other element
                            // reaching here adds no view, so the shared increment below is skipped
                            // in both cases.
                            continue;
                        }
                        // Reached only after an imdb wrapper or a marker view was added.
                        position++;
                    }
                }
                // Inserted at index i so the rows keep the same order as dataRowList, following
                // the title row at index 0.
                detailInfoRelativeLayout.addView(llDetailsInfo, i);
            }
        }
    }

    private void expandToolbar(boolean expand, boolean animate) {
        // The animate argument is ignored; expansion always happens without animation.
        appBarLayout.setExpanded(expand, false);
    }

    private void fetchUserSubscriptionOffer() {
        OttSDK ottSDK = OttSDK.getInstance();
        // If either the SDK instance or its user manager is null, nothing is requested and no
        // progress bar is shown.
        if (ottSDK != null) {
            UserManager userManager = ottSDK.getUserManager();
            if (userManager != null) {
                // Both callbacks hide the progress bar, so it never stays up after a response. The
                // dialog opens only for a non-null offer.
                showProgressBar();
                userManager.getUserSubscriptionOffer(new UserManager.UserCallback<UserSubscriptionOffer>() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        hideProgressBar();
                    }

                    @Override
                    public void onSuccess(UserSubscriptionOffer t) {
                        hideProgressBar();
                        if (t != null) {
                            showUserSubscriptionOfferDialog(t);
                        }
                    }
                });
            }
        }
    }

    private void generateProfileTV(String name) {

        String profileName = "";
        // A null or blank name clears the label. Otherwise the label shows up to two initials, for
        // example "John Ronald Smith" gives "JR" and "Anna" gives "A".
        if (name != null && name.trim().length() >= 1) {
            if (name.contains(" ")) {
                String[] profileWordsList = name.split(" ");
                if (profileWordsList.length > 0) {
                    for (int nameCount = 0; nameCount < profileWordsList.length; nameCount++) {
                        // Empty pieces come from repeated spaces, such as "A  B", and are skipped
                        // so they do not stop an initial being taken.
                        if (profileWordsList[nameCount].length() > 0)
                            profileName = profileName + profileWordsList[nameCount].charAt(0);
                        if (profileName.length() == 2)
                            break;
                    }
                }
                tv_profile.setText(profileName);
            } else {
                // A single word takes its first character as-is. A name with leading spaces but no
                // inner space cannot reach here because it contains a space.
                tv_profile.setText("" + name.charAt(0));
            }
        } else {
            tv_profile.setText("");
        }
    }

    private void getConfigurationData() {
        ApiUtils.Companion.getUtilApplicationManager(mContext).getConfigurationData(null, new AppManager.AppManagerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Success and failure both restart the activity and lift the background
                // restriction, so the screen recovers even when the configuration fetch fails. The
                // isFinishing check avoids restarting a screen that is already closing.
                if (null != MainActivity.this && !MainActivity.this.isFinishing()) {
                    restartActivity();
                    restrictBackgroundActions(false);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (null != MainActivity.this && !MainActivity.this.isFinishing()) {
                    restartActivity();
                    restrictBackgroundActions(false);
                }
            }
        });
    }

    private TextView getDetailsTitleLayout(boolean isProduct) {
        TextView customTextView = new TextView(this);
        // The title text is copied from the toolbar at call time, so the toolbar title must
        // already be set before the detail rows are built.
        customTextView.setText(toolbar_title.getText());
        customTextView.setTextColor(ContextCompat.getColor(this, R.color.details_header_othertext_color));
        customTextView.setTypeface(ResourcesCompat.getFont(this, R.font.poppins_regular));
        customTextView.setGravity(Gravity.CENTER);
        customTextView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.textsize_20sp));
        return customTextView;
    }

    private void getLocalCurrentTime() {
        ApiUtils.Companion.getUtilMediaCatalogManager(mContext).getCurrenEpochTime(new MediaCatalogManager.MediaCatalogCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (null != MainActivity.this && !MainActivity.this.isFinishing()) {
                    // The server epoch time is stored only while the activity is alive; a failure
                    // leaves the previously stored time unchanged.
                    DateHelper.getInstance().setCurrentLocalTime(response);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }
        });
    }

    // Returns position - 1 if a "search" menu entry comes before the given position, otherwise 0
    // rather than position itself. For example, with search at index 1, position 3 gives 2, while
    // with no search entry, position 3 gives 0.
    private int getMenuTabPosition(int position) {
        int temp = 0;
        for (int i = 0; i < position; i++) {
            if (mMenuList.get(i).getCode().equalsIgnoreCase("search")) {
                temp = position - 1;
                break;
            }
        }
        return temp;
    }

    private RemoteMediaClient.Callback getRemoteMediaCallBack() {
        RemoteMediaClient.Callback mediaClient = new RemoteMediaClient.Callback() {

            @Override
            public void onMetadataUpdated() {
                // The cast player is updated on every metadata change, before the session is
                // checked, so it runs even with no session.
                updateCastPlayer(false);

                if (mCastSession != null) {
                    CustomLog.e("Chromecast", "onMetadataUpdated" + mCastSession.isConnected());
                    if (mCastSession.isConnected()) {
                        // The bottom bar tracks the connection state: it is visible while a
                        // session is connected and hidden otherwise.
                        mbottomLayout.setVisibility(View.VISIBLE);
                        if (mCastSession.getRemoteMediaClient() != null) {
                            CustomLog.e("Chromecast", "onMetadataUpdated content is playing" + mCastSession.isConnected());
                            updateUI(dimen_110dp);
                        }
                    } else {
                        mbottomLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPreloadStatusUpdated() {
                super.onPreloadStatusUpdated();
            }

            @Override
            public void onQueueStatusUpdated() {
                super.onQueueStatusUpdated();
            }

            @Override
            public void onSendingRemoteMediaRequest() {
                super.onSendingRemoteMediaRequest();
            }

            @Override
            public void onStatusUpdated() {
                super.onStatusUpdated();
                if (mCastSession != null && mCastSession.getRemoteMediaClient() != null) {
                    RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();

                    MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
                    // Player states 0 and 1 are checked together. Only an error or interrupted
                    // idle reason clears the cast loading indicator; a plain finish or a missing
                    // reason leaves it as it is.
                    if (mediaStatus != null && (mediaStatus.getPlayerState() == 1 || mediaStatus.getPlayerState() == 0)) {
                        if (mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_NONE) {
                            CustomLog.e("mediaStatus", "IDLE_REASON_NONE");

                        } else if (mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_ERROR || mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_INTERRUPTED) {
                            CustomLog.e("mediaStatus", " Error or interrupted");
                            showChromecastLoading(false);
                        }
                    }
                }
            }
        };
        return mediaClient;
    }

    private void goToDialScreen() {
        Configs configData = ApiUtils.Companion.getUtilApplicationConfigs(mContext);
        // Nothing happens when configs or the calling number are absent.
        if (null != configData && null != configData.getCallingNumber()) {
            String number = configData.getCallingNumber();
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call, so no call permission is needed.
            Intent i = new Intent(Intent.ACTION_DIAL);
            try {
                i.setData(Uri.parse("tel:" + number));
                startActivity(i);
            } catch (ActivityNotFoundException activityException) {
            }
        }
    }
}

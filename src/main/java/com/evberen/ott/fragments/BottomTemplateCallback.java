/*
 * Turns a media-catalog response into the contents of an action bottom sheet, writing straight
 * into views and fields owned by the ActionBottomSheetDialogFragment. On failure it shows the
 * error text and hides the progress bar. On success it stores the response data on the fragment
 * and resets the rating and cast views. It then walks every row of the first template in
 * bottomTemplates, keeping only elements whose display condition resolves to "true" against the
 * response JSON. "content" rows fill text, images and the favourite and share controls, while
 * "button" rows create buttons inserted by a running index. After the walk, flags gathered during
 * it decide the final visibility of the favourite, share, divider, subtitle and button areas.
 */
package com.evberen.ott.fragments;

import android.content.res.Resources;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.GlobalMethods;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.utils.OttLog;

import org.json.JSONObject;

/**
 * Catalog callback for one bottom-sheet request. The constructor only stores the views and values
 * it is given, and the callbacks read them later. The fragment supplies the shared state: the data
 * model, the favourite flag, the rating and cast views, and the helper methods that build buttons
 * and run actions.
 */
class BottomTemplateCallback implements MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo> {
    final ActionBottomSheetDialogFragment fragment;
    /**
     * Only slot 0 is used. onSuccess fills it when it is null, and because the array itself is
     * shared, the created manager is seen by every holder of the same array.
     */
    final MediaCatalogManager[] mediaManagers;
    final LinearLayout buttonsHorizontalLayout;
    /**
     * Slot 0 provides the rows and elements that drive the whole layout. It is also handed to
     * startMediaFromDataAPI when a resume or restart button is clicked.
     */
    final BottomTemplate[] bottomTemplates;
    final ImageView partnerIcon;
    final ImageView iconImageView;
    final TextView alertMessage;
    final TextView alertSubTitle;
    final TextView alertSubTitle1;
    final TextView alertSubTitle2;
    final TextView alertMinsDesc;
    final TextView alertSubMessage;
    final ImageView addToFavIcon;
    final TextView addToFavText;
    final LinearLayout addToFavLayout;
    final LinearLayout buttonsHorizontalSubLayout;
    final LinearLayout upgradeVerticalLayout;
    final LinearLayout radioGroupVerticalLayout;
    final LinearLayout bottomHorizontalLayout;
    final ProgressBar progressBar;
    final AppCompatTextView errorTitle;
    final LinearLayout shareVideoLayout;
    final ImageView shareVideoIcon;
    final TextView shareVideoText;
    final View favShareDivider;
    /**
     * Passed unchanged to fromDataAPI and doCurrentButtonAction; this class never reads it itself.
     */
    final String targetPath;
    /**
     * Forwarded unchanged to fromDataAPI and doCurrentButtonAction.
     */
    final String keyCode;
    /**
     * Only forwarded to fromDataAPI.
     */
    final String navigationFragment;

    /**
     * Stores each argument as given, with no null checks; later code null-checks only some of
     * these views.
     */
    BottomTemplateCallback(ActionBottomSheetDialogFragment fragment, MediaCatalogManager[] mediaManagers, LinearLayout buttonsHorizontalLayout, BottomTemplate[] bottomTemplates, ImageView partnerIcon, ImageView iconImageView, TextView alertMessage, TextView alertSubTitle, TextView alertSubTitle1, TextView alertSubTitle2, TextView alertMinsDesc, TextView alertSubMessage, ImageView addToFavIcon, TextView addToFavText, LinearLayout addToFavLayout, LinearLayout buttonsHorizontalSubLayout, LinearLayout upgradeVerticalLayout, LinearLayout radioGroupVerticalLayout, LinearLayout bottomHorizontalLayout, ProgressBar progressBar, AppCompatTextView errorTitle, LinearLayout shareVideoLayout, ImageView shareVideoIcon, TextView shareVideoText, View favShareDivider, String targetPath, String keyCode, String navigationFragment) {
        this.fragment = fragment;
        this.mediaManagers = mediaManagers;
        this.buttonsHorizontalLayout = buttonsHorizontalLayout;
        this.bottomTemplates = bottomTemplates;
        this.partnerIcon = partnerIcon;
        this.iconImageView = iconImageView;
        this.alertMessage = alertMessage;
        this.alertSubTitle = alertSubTitle;
        this.alertSubTitle1 = alertSubTitle1;
        this.alertSubTitle2 = alertSubTitle2;
        this.alertMinsDesc = alertMinsDesc;
        this.alertSubMessage = alertSubMessage;
        this.addToFavIcon = addToFavIcon;
        this.addToFavText = addToFavText;
        this.addToFavLayout = addToFavLayout;
        this.buttonsHorizontalSubLayout = buttonsHorizontalSubLayout;
        this.upgradeVerticalLayout = upgradeVerticalLayout;
        this.radioGroupVerticalLayout = radioGroupVerticalLayout;
        this.bottomHorizontalLayout = bottomHorizontalLayout;
        this.progressBar = progressBar;
        this.errorTitle = errorTitle;
        this.shareVideoLayout = shareVideoLayout;
        this.shareVideoIcon = shareVideoIcon;
        this.shareVideoText = shareVideoText;
        this.favShareDivider = favShareDivider;
        this.targetPath = targetPath;
        this.keyCode = keyCode;
        this.navigationFragment = navigationFragment;
    }

    @Override
    public void onFailure(com.evberen.ottsdk.model.Error error) {
        // The error title is shown even when the error or its message is null, and in that case it
        // keeps whatever text it already had.
        errorTitle.setVisibility(View.VISIBLE);
        if(error != null && error.getMessage() !=null){
            errorTitle.setText(error.getMessage());
        }
        // Hidden on every failure so the sheet does not spin forever after a failed request.
        fragment.hidShowProgress(false, progressBar);
    }

    @Override
    public void onSuccess(BottomTemplateInfo bottomTemplateInfo) {
        // Starts at -1 so the first displayed button element raises it to 0 and is inserted at
        // index 0. For example, three displayed button elements give indices 0, 1 and 2, leaving
        // 2. Any value above -1 after the loop means at least one button was added.
        int buttonCount = -1;
        // Logs the response JSON before the null check below, so this line needs a non-null
        // bottomTemplateInfo. A missing template JSON is logged as null.
        OttLog.error("bottomTemplateInfo", "+++++++++++++++++" + bottomTemplateInfo.getTemplateResponseJson());
        // Stored on the fragment before the null check below, so fragment.bottomDataModel becomes
        // null when the response carries no data.
        BottomTemplateInfo.TemplateInfo  bottomDataModell = bottomTemplateInfo.getData();
        // Fragment helpers such as the favourite and button actions can read this model later,
        // outside this callback.
        fragment.bottomDataModel=bottomDataModell;

        // getDimension returns pixels as a float, and each cast to int truncates the fraction. Of
        // these values, margin40height is the one used below, as the fixed height of radio buttons
        // and dividers.
        Resources resources = fragment.mActivity.getResources();
        int margin40width = (int) resources.getDimension(R.dimen.action_width);
        int margin90height = (int) resources.getDimension(R.dimen.margin_default_90);
        int margin80width = (int) resources.getDimension(R.dimen.margin_default_90);
        int margin40height = (int) resources.getDimension(R.dimen.margin_default_40);
        int margin210height = (int) resources.getDimension(R.dimen.action_button_height);

        if(bottomDataModell !=null) {
            // Created here only when the caller left the slot empty; every image path and media
            // call below goes through this manager.
            if (mediaManagers[0] == null) {
                mediaManagers[0] = ApiUtils.Companion.getUtilMediaCatalogManager(fragment.mActivity);
            }
            // Full width, a fixed height, weight 1 and a 10 px right margin. The same object is
            // passed to every button this method builds, so changing it affects all of them.
            LinearLayout.LayoutParams radioButtonLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, margin40height, 1);
            radioButtonLayoutParams.setMargins(0, 0, 10, 0);

            // Full-width, weight-1 params with a 20 px right margin.
            LinearLayout.LayoutParams radioLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            radioLayoutParams.setMargins(0, 0, 20, 0);

            // Built the same way as radioLayoutParams, with a 20 px right margin.
            LinearLayout.LayoutParams radioSubLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            radioSubLayoutParams.setMargins(0, 0, 20, 0);

            // Styled context used to create every action button, so the buttons take the
            // attributes of style_action_button.
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(fragment.mActivity, R.style.style_action_button);
            // Passed through to fromDataAPI and doCurrentButtonAction for the views those methods
            // create.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 10, 20, 30);

            // Full width and margin40height tall, with 20/0/25/20 px margins. It is only passed on
            // to the fragment methods.
            LinearLayout.LayoutParams dividerViewLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, margin40height);
            dividerViewLayoutParams.setMargins(20, 0, 25, 20);

            // Leaves 30 px below the button row.
            buttonsHorizontalLayout.setPadding(0, 0, 0, 30);

            // Both rating layouts are hidden on every response and reappear only when a displayed
            // imdb or pgrating element turns them on, so a stale rating cannot survive a reload.
            if (fragment.imdbRatingsLayout != null) {
                fragment.imdbRatingsLayout.setVisibility(View.GONE);
            }
            if (fragment.ageRatingsLayout != null) {
                fragment.ageRatingsLayout.setVisibility(View.GONE);
            }



            // Only the string "true", in any case, marks a favourite; any other value clears the
            // flag.
            if (bottomDataModell != null && bottomDataModell.getIsFavourite().equalsIgnoreCase("true"))
                fragment.isfavorite = true;
            else
                fragment.isfavorite = false;

            // Cast views start hidden and are shown again only by a displayed "cast" element with
            // non-blank data.
            fragment.mCastLayout.setVisibility(View.GONE);
            fragment.alert_cast_title.setVisibility(View.GONE);
            fragment.mCastCrewTextView.setVisibility(View.GONE);
            // These flags are set while elements are walked and read after the loop to decide the
            // share, favourite and divider visibility.
            boolean isShareButtonAvailable = false;
            boolean isFavouriteButtonAvailable = false;

            JSONObject jsonObject = bottomTemplateInfo.getTemplateResponseJson();
            // With no JSON nothing is walked: no button is added, buttonCount stays -1 and the
            // button row keeps its previous visibility.
            if (jsonObject != null) {

                // Rows and their elements are handled in template order. That order matters
                // because buttons take their index from it, and subtitle elements append to text
                // left by earlier ones.
                for (BottomTemplate.Row row : bottomTemplates[0].getRows()) {

                    if (row.getTemplateElements() != null && row.getTemplateElements().size() > 0) {
                        for (BottomTemplate.TemplateElement templateElement : row.getTemplateElements()) {
                            // An element with no display condition is never shown. One is shown
                            // only when its condition resolves to "true", ignoring case.
                            boolean canDisplayElements = false;
                            if (templateElement.getDisplayCondition() != null) {
                                String displayCondition = fragment.getDynamicValue(templateElement.getDisplayCondition(), jsonObject, true);
                                if (displayCondition.equalsIgnoreCase("true"))
                                    canDisplayElements = true;
                            }

                            if(canDisplayElements){
                                // Data and target are resolved from the response JSON. For
                                // example, data becomes the text or image path, and target is what
                                // a button acts on.
                                String data = fragment.getDynamicValue(templateElement.getData(), jsonObject, false);
                                String target = fragment.getDynamicValue(templateElement.getTarget(), jsonObject, false);
                                // Missing type, subtype or code becomes "" so the equalsIgnoreCase
                                // chains below never run on null; an empty value then matches no
                                // named case.
                                String elementType = templateElement.getElementType() != null ? templateElement.getElementType() : "";
                                String elementSubType = templateElement.getElementSubtype() != null ? templateElement.getElementSubtype() : "";
                                String elementCode = templateElement.getElementCode() != null ? templateElement.getElementCode() : "";
                                Log.d("TAG", "JSONOBJECT...___" + elementType + "___" + elementSubType + "---" + elementCode + "---" + data + "---" + target);

                                //Row RowDataType Conditions
                                if (row.getRowDataType() != null && row.getRowDataType().equalsIgnoreCase("content")) {
                                    // Image elements load through Glide with the default banner as
                                    // both placeholder and error image. A finishing or detached
                                    // activity skips the load, because Glide must not start on a
                                    // dead activity.
                                    if (elementType.equalsIgnoreCase("image")) {
                                        // Only the networkIcon subtype targets partnerIcon and
                                        // makes it visible; every other image subtype targets
                                        // iconImageView.
                                        if (elementSubType.equalsIgnoreCase("networkIcon")) {
                                            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                                                partnerIcon.setVisibility(View.VISIBLE);
                                                Glide.with(fragment.mActivity).load(mediaManagers[0].getImageAbsolutePath(data)).placeholder(R.drawable.ic_banner_default).error(R.drawable.ic_banner_default).into(partnerIcon);
                                            }
                                        } else {
                                            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                                                Glide.with(fragment.mActivity).load(mediaManagers[0].getImageAbsolutePath(data)).placeholder(R.drawable.ic_banner_default).error(R.drawable.ic_banner_default).into(iconImageView);
                                            }
                                        }
                                    } else if (elementType.equalsIgnoreCase("text")) {
                                        if (elementSubType.equalsIgnoreCase("title")) {
                                            // show_name is overwritten even with empty data. Only
                                            // non-empty data updates the title and the analytics
                                            // title; otherwise the title falls back to the value
                                            // stored under dialog_key_message_title in the static
                                            // inputHashMap, when present.
                                            fragment.show_name=data;
                                            if (data != null && !data.equalsIgnoreCase("")) {
                                                alertMessage.setText(data);
                                                AnalyticsManager.getInstance().setAssetTitle(data); //Analytics Title

                                            } else if (ActionBottomSheetDialogFragment.inputHashMap.containsKey("dialog_key_message_title")) {
                                                CharSequence title = (CharSequence) ActionBottomSheetDialogFragment.inputHashMap.get("dialog_key_message_title");
                                                alertMessage.setText(title);
                                            }
                                        } else if (elementSubType.equalsIgnoreCase("subtitle")) {
                                            // The subtitle element code selects the view.
                                            // "subtitle" only ever shows alertSubTitle,
                                            // "subtitle1" shows or hides alertSubTitle1, and
                                            // "subtitle2" clears alertSubTitle2 and then sets or
                                            // hides it.
                                            if (elementCode.equalsIgnoreCase("subtitle")) {
                                                if (data != null && !data.equalsIgnoreCase("")) {
                                                    alertSubTitle.setText(data);
                                                    alertSubTitle.setVisibility(View.VISIBLE);
                                                }
                                            } else if (elementCode.equalsIgnoreCase("subtitle1")) {
                                                if (data != null && !data.equalsIgnoreCase("")) {
                                                    alertSubTitle1.setText(data);
                                                    alertSubTitle1.setVisibility(View.VISIBLE);
                                                } else {
                                                    alertSubTitle1.setVisibility(View.GONE);
                                                }
                                            } else if (elementCode.equalsIgnoreCase("subtitle2")) {
                                                // Clearing first makes this element reset any text
                                                // that earlier elements appended to alertSubTitle2.
                                                alertSubTitle2.setText("");
                                                if (data != null && !data.equalsIgnoreCase("")) {
                                                    alertSubTitle2.setText(data);
                                                    alertSubTitle2.setVisibility(View.VISIBLE);
                                                } else {
                                                    alertSubTitle2.setVisibility(View.GONE);
                                                }
                                            } else if (elementCode.equalsIgnoreCase("subtitle3")) {
                                                if (data != null && !data.equalsIgnoreCase("")) {
                                                    data = alertSubTitle2.getText() + data;
                                                    alertSubTitle2.setText(data);
                                                    alertSubTitle2.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                if (data != null && !data.equalsIgnoreCase("")) {
                                                    data = alertSubTitle2.getText() + data;
                                                    alertSubTitle2.setText(data);
                                                    alertSubTitle2.setVisibility(View.VISIBLE);
                                                }
                                            }

                                        } else if (elementSubType.equalsIgnoreCase("subtitle2")) {
                                            alertSubTitle2.setText("");
                                            if (data != null && !data.equalsIgnoreCase("")) {
                                                alertSubTitle2.setText(data);
                                                alertSubTitle2.setVisibility(View.VISIBLE);
                                            } else {
                                                alertSubTitle2.setVisibility(View.GONE);
                                            }
                                        } else if (elementSubType.equalsIgnoreCase("imdb")) {
                                            //ratings Layout
                                            if (null != fragment.imdbRatingsText && data != null && data.trim().length() > 0) {
                                                if (fragment.imdbRatingsLayout != null) {
                                                    fragment.imdbRatingsLayout.setVisibility(View.VISIBLE);
                                                }
                                                fragment.imdbRatingsText.setVisibility(View.VISIBLE);
                                                fragment.imdbRatingsText.setText(data);
                                            }
                                        }else if (elementSubType.equalsIgnoreCase("pgrating")) {
                                            // Unlike imdb, the age layout is shown even when the
                                            // data is blank; only the text view is gated on
                                            // non-blank data.
                                            if (fragment.ageRatingsLayout != null) {
                                                fragment.ageRatingsLayout.setVisibility(View.VISIBLE);
                                            }
                                            if(fragment.ageRatingsText != null && data != null && data.trim().length() > 0) {
                                                fragment.ageRatingsText.setVisibility(View.VISIBLE);
                                                fragment.ageRatingsText.setText(data);
                                            }
                                        } else if (elementSubType.equalsIgnoreCase("cast")) {
                                            if (data != null && data.trim().length() > 0) {
                                                // Text is the cast_n_crew string, then " : ", then
                                                // the data. The separate cast title stays hidden.
                                                fragment.mCastCrewTextView.setText(OTTApplication.context.getResources().getString(R.string.cast_n_crew) + " : " + data);
                                                fragment.mCastLayout.setVisibility(View.VISIBLE);
                                                fragment.mCastCrewTextView.setVisibility(View.VISIBLE);
                                                fragment.alert_cast_title.setVisibility(View.GONE);
                                            }
                                        } else if (elementSubType.equalsIgnoreCase("languageDisplayText")) {
                                            // Only null data is skipped, so an empty string still
                                            // shows the label and an empty value.
                                            if (data != null) {
                                                fragment.availableLableTv.setVisibility(View.VISIBLE);
                                                fragment.availableTv.setText(data);
                                                fragment.availableTv.setVisibility(View.VISIBLE);
                                            }
                                        } else if (elementSubType.equalsIgnoreCase("duration")) {
                                            // This writes alertSubTitle as well, so of a
                                            // "subtitle" element and a "duration" element, the
                                            // later one in template order wins.
                                            if (data != null) {
                                                alertSubTitle.setVisibility(View.VISIBLE);
                                                alertSubTitle.setText(data);
                                            }
                                        } else if (elementSubType.equalsIgnoreCase("streamnotavailable") || elementSubType.equalsIgnoreCase("available") || elementSubType.equalsIgnoreCase("not_available") || elementSubType.equalsIgnoreCase("availableUntil") || elementSubType.equalsIgnoreCase("available_record")) {
                                            if (fragment.alert_availablesoon_desc_layout != null) {
                                                fragment.alert_availablesoon_desc_layout.setVisibility(View.VISIBLE);
                                            } else if (fragment.alert_availablesoon_desc != null) {
                                                fragment.alert_availablesoon_desc.setVisibility(View.VISIBLE);
                                            }
                                            alertMinsDesc.setText(data);
                                        } else if (elementSubType.equalsIgnoreCase("expires") || elementSubType.equalsIgnoreCase("expires_today") || elementSubType.equalsIgnoreCase("available_soon_label")) {
                                            // available_soon_label uses the available-soon
                                            // background, while both expiry subtypes use the error
                                            // background. In each case the marker shows the data
                                            // and becomes visible.
                                            if (elementSubType.equalsIgnoreCase("available_soon_label")) {
                                                fragment.alert_marker.setBackground(resources.getDrawable(R.drawable.alert_availablesoon_bg));
                                            } else {
                                                fragment.alert_marker.setBackground(resources.getDrawable(R.drawable.bottom_rendering_button_error_bg));
                                            }
                                            fragment.alert_marker.setText(data);
                                            fragment.alert_marker.setVisibility(View.VISIBLE);
                                        }
                                    } else if (elementType.equalsIgnoreCase("description")) {

                                        // Every description element writes its data to
                                        // alertSubMessage and shows it, whatever its element code.
                                        if (elementCode.equalsIgnoreCase("description_subscribe") || elementCode.equalsIgnoreCase("description_upgrade")) {
                                            alertSubMessage.setText(data);
                                            alertSubMessage.setVisibility(View.VISIBLE);
                                        } else {
                                            alertSubMessage.setText(data);
                                            alertSubMessage.setVisibility(View.VISIBLE);
                                        }
                                    } else if (elementType.equalsIgnoreCase("favourite")) {
                                        // The favourite area is made visible only after the loop,
                                        // based on this flag. The icon and label follow
                                        // isFavourite from the response, and the data text set at
                                        // 321 is replaced at once by the favourite string.
                                        isFavouriteButtonAvailable = true;
                                        if (bottomDataModell != null && bottomDataModell.getIsFavourite().equalsIgnoreCase("true")) {
                                            addToFavIcon.setImageDrawable(OTTApplication.context.getResources().getDrawable(R.drawable.heart_selected));
                                            addToFavText.setText(OTTApplication.context.getResources().getString(R.string.favourited));
                                        } else {
                                            addToFavIcon.setImageDrawable(OTTApplication.context.getResources().getDrawable(R.drawable.heart));
                                            addToFavText.setText(data);
                                            addToFavText.setText(OTTApplication.context.getResources().getString(R.string.favourite));
                                        }


                                        // The listener reads isFavourite from the model at click
                                        // time and passes true when the item is already a
                                        // favourite, so the current state reaches
                                        // updateFavouriteApi.
                                        addToFavLayout.setOnClickListener(v -> {
                                            if (bottomDataModell != null) {
                                                String id = bottomDataModell.getId();
                                                if (bottomDataModell.getIsFavourite().equalsIgnoreCase("true")) {
                                                    fragment.updateFavouriteApi(id, true);
                                                } else {
                                                    fragment.updateFavouriteApi(id, false);
                                                }
                                            }
                                        });

                                    } else if (elementType.equalsIgnoreCase("share")) {
                                        // The share label is updated only for non-empty data. The
                                        // button's own text is the model's share value read as
                                        // HTML, replacing the data it was created with.
                                        isShareButtonAvailable = true;
                                        if (shareVideoText != null && !data.equalsIgnoreCase("") && data.length() > 0) {
                                            shareVideoText.setText(data);
                                        }
                                        AppCompatButton appCompatButton = fragment.getAppCompatButton(data, target, buttonCount, radioButtonLayoutParams, R.drawable.bg_tv_action_button_background, contextThemeWrapper);
                                        appCompatButton.setText(Html.fromHtml(bottomDataModell.getShare()));
                                        // The title defaults to the app name and becomes the show
                                        // name when that is non-empty. The URL is the model's
                                        // scheme URL if non-empty, otherwise the VOD share URL for
                                        // catch-up type "cu" or "vod", otherwise the live share
                                        // URL. For example, an empty scheme URL with type "vod"
                                        // gives VOD_SHARE_SCHEME_URL.
                                        appCompatButton.setOnClickListener(view -> {
                                            String sTitle = fragment.mActivity.getString(R.string.app_name);
                                            if (!bottomDataModell.getShow_name().equalsIgnoreCase("")) {
                                                sTitle = bottomDataModell.getShow_name();
                                            }
                                            String sSchemeUrl = OTTApplication.LIVE_SHARE_SCHEME_URL;
                                            if (bottomDataModell.getSchemeurl() != null && !bottomDataModell.getSchemeurl().equalsIgnoreCase("")) {
                                                sSchemeUrl = bottomDataModell.getSchemeurl();
                                            } else if (bottomDataModell.getCatchupType().equalsIgnoreCase("cu") || bottomDataModell.getCatchupType().equalsIgnoreCase("vod")) {
                                                sSchemeUrl = OTTApplication.VOD_SHARE_SCHEME_URL;
                                            }
                                            GlobalMethods.Companion.shareIntent(fragment.mActivity, sTitle, bottomDataModell.getChannelLanguage(), bottomDataModell.getImage(), sSchemeUrl, bottomDataModell.getChannelLanguage());
                                        });
                                        // Progress is shown before the hand-off to fromDataAPI,
                                        // and the last step of onSuccess hides it again. This call
                                        // runs once per displayed share element, with the share
                                        // button and all the layouts and params built above.
                                        fragment.hidShowProgress(true, progressBar);
                                        fragment.fromDataAPI(appCompatButton, buttonsHorizontalLayout, buttonsHorizontalSubLayout,
                                                upgradeVerticalLayout, radioGroupVerticalLayout, bottomHorizontalLayout,
                                                alertMessage, alertSubMessage, alertSubTitle, alertSubTitle1, alertSubTitle2,
                                                iconImageView, partnerIcon, progressBar, resources, mediaManagers[0],
                                                targetPath, radioButtonLayoutParams, contextThemeWrapper, layoutParams,
                                                dividerViewLayoutParams, R.drawable.bg_tv_action_button_background,
                                                R.drawable.bg_tv_action_radio_background, errorTitle, keyCode, navigationFragment);
                                        // Same title and URL choice as the share button's
                                        // listener, attached to the separate share layout.
                                        shareVideoLayout.setOnClickListener(v -> {
                                            String sTitle = fragment.mActivity.getString(R.string.app_name);
                                            if (!bottomDataModell.getShow_name().equalsIgnoreCase("")) {
                                                sTitle = bottomDataModell.getShow_name();
                                            }
                                            String sSchemeUrl = OTTApplication.LIVE_SHARE_SCHEME_URL;
                                            if (bottomDataModell.getSchemeurl() != null && !bottomDataModell.getSchemeurl().equalsIgnoreCase("")) {
                                                sSchemeUrl = bottomDataModell.getSchemeurl();
                                            } else if (bottomDataModell.getCatchupType().equalsIgnoreCase("cu") || bottomDataModell.getCatchupType().equalsIgnoreCase("vod")) {
                                                sSchemeUrl = OTTApplication.VOD_SHARE_SCHEME_URL;
                                            }
                                            GlobalMethods.Companion.shareIntent(fragment.mActivity, sTitle, bottomDataModell.getChannelLanguage(), bottomDataModell.getImage(), sSchemeUrl, bottomDataModell.getChannelLanguage());
                                        });
                                    }

                                } else if (row.getRowDataType() != null && row.getRowDataType().equalsIgnoreCase("button")) {
                                    // Only displayed button elements advance the counter, so
                                    // hidden ones leave no gap in the insertion indices.
                                    buttonCount=buttonCount+1;

                                    // Record buttons get a coloured bullet prefix in font markup
                                    // before the label. Empty data falls back to the record
                                    // string, so the bullet never appears without a label.
                                    if (elementCode.equalsIgnoreCase("record") || elementCode.equalsIgnoreCase("record_upgrade")) {
                                        if (data != null && !data.equalsIgnoreCase("")) {
                                            data = "<font color=#e01d29>" + "\u25cf" + " </font> <font color=#ffffffff>" + data + "</font>";
                                        } else {
                                            data = "<font color=#e01d29>" + "\u25cf" + " </font> <font color=#ffffffff>" + resources.getString(R.string.record) + "</font>";
                                        }
                                    }

                                    RelativeLayout relativeLayout = null;
                                    // The progress-style resume button is built only when there is
                                    // a watched position and the subtype is resume. Its inner
                                    // resumeButton then receives the click handling, and any other
                                    // case gets a plain button.
                                    if (bottomDataModell.getWatchedPosition() != null && !bottomDataModell.getWatchedPosition().isEmpty() && elementSubType.equalsIgnoreCase("resume"))
                                        relativeLayout = fragment.getResumeProgressButton(data, target, bottomDataModell.getWatchedPosition(), buttonCount, radioButtonLayoutParams, contextThemeWrapper);

                                    AppCompatButton appCompatButton = null;
                                    if (relativeLayout != null && elementSubType.equalsIgnoreCase("resume"))
                                        appCompatButton = relativeLayout.findViewById(R.id.resumeButton);
                                    else
                                        appCompatButton = fragment.getAppCompatButton(data, target, buttonCount, radioButtonLayoutParams, R.drawable.bg_tv_action_button_background, contextThemeWrapper);

                                    // Final copies so the anonymous listener below can capture
                                    // these values.
                                    final AppCompatButton finalAppCompatButton = appCompatButton;
                                    ButtonType finalButtonType = fragment.getButtonType(elementSubType, elementCode);
                                    // The target is stored as the tag only for resume. The restart
                                    // and resume_restart handlers also pass getTag(), and this
                                    // method sets no tag for them.
                                    if (elementSubType.equalsIgnoreCase("resume")) {
                                        finalAppCompatButton.setTag(target);
                                    }
                                    String finalTarget1 = target;
                                    LinearLayout.LayoutParams finalRadioButtonLayoutParams = radioButtonLayoutParams;
                                    ContextThemeWrapper finalContextThemeWrapper = contextThemeWrapper;
                                    LinearLayout.LayoutParams finalLayoutParams = layoutParams;
                                    LinearLayout.LayoutParams finalDividerViewLayoutParams = dividerViewLayoutParams;
                                    // Every click first clears radio selections and takes focus.
                                    // Resume, resume_restart, and Button with code restart or
                                    // restart__ then start media. Any other Button code and any
                                    // other subtype run doCurrentButtonAction with the type from
                                    // getButtonType. Only the last branch checks that the activity
                                    // is alive.
                                    finalAppCompatButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            fragment.clearRadioChanges();
                                            view.requestFocus();

                                            if (elementSubType.equalsIgnoreCase("resume")) {
                                                fragment.startMediaFromDataAPI(finalAppCompatButton, bottomTemplates[0], mediaManagers[0], null, -1, view, null, -1, finalAppCompatButton.getTag(), fragment.isStreamAvailable, null);
                                            } else if (elementSubType.equalsIgnoreCase("Button")) {
                                                if (elementCode.equalsIgnoreCase("restart") || elementCode.equalsIgnoreCase("restart__")) {
                                                    fragment.startMediaFromDataAPI(finalAppCompatButton, bottomTemplates[0], mediaManagers[0], null, -1, view, null, -1, finalAppCompatButton.getTag(), fragment.isStreamAvailable, null);
                                                } else {
                                                    //Button Clicks
                                                    fragment.doCurrentButtonAction(finalAppCompatButton, finalTarget1, finalRadioButtonLayoutParams,
                                                            R.drawable.bg_tv_action_button_background, finalContextThemeWrapper, finalLayoutParams,
                                                            resources, mediaManagers[0], targetPath, finalDividerViewLayoutParams,
                                                            R.drawable.bg_tv_action_radio_background,
                                                            errorTitle, fragment.bottomUpdateApiArraylist, fragment.getChildFragmentManager(),
                                                            fragment.datesList, fragment.mediaRecordingHashSet, fragment.tabEpisodesList, bottomTemplateInfo,
                                                            finalButtonType, target, fragment.isStreamAvailable, keyCode);
                                                }

                                            } else if (elementSubType.equalsIgnoreCase("resume_restart")) {
                                                fragment.startMediaFromDataAPI(finalAppCompatButton, bottomTemplates[0], mediaManagers[0], null, -1, view, null, -1, finalAppCompatButton.getTag(), fragment.isStreamAvailable, null);
                                            } else {
                                                //Button Clicks
                                                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())
                                                    fragment.doCurrentButtonAction(finalAppCompatButton, finalTarget1, finalRadioButtonLayoutParams, R.drawable.bg_tv_action_button_background, finalContextThemeWrapper, finalLayoutParams, resources, mediaManagers[0], targetPath, finalDividerViewLayoutParams, R.drawable.bg_tv_action_radio_background, errorTitle, fragment.bottomUpdateApiArraylist, fragment.getChildFragmentManager(), fragment.datesList, fragment.mediaRecordingHashSet, fragment.tabEpisodesList, bottomTemplateInfo, finalButtonType, target, fragment.isStreamAvailable, keyCode);
                                            }
                                        }
                                    });

                                    // Inserting at buttonCount keeps the index equal to the number
                                    // of views this pass has already added, so it never exceeds
                                    // the child count that addView allows. Any children already in
                                    // the layout end up after the new buttons. Resume buttons are
                                    // added as their whole progress container.
                                    if (elementSubType.equalsIgnoreCase("resume") && relativeLayout != null) {
                                        buttonsHorizontalLayout.addView(relativeLayout, buttonCount);
                                    } else {
                                        buttonsHorizontalLayout.addView(appCompatButton, buttonCount);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Runs after all subtitle appends, so alertSubTitle2 is hidden whenever it ends up
            // blank, whatever element wrote it.
            if(alertSubTitle2.getText() != null && alertSubTitle2.getText().toString().trim().length() == 0){
                alertSubTitle2.setVisibility(View.GONE);
            }

            // Shown only when a favourite element was displayed and the application context
            // exists; otherwise it is hidden.
            if(OTTApplication.context != null && addToFavLayout != null && isFavouriteButtonAvailable){
                addToFavLayout.setVisibility(View.VISIBLE);
            }else if (addToFavLayout != null){
                addToFavLayout.setVisibility(View.GONE);
            }

            // Share area visibility follows whether a share element was displayed.
            if(shareVideoLayout !=null && isShareButtonAvailable){
                shareVideoLayout.setVisibility(View.VISIBLE);
            }else if (shareVideoLayout != null){
                shareVideoLayout.setVisibility(View.GONE);
            }

            // The divider is hidden unless both favourite and share appear. When both appear, it
            // keeps its current visibility.
            if((!isFavouriteButtonAvailable || !isShareButtonAvailable) && favShareDivider != null){
                favShareDivider.setVisibility(View.GONE);
            }

            // The button row is shown only when at least one button was added, and is never hidden
            // here.
            if (buttonCount > -1) {
                buttonsHorizontalLayout.setVisibility(View.VISIBLE);
            }

            // Hidden at the end of every non-null response, including after the share hand-off
            // above turned it on.
            fragment.hidShowProgress(false, progressBar);
        }
    }

}

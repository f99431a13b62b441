package com.evberen.ott.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;

import java.util.HashMap;

/**
 * Click handler for one dynamically built bottom-sheet button; the action taken depends on
 * elementSubtype, then on elementCode, target or buttonType. All view and layout values are
 * captured at construction so a later click rebuilds with the same inputs.
 */
class ActionBottomSheetDialogFragment$7$4 implements View.OnClickListener {
            final ActionBottomSheetDialogFragment$7 this$1$name;
    final String elementSubtype$name;
final AppCompatButton dynamicButton$name;
            final Resources resources$name;
final String target;
final LinearLayout.LayoutParams layoutParams$name;
final ContextThemeWrapper wrapper$name;
final LinearLayout.LayoutParams subLayoutParams$name;
            final LinearLayout.LayoutParams radioLayoutParams$name;
final BottomTemplateInfo.TemplateInfo data$name;

final String finalTarget$name;
final String elementCode$name;
final ButtonType buttonType$name;
final BottomTemplateInfo bottomTemplateInfo$name;




ActionBottomSheetDialogFragment$7$4(ActionBottomSheetDialogFragment$7 outer, String elementSubtype, AppCompatButton dynamicButton, String finalTarget, Resources resources, LinearLayout.LayoutParams layoutParams, ContextThemeWrapper wrapper, LinearLayout.LayoutParams subLayoutParams, LinearLayout.LayoutParams radioLayoutParams, BottomTemplateInfo.TemplateInfo data, String elementCode, BottomTemplateInfo bottomTemplateInfo, ButtonType buttonType, String target) {
      this.this$1$name = outer;
      this.elementSubtype$name = elementSubtype;
      this.dynamicButton$name = dynamicButton;
      this.finalTarget$name = finalTarget;
      this.resources$name = resources;
      this.layoutParams$name = layoutParams;
      this.wrapper$name = wrapper;
      this.subLayoutParams$name = subLayoutParams;
      this.radioLayoutParams$name = radioLayoutParams;
      this.data$name = data;
      this.elementCode$name = elementCode;
      this.bottomTemplateInfo$name = bottomTemplateInfo;
      this.buttonType$name = buttonType;
      this.target = target;

}

   @Override
   public void onClick(View view) {
String shareText;
Configs configs;
// Subtype matching ignores case throughout, so "SignIn" and "signin" take the same branch.
if(this.elementSubtype$name.equalsIgnoreCase("signin")) {
      AnalyticsManager.getInstance().setSignInScreenCTA("bottom_overlay");
      this.this$1$name.this$0.onLevelOneButtonClicked(this.dynamicButton$name, "", ButtonType.SIGNIN, true);
      } else if(this.elementSubtype$name.equalsIgnoreCase("cancel")) {
      this.this$1$name.this$0.dismiss();
      } else if(!this.elementSubtype$name.equalsIgnoreCase("favourite") && !this.elementSubtype$name.equalsIgnoreCase("favorite")) {
      String shareUrl;
      if(this.elementSubtype$name.equalsIgnoreCase("share")) {
      if(this.data$name != null) {
         if(this.data$name.getNetworkName() != null) {
         AnalyticsManager.getInstance().setPartnerName(this.data$name.getNetworkName());
         }

         if(this.data$name.getMediaContentType() != null) {
         AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
         String mediaType;
         // The outer check already excludes null, so only a blank or whitespace-only type falls
         // back to "-1".
         if(this.data$name.getMediaContentType() != null && this.data$name.getMediaContentType().trim().length() > 0) {
            mediaType = this.data$name.getMediaContentType();
         } else {
            mediaType = "-1";
         }

         analyticsManager.setMediaType(mediaType);
         }
      }

      AnalyticsUtils analyticsUtils = AnalyticsUtils.getInstance();
      AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
      // shareText first holds the alert message for analytics and is later reused for the path
      // separator and the final share body.
      shareText = this.this$1$name.val$alert_message.getText().toString();
      String networkName;
      // Every analytics field uses "-1" when data is null, the value is null, or it is blank after
      // trimming, so the share map never gets an empty value.
      if(this.data$name != null && this.data$name.getNetworkName() != null && this.data$name.getNetworkName().trim().length() > 0) {
         networkName = this.data$name.getNetworkName();
      } else {
         networkName = "-1";
      }

      String contentType;
      if(this.data$name != null && this.data$name.getMediaContentType() != null && this.data$name.getMediaContentType().trim().length() > 0) {
         contentType = this.data$name.getMediaContentType();
      } else {
         contentType = "-1";
      }

      String genre;
      if(this.data$name != null && this.data$name.getGenre() != null && this.data$name.getGenre().trim().length() > 0) {
         genre = this.data$name.getGenre();
      } else {
         genre = "-1";
      }

      String episodeSeqNo;
      if(this.data$name != null && this.data$name.getEpisodeSeqNo() != null && this.data$name.getEpisodeSeqNo().trim().length() > 0) {
         episodeSeqNo = this.data$name.getEpisodeSeqNo();
      } else {
         episodeSeqNo = "-1";
      }

      String seasonSeqNo;
      if(this.data$name != null && this.data$name.getSeasonSeqNo() != null && this.data$name.getSeasonSeqNo().trim().length() > 0) {
         seasonSeqNo = this.data$name.getSeasonSeqNo();
      } else {
         seasonSeqNo = "-1";
      }

      analyticsUtils.trackEventForCleverTap("Share", analyticsManager.generateShareMap(shareText, networkName, contentType, genre, episodeSeqNo, seasonSeqNo, "-1"));
      // siteUrl stays empty when the activity is gone or configs lack a site URL; the share sheet
      // still opens, but with no link.
      String siteUrl = "";
      shareUrl = "";
      if(this.this$1$name.this$0.mActivity != null) {
         configs = ApiUtils.Companion.getUtilApplicationConfigs(this.this$1$name.this$0.mActivity);
         if(configs != null && configs.getSiteURL() != null) {
         siteUrl = configs.getSiteURL();
         }
      }

      if(siteUrl != null) {
         shareText = "";
         if(!siteUrl.endsWith("/")) {
         shareText = "/";
         }

         // A site URL of length 0 or 1 leaves shareUrl empty.
         if(siteUrl.length() > 1) {
         shareUrl = siteUrl + shareText + this.this$1$name.val$finalTarget_path;
         }

         CustomLog.e("targetPathShareUrl", siteUrl);
         // This reads data without the null check used above, so a share click with null data
         // throws here.
         shareText = this.data$name.getShareName() + " \n \n " + this.data$name.getShareDescription();
         UiUtils.prepareShareIntent(this.this$1$name.this$0.getContext(), (String)null, shareText + " \n \n " + shareUrl);
      }
      } else if(this.elementSubtype$name.equalsIgnoreCase("form-field")) {
      // Only these five record-related codes act on a form-field click; any other code does
      // nothing.
      if(!this.elementCode$name.equalsIgnoreCase("delete_record") && !this.elementCode$name.equalsIgnoreCase("record") && !this.elementCode$name.equalsIgnoreCase("record_upgrade") && !this.elementCode$name.equalsIgnoreCase("stop_record") && !this.elementCode$name.equalsIgnoreCase("expiry")) {
         return;
      }

      // Ignores clicks while the second bottom layout is showing, so one click cannot start a
      // second rebuild.
      if(this.this$1$name.this$0.isBottomSecondLayoutVisible()) {
         return;
      }

      // Expiry skips the progress spinner, but the layout is still rebuilt through fromDataAPI
      // below.
      if(!this.elementCode$name.equalsIgnoreCase("expiry")) {
         this.this$1$name.this$0.hidShowProgress(true, this.this$1$name.val$progressBar);
      }

      this.this$1$name.this$0.fromDataAPI(this.dynamicButton$name, this.this$1$name.val$buttnsHorizontalLinearLayout_1, this.this$1$name.val$buttns_horizontal_LL_sub_2, this.this$1$name.val$upgrade_vertical_LL_3, this.this$1$name.val$radiogroup_vertical_LL_4, this.this$1$name.val$bottom_horizontal_LL_5, this.this$1$name.val$alert_message, this.this$1$name.val$alert_sub_message, this.this$1$name.val$alert_subTitle, this.this$1$name.val$alert_subTitle1, this.this$1$name.val$alert_subTitle2, this.this$1$name.val$imageView_icon, this.this$1$name.val$partner_icon, this.this$1$name.val$progressBar, this.resources$name, this.this$1$name.val$mediaManager[0], this.this$1$name.val$finalTarget_path, this.layoutParams$name, this.wrapper$name, this.subLayoutParams$name, this.radioLayoutParams$name, R.drawable.bg_tv_action_button_background, R.drawable.bg_tv_action_radio_background, this.this$1$name.val$errorTitle, this.this$1$name.val$finalKey_code, this.this$1$name.val$finalnavigation_fragment);
      return;
      } else {
      // With partner deeplinking enabled, a resolvable deeplink path takes priority over the
      // button-type action.
      if(ClientConfiguration.isPartnerDeeplinkingEnabled) {
         shareText = this.this$1$name.this$0.getDeeplinkingPath(this.bottomTemplateInfo$name, this.elementCode$name);
         if(shareText != null) {
         this.this$1$name.this$0.fetchDeepLinkInfo(shareText, this.finalTarget$name);
         } else if(this.buttonType$name.equals(ButtonType.BROWSE_EPISODES)) {
         this.this$1$name.this$0.onLevelOneButtonClicked(this.dynamicButton$name, this.target, this.buttonType$name, true);
         } else if(this.buttonType$name.equals(ButtonType.RENT)) {
         this.this$1$name.this$0.onLevelOneButtonClicked(this.dynamicButton$name, this.target, this.buttonType$name, true);
         } else {
         this.this$1$name.this$0.onLevelOneButtonClicked(this.dynamicButton$name, (String)null, this.buttonType$name, true);
         }

         // Runs after the button action above, and only for watch_latest_episode or watchnow whose
         // target is "deeplink".
         label172: {
         if(!this.elementSubtype$name.equalsIgnoreCase("watch_latest_episode")) {
            if(!this.elementSubtype$name.equalsIgnoreCase("watchnow")) {
               break label172;
            }
         }

         if(this.finalTarget$name != null) {
            if(this.finalTarget$name.equalsIgnoreCase("deeplink")) {
            // Network info must be set before contentCode, contentType, networkId and partnerCode
            // are read to start the new activity.
            this.this$1$name.this$0.setNetworkInfoDetails(this.data$name.getDeeplink_info());
            OttLog.error("TAG DeepLink ", " contentCode :: " + this.this$1$name.this$0.contentCode);
            NavigationUtils.startNewActivity(this.this$1$name.this$0.getContext(), this.this$1$name.this$0.contentCode, this.this$1$name.this$0.contentType, this.this$1$name.this$0.networkId, this.finalTarget$name, this.this$1$name.this$0.partnerCode);
            this.this$1$name.this$0.dismiss();
            }
         }
         }
      } else if(this.buttonType$name.equals(ButtonType.BROWSE_EPISODES)) {
         this.this$1$name.this$0.onLevelOneButtonClicked(this.dynamicButton$name, this.target, this.buttonType$name, true);
      } else {
         this.this$1$name.this$0.onLevelOneButtonClicked(this.dynamicButton$name, (String)null, this.buttonType$name, true);
      }
      }
      } else if(this.this$1$name.this$0.isBottomSecondLayoutVisible()) {
      return;
      } else {
      OttSDK ottSdk = OttSDK.getInstance();
      // A user counts as signed in only when both the logged user and its user id are non-null;
      // otherwise the sign-in prompt is shown.
      if(ApiUtils.Companion.getUtilPreferenceManager(OTTApplication.context).getLoggedUser() != null && ApiUtils.Companion.getUtilPreferenceManager(OTTApplication.context).getLoggedUser().getUserId() != null) {
         // Captured now so the async callbacks can update the fragment that was current at click
         // time.
         Fragment currentFragment = this.this$1$name.this$0.mActivity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
         // Removal is keyed by finalTarget, but addition uses finalTarget_path, so the two calls
         // do not use the same identifier.
         if(this.this$1$name.this$0.isfavorite) {
         ottSdk.getUserManager().removeUserFavourite(this.finalTarget$name, new ActionBottomSheetDialogFragment$7$4$1(this, currentFragment));
         } else {
         ottSdk.getUserManager().addUserFavourite(this.this$1$name.val$finalTarget_path, new ActionBottomSheetDialogFragment$7$4$2(this, currentFragment));
         }

         // The spinner and layout rebuild start right after the request is sent, without waiting
         // for its callback.
         this.this$1$name.this$0.hidShowProgress(true, this.this$1$name.val$progressBar);
         this.this$1$name.this$0.fromDataAPI(this.dynamicButton$name, this.this$1$name.val$buttnsHorizontalLinearLayout_1, this.this$1$name.val$buttns_horizontal_LL_sub_2, this.this$1$name.val$upgrade_vertical_LL_3, this.this$1$name.val$radiogroup_vertical_LL_4, this.this$1$name.val$bottom_horizontal_LL_5, this.this$1$name.val$alert_message, this.this$1$name.val$alert_sub_message, this.this$1$name.val$alert_subTitle, this.this$1$name.val$alert_subTitle1, this.this$1$name.val$alert_subTitle2, this.this$1$name.val$imageView_icon, this.this$1$name.val$partner_icon, this.this$1$name.val$progressBar, this.resources$name, this.this$1$name.val$mediaManager[0], this.this$1$name.val$finalTarget_path, this.layoutParams$name, this.wrapper$name, this.subLayoutParams$name, this.radioLayoutParams$name, R.drawable.bg_tv_action_button_background, R.drawable.bg_tv_action_radio_background, this.this$1$name.val$errorTitle, this.this$1$name.val$finalKey_code, this.this$1$name.val$finalnavigation_fragment);
      } else if(this.this$1$name.this$0.getActivity() != null && !this.this$1$name.this$0.getActivity().isFinishing()) {
         HashMap map = new HashMap<>();
         map.put("msg1", this.this$1$name.this$0.getActivity().getResources().getString(R.string.player_signin_popup_title));
         map.put("msg2", this.this$1$name.this$0.getActivity().getResources().getString(R.string.player_signin_popup_subtitle));
         NavigationUtils.showDialog(this.this$1$name.this$0.getActivity(), DialogType.SIGNIN_SIGNUP_INFO_DIALOG, map, new ActionBottomSheetDialogFragment$7$4$3(this));
      }

      }
}
}

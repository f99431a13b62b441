package com.evberen.ott.fragments;

import android.view.View;

import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.user.Configs;

/**
 * Share click handler like the text-only variant, but it hands the share image URL to the
 * fragment's share method.
 */
class ActionBottomSheetDialogFragment$7$3
  implements View.OnClickListener
{
  final ActionBottomSheetDialogFragment$7 parent;
  final BottomTemplateInfo.TemplateInfo data;

  ActionBottomSheetDialogFragment$7$3(ActionBottomSheetDialogFragment$7 parent, BottomTemplateInfo.TemplateInfo data)
  {
    this.parent = parent;
    this.data = data;
  }

  @Override
  public void onClick(View view)
  {
    if (this.data != null)
    {
      if (this.data.getNetworkName() != null) {
        AnalyticsManager.getInstance().setPartnerName(this.data.getNetworkName());
      }
      if (this.data.getMediaContentType() != null) {
        AnalyticsManager.getInstance().setMediaType((this.data.getMediaContentType() != null) && (this.data.getMediaContentType().trim().length() > 0) ? this.data.getMediaContentType() : "-1");
      }
    }
    AnalyticsUtils.getInstance().trackEventForCleverTap("Share", 
      AnalyticsManager.getInstance().generateShareMap(this.parent.val$alert_message.getText().toString(), (this.data != null) && (this.data.getNetworkName() != null) && (this.data.getNetworkName().trim().length() > 0) ? this.data.getNetworkName() : "-1", (this.data != null) && (this.data.getMediaContentType() != null) && (this.data.getMediaContentType().trim().length() > 0) ? this.data.getMediaContentType() : "-1", (this.data != null) && (this.data.getGenre() != null) && (this.data.getGenre().trim().length() > 0) ? this.data.getGenre() : "-1", (this.data != null) && (this.data.getEpisodeSeqNo() != null) && (this.data.getEpisodeSeqNo().trim().length() > 0) ? this.data.getEpisodeSeqNo() : "-1", (this.data != null) && (this.data.getSeasonSeqNo() != null) && (this.data.getSeasonSeqNo().trim().length() > 0) ? this.data.getSeasonSeqNo() : "-1", "-1"));
    // siteUrl stays empty when there is no activity, no config or no site URL.
    String siteUrl = "";
    if (this.parent.this$0.mActivity != null)
    {
      Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(this.parent.this$0.mActivity);
      if (configs != null)
      {
        if (configs.getSiteURL() != null) {
          siteUrl = configs.getSiteURL();
        }
      }
    }
    if (siteUrl != null)
    {
      String separator;
      // The separator is added only when the site URL lacks a trailing slash, so the URL and
      // target path join with exactly one "/".
      if (siteUrl.endsWith("/")) {
        separator = "";
      } else {
        separator = "/";
      }
      String shareUrl = "";
      // With a site URL of length zero or one, the link is left empty.
      if (siteUrl.length() > 1) {
        shareUrl = siteUrl + separator + this.parent.val$finalTarget_path;
      }
      CustomLog.e("targetPathShareUrl", siteUrl);
      // Unlike the analytics code, this assumes data is not null.
      String shareText = this.data.getShareName() + " \n \n " + this.data.getShareDescription();
      this.parent.this$0.share(view.getContext(), this.data.getShareImageUrl(), shareText, shareUrl);
    }
  }
}

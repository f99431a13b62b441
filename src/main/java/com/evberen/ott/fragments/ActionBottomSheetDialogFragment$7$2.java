package com.evberen.ott.fragments;

import android.view.View;

import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.user.Configs;

/**
 * Share click handler that tracks the event and opens a text share containing the name,
 * description and site link.
 */
class ActionBottomSheetDialogFragment$7$2
  implements View.OnClickListener
{
  final ActionBottomSheetDialogFragment$7 parent;
  final BottomTemplateInfo.TemplateInfo data;

  ActionBottomSheetDialogFragment$7$2(ActionBottomSheetDialogFragment$7 parent, BottomTemplateInfo.TemplateInfo data)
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
    // siteUrl starts empty and never becomes null here; with no activity or config the link part
    // ends up empty.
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
      if (siteUrl.endsWith("/")) {
        separator = "";
      } else {
        separator = "/";
      }
      String shareUrl = "";
      // An empty or one-character site URL yields no link, and the share text is sent alone.
      if (siteUrl.length() > 1) {
        shareUrl = siteUrl + separator + this.parent.val$finalTarget_path;
      }
      CustomLog.e("targetPathShareUrl", siteUrl);
      // data is dereferenced here without the null check used for the analytics fields.
      String shareText = this.data.getShareName() + " \n \n " + this.data.getShareDescription();
      UiUtils.prepareShareIntent(this.parent.this$0.getContext(), null, shareText + " \n \n " + shareUrl);
    }
  }
}

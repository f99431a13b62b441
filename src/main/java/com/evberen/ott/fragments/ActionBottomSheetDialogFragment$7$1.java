package com.evberen.ott.fragments;

import android.view.View;

import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ottsdk.model.BottomTemplateInfo;

/**
 * Click handler for the favourite toggle in the bottom sheet; it records analytics and then
 * delegates the actual toggle to updateFavUnFav.
 */
class ActionBottomSheetDialogFragment$7$1
  implements View.OnClickListener
{
  final ActionBottomSheetDialogFragment$7 parent;
  final BottomTemplateInfo.TemplateInfo data;
  final String finalTarget1;

  ActionBottomSheetDialogFragment$7$1(ActionBottomSheetDialogFragment$7 parent, BottomTemplateInfo.TemplateInfo data, String finalTarget1)
  {
    this.parent = parent;
    this.data = data;
    this.finalTarget1 = finalTarget1;
  }

  @Override
  public void onClick(View view)
  {
    // data may be null; the analytics singleton keeps its previous partner and media type in that
    // case.
    if (this.data != null)
    {
      if (this.data.getNetworkName() != null) {
        AnalyticsManager.getInstance().setPartnerName(this.data.getNetworkName());
      }
      if (this.data.getMediaContentType() != null) {
        // A blank media type is stored as "-1", the same placeholder used for every missing field
        // in the event maps below.
        AnalyticsManager.getInstance().setMediaType((this.data.getMediaContentType() != null) && (this.data.getMediaContentType().trim().length() > 0) ? this.data.getMediaContentType() : "-1");
      }
    }
    // Each field falls back to "-1" when data is null or the value is null or blank, so the map
    // never carries empty strings.
    AnalyticsUtils.getInstance().trackEventForCleverTap("Favorite", 
      AnalyticsManager.getInstance().generateFavouriteMap(this.parent.val$alert_message.getText().toString(), (this.data != null) && (this.data.getNetworkName() != null) && (this.data.getNetworkName().trim().length() > 0) ? this.data.getNetworkName() : "-1", (this.data != null) && (this.data.getMediaContentType() != null) && (this.data.getMediaContentType().trim().length() > 0) ? this.data.getMediaContentType() : "-1", (this.data != null) && (this.data.getGenre() != null) && (this.data.getGenre().trim().length() > 0) ? this.data.getGenre() : "-1", (this.data != null) && (this.data.getEpisodeSeqNo() != null) && (this.data.getEpisodeSeqNo().trim().length() > 0) ? this.data.getEpisodeSeqNo() : "-1", (this.data != null) && (this.data.getSeasonSeqNo() != null) && (this.data.getSeasonSeqNo().trim().length() > 0) ? this.data.getSeasonSeqNo() : "-1", "-1"));
    // The action is chosen from the state before the toggle, so not-yet-favourite reports "Added"
    // even though updateFavUnFav has not run.
    if (!this.parent.this$0.isfavorite) {
      AnalyticsManager.getInstance().setAction("Added to Favorites");
    } else {
      AnalyticsManager.getInstance().setAction("Removed from Favorites");
    }
    // This reads partner, media type and action back from the singleton, so it must follow the
    // setters above.
    AnalyticsUtils.getInstance().trackEventForAppsflyer("Favourites_CTA", AnalyticsManager.getInstance().generateFavCTA(AnalyticsManager.getInstance().getSource(), AnalyticsManager.getInstance().getPartnerName(), this.parent.this$0.show_name == null ? "-1" : this.parent.this$0.show_name, AnalyticsManager.getInstance().getMediaType(), AnalyticsManager.getInstance().getAction()));
    // The current isfavorite is passed in so updateFavUnFav decides whether to add or remove.
    this.parent.this$0.updateFavUnFav(this.parent.val$alert_message, this.parent.val$alert_sub_message, this.parent.val$alert_mins_desc, this.parent.val$imageView_icon, this.parent.val$partner_icon, this.parent.val$buttnsHorizontalLinearLayout_1, this.parent.val$buttns_horizontal_LL_sub_2, this.parent.val$upgrade_vertical_LL_3, this.parent.val$radiogroup_vertical_LL_4, this.parent.val$bottom_horizontal_LL_5, this.parent.val$progressBar, this.parent.val$alert_subTitle, this.parent.val$alert_subTitle1, this.parent.val$alert_subTitle2, this.parent.val$errorTitle, this.parent.val$addToFavLayout, this.parent.val$shareVideoLayout, this.parent.val$addToFavIv, this.parent.val$shareVideoIv, this.parent.val$addToFavTv, this.parent.val$shareVideoTv, this.parent.val$favShareDivider, this.parent.this$0.isfavorite, this.finalTarget1);
  }
}

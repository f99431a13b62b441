package com.evberen.ott.fragments;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ottsdk.managers.User.UserManager;

/**
 * Callback for the add-to-favourites request; it mirrors the remove callback with the state set to
 * true.
 */
class ActionBottomSheetDialogFragment$7$4$2
  implements UserManager.UserCallback<String>
{
  final ActionBottomSheetDialogFragment$7$4 parent;
  final Fragment currentFragment;

  ActionBottomSheetDialogFragment$7$4$2(ActionBottomSheetDialogFragment$7$4 parent, Fragment currentFragment)
  {
    this.parent = parent;
    this.currentFragment = currentFragment;
  }

  @Override
  public void onFailure(com.evberen.ottsdk.model.Error error)
  {
    CustomLog.e("Content not available", error.getMessage());
    // The failure message is shown only while the activity is alive.
    if ((this.parent.this$1.this$0.getActivity() != null) && (!this.parent.this$1.this$0.getActivity().isFinishing())) {
      Toast.makeText(this.parent.this$1.this$0.getActivity(), error.getMessage(), 1).show();
    }
  }
  
  @Override
  public void onSuccess(String result)
  {
    // The flag changes only on success, keeping the button label and model in step with the
    // server.
    this.parent.this$1.this$0.isfavorite = true;
    AnalyticsManager.getInstance().setAction("Added to Favourites");
    if (this.parent.this$1.this$0.bottomDataModel != null) {
      this.parent.this$1.this$0.bottomDataModel.setIsFavourite("true");
    }
    if ((this.parent.this$1.this$0.getActivity() != null) && (!this.parent.this$1.this$0.getActivity().isFinishing())) {
      Toast.makeText(this.parent.this$1.this$0.getActivity(), this.parent.this$1.this$0.getActivity().getResources().getString(R.string.favourite_add_success), 1).show();
    }
    this.parent.val$dynamicButton.setText("Remove Favorite");
    // Home reloads fully with refreshData(true), while the grid re-requests content with false.
    if (this.currentFragment != null)
    {
      if ((this.currentFragment instanceof HomeFragment)) {
        ((HomeFragment)this.currentFragment).refreshData(true);
      } else if ((this.currentFragment instanceof GridFragment)) {
        ((GridFragment)this.currentFragment).requestContent(false);
      }
    }
    // This is set after every successful add so other favourite lists reload.
    OTTApplication.updateFavorites = true;
  }
}

package com.evberen.ott.fragments;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ottsdk.managers.User.UserManager;

/**
 * Callback for the remove-from-favourites request; on success it flips local state and refreshes
 * the screen beneath.
 */
class ActionBottomSheetDialogFragment$7$4$1
  implements UserManager.UserCallback<String>
{
  final ActionBottomSheetDialogFragment$7$4 parent;
  final Fragment currentFragment;

  ActionBottomSheetDialogFragment$7$4$1(ActionBottomSheetDialogFragment$7$4 parent, Fragment currentFragment)
  {
    this.parent = parent;
    this.currentFragment = currentFragment;
  }

  @Override
  public void onFailure(com.evberen.ottsdk.model.Error error)
  {
    CustomLog.e("Content not available", error.getMessage());
    // Toasts are skipped when the activity is gone or finishing, to avoid showing them on a dead
    // context.
    if ((this.parent.this$1.this$0.getActivity() != null) && (!this.parent.this$1.this$0.getActivity().isFinishing())) {
      Toast.makeText(this.parent.this$1.this$0.getActivity(), error.getMessage(), 1).show();
    }
  }
  
  @Override
  public void onSuccess(String result)
  {
    // Local flag and model are updated only after the server confirms, so a failure leaves both
    // unchanged.
    this.parent.this$1.this$0.isfavorite = false;
    AnalyticsManager.getInstance().setAction("Removed from Favourites");
    if (this.parent.this$1.this$0.bottomDataModel != null) {
      this.parent.this$1.this$0.bottomDataModel.setIsFavourite("false");
    }
    this.parent.val$dynamicButton.setText("Add to Favorite");
    if ((this.parent.this$1.this$0.getActivity() != null) && (!this.parent.this$1.this$0.getActivity().isFinishing())) {
      Toast.makeText(this.parent.this$1.this$0.getActivity(), this.parent.this$1.this$0.getActivity().getResources().getString(R.string.favourite_removed_success), 1).show();
    }
    // Only HomeFragment and GridFragment are refreshed; other fragments rely on the global
    // updateFavorites flag.
    if (this.currentFragment != null)
    {
      if ((this.currentFragment instanceof HomeFragment)) {
        ((HomeFragment)this.currentFragment).refreshData(true);
      } else if ((this.currentFragment instanceof GridFragment)) {
        ((GridFragment)this.currentFragment).requestContent(false);
      }
    }
    // This is set on every success so other screens reload favourites later.
    OTTApplication.updateFavorites = true;
  }
}

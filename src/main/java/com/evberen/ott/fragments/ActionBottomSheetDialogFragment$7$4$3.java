package com.evberen.ott.fragments;

import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;

import java.util.HashMap;

/**
 * Listener for the sign-in prompt shown to a guest user; every callback clears MainActivity's
 * popup-visible flag.
 */
class ActionBottomSheetDialogFragment$7$4$3
  implements DialogListener
{
  final ActionBottomSheetDialogFragment$7$4 parent;

  ActionBottomSheetDialogFragment$7$4$3(ActionBottomSheetDialogFragment$7$4 parent)
  {
    this.parent = parent;
  }

  @Override
  public void itemClicked(boolean flag, int which, int value)
  {
    ((MainActivity)this.parent.this$1.this$0.getActivity()).signinPopupVisible = false;
  }
  
  @Override
  public void itemClicked(boolean flag, int which, HashMap map)
  {
    ((MainActivity)this.parent.this$1.this$0.getActivity()).signinPopupVisible = false;
    // which 1 opens sign-in and which 2 opens sign-up, both with request code 20 and the target
    // path to return to.
    if (which == 1)
    {
      NavigationUtils.loadScreenActivityForResult(this.parent.this$1.this$0.getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_DETAILS, this.parent.this$1.val$finalTarget_path, 20, false, false);
      // The bottom sheet is dismissed only when a navigation starts; other values of which just
      // close the prompt.
      if (this.parent.this$1.this$0.mBottomSheetDialog != null) {
        this.parent.this$1.this$0.mBottomSheetDialog.dismiss();
      }
    }
    if (which == 2)
    {
      NavigationUtils.loadScreenActivityForResult(this.parent.this$1.this$0.getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_DETAILS, this.parent.this$1.val$finalTarget_path, 20, false, false);
      if (this.parent.this$1.this$0.mBottomSheetDialog != null) {
        this.parent.this$1.this$0.mBottomSheetDialog.dismiss();
      }
    }
  }
}

/*
 * Base fragment that owns one shared set of loading, error, empty-state and footer views and
 * reconfigures them for many situations: failed loads, missing content, empty favourites, sign-in
 * or subscribe prompts, restricted-content consent and plan upgrades. A subclass calls
 * initBasicViews with its inflated root before any show method, because every show method works
 * through the cached fields and several use them without null checks. The show methods all write
 * into the same error layout, so whatever one call sets (image, image size, retry label, click
 * listener, button texts) stays until a later call changes it. Retry clicks either hide the error,
 * show progress and call the ErrorCallback, or start sign-in, sign-up or payment screens through
 * LoadScreenActivity. showRecordingsErrorLayout fetches active packages asynchronously and then
 * picks one of the showBaseErrorLayout variants from the result.
 */
package com.evberen.ott.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.AfterDarkCallback;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.ErrorCallback;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.Configs;

import java.util.HashMap;
import java.util.List;

/**
 * Subclasses get the shared views and show helpers from here; each helper assumes initBasicViews
 * has already run on the current root view.
 */
public class BaseFragment extends Fragment {

    //place all the reusable views in here.
    public ProgressBar mProgressBar;
    /**
     * These view fields start as null and are filled only by initBasicViews; findViewById returns
     * null for an id the subclass layout lacks, so a field stays null when its view is missing
     * from that layout.
     */
    private LinearLayout contentNotFoundLayout,signin_signup_layout;
    private RelativeLayout errorLayout, forgotPin;
    private LinearLayout errorLayout1;
    private TextView errorTitle,contentNotFoundErrorTitle,noFavoritesFoundTitle;
    private TextView errorSubT;
    private TextView errorRetry,contentNotFoundErrorsubtitle;
    private ImageView errorImage,noContentFoundImage;
    private AppCompatButton signin_button,signup_button;

    //footer content
    private LinearLayout footerLayout;
    /**
     * signupTV is the sign-up link in the footer; actionSupportText is looked up but not used by
     * the methods in this class.
     */
    private TextView signupTV,actionSupportText;

    /**
     * Set by the retryAction overload of showBaseErrorLayout and read when retry is clicked, so a
     * click acts on the value from the most recent call of that overload. 50 starts sign-in, 51
     * starts sign-up, 52 starts payments, and any other value re-runs the ErrorCallback.
     */
    private int retryAction = 0;
    private AppCompatButton dialogVerify, dialogCancel;

    /**
     * Looks up every shared view from the subclass root; call it once the root is inflated and
     * before any show method. If a later root replaces the old one, call it again or the fields
     * keep pointing at the old views.
     */
    public void initBasicViews(View rootView) {
        mProgressBar = rootView.findViewById(R.id.progressBar);
        contentNotFoundLayout = rootView.findViewById(R.id.contentNotFoundLayout);
        signin_signup_layout = rootView.findViewById(R.id.signin_signup_layout);
        errorLayout = rootView.findViewById(R.id.errorLayout);
        forgotPin = rootView.findViewById(R.id.forgotPin);
        errorTitle = rootView.findViewById(R.id.errortitle);
        noFavoritesFoundTitle = rootView.findViewById(R.id.favorites_title);
        errorSubT = rootView.findViewById(R.id.errorsubtitle);
        errorRetry = rootView.findViewById(R.id.errorretry);
        contentNotFoundErrorTitle = rootView.findViewById(R.id.contentNotFoundErrorTitle);
        contentNotFoundErrorsubtitle = rootView.findViewById(R.id.contentNotFoundErrorsubtitle);
        errorImage = rootView.findViewById(R.id.imageView);
        noContentFoundImage = rootView.findViewById(R.id.noRecordingsImageView);

        footerLayout = rootView.findViewById(R.id.footeractionlayout);
        signupTV = rootView.findViewById(R.id.footerActionsignupButton);
        signin_button = rootView.findViewById(R.id.signin_button);
        signup_button = rootView.findViewById(R.id.signup_button);
        actionSupportText = rootView.findViewById(R.id.actionSupportText);

        errorLayout1 = rootView.findViewById(R.id.errorLayout1);
    }

    /**
     * Does nothing while the fragment is detached (getActivity() null) or when the layout has no
     * progress bar.
     */
    public void showProgress(boolean visible) {
        if (mProgressBar != null && getActivity() != null) {
            mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the footer and the error layout; forgotPin is only ever made visible here, so passing
     * false leaves its current visibility unchanged. forgotPin and errorLayout must exist in the
     * layout.
     */
    public void showForgotPin(boolean visible){
        if (footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }
        if(visible) {
            forgotPin.setVisibility(View.VISIBLE);
        }
        errorLayout.setVisibility(View.GONE);
    }

    public void showErrorView(boolean visible) {
        if (errorLayout != null) {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * The error layout follows visible, but contentNotFoundLayout is shown on both branches
     * regardless of visible. message only picks the favourites look or the generic look, and
     * buttonText is shown as the subtitle line.
     */
    public void showContentNotFoundLayout(String message, boolean visible, String title, String buttonText, ErrorCallback mErrorCallback) {
        if (errorLayout != null) {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // The match ignores case: "Favorites_Mobile" picks the favourites look, while "favourites"
        // or an empty message falls to the generic look.
        if(message!=null && !TextUtils.isEmpty(message) && (message.equalsIgnoreCase("favorites") || message.equalsIgnoreCase("favorites_mobile"))){
            contentNotFoundLayout.setVisibility(View.VISIBLE);
            contentNotFoundErrorTitle.setVisibility(View.GONE);
            noFavoritesFoundTitle.setVisibility(View.VISIBLE);

            // A blank title, for example "  ", trims to length 0, so the view keeps whatever text
            // it already had.
            if (noFavoritesFoundTitle != null && title != null && title.trim().length() > 0) {
                noFavoritesFoundTitle.setText(title);
            }
            // getResources() needs the fragment to be attached to a context.
            noContentFoundImage.setImageDrawable(getResources().getDrawable(R.drawable.no_favorites_found_new_img));
        } else {
            noContentFoundImage.setImageDrawable(getResources().getDrawable(R.drawable.content_not_found_image));
            noFavoritesFoundTitle.setVisibility(View.GONE);
            contentNotFoundErrorTitle.setVisibility(View.VISIBLE);
            if (contentNotFoundErrorTitle != null && title != null && title.trim().length() > 0) {
                contentNotFoundErrorTitle.setText(title);
            }
            contentNotFoundLayout.setVisibility(View.VISIBLE);
        }
        if (contentNotFoundErrorsubtitle != null) {
            // A null or blank buttonText hides the subtitle line entirely instead of leaving stale
            // text visible.
            if (buttonText != null && buttonText.trim().length() > 0) {
                contentNotFoundErrorsubtitle.setText(buttonText);
                contentNotFoundErrorsubtitle.setVisibility(View.VISIBLE);
            } else {
                contentNotFoundErrorsubtitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the generic error layout and then, for an error whose code is 404, replaces the
     * image, title and subtitle and hides the footer sign-up link. The 404 texts are written after
     * the visibility is decided, so a null or empty title leaves errorTitle hidden even though it
     * now holds "Page Not Found".
     */
    public void showBaseErrorLayout(com.evberen.ottsdk.model.Error error, boolean visible, String title, String subTitle, ErrorCallback mErrorCallback) {
        if (footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }
        // The image is made visible but its drawable is changed only on the 404 path, so otherwise
        // it shows whatever drawable the last call left.
        errorImage.setVisibility(View.VISIBLE);
        if (errorLayout != null) {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        }else {
            errorTitle.setVisibility(View.GONE);
        }
        if (subTitle!= null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        } else {
            errorSubT.setVisibility(View.GONE);
        }
        // A label left by a sign-in or payment prompt goes back to the plain retry text.
        errorRetry.setText(R.string.retry);
        // With no callback the button is hidden, because a click would have nothing to run.
        if(mErrorCallback == null) {
            errorRetry.setVisibility(View.GONE);
        } else {
            errorRetry.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every call. A click hides the error and shows the spinner
        // before calling onRetryClicked, so the callback has to hide the progress again or show
        // the error again when it finishes.
        errorRetry.setOnClickListener(view -> {
            if (mErrorCallback != null) {
                showErrorView(false);
                showProgress(true);
                mErrorCallback.onRetryClicked();
            }
        });
        // getCode() is unboxed with intValue(), so an error passed here has to carry a code. A
        // null error skips the 404 handling.
        if(error!=null && error.getCode().intValue() == 404){
            errorImage.setImageResource(R.drawable.error_404_image);
            signupTV.setVisibility(View.GONE);
            errorTitle.setText("Page Not Found");
            errorSubT.setText("The page you are looking for might have been removed or had its name changed or is temporarily unavailable.");
        }
    }

    /**
     * Same layout as the Error overload without the 404 handling. The footer sign-up link is
     * always hidden here, whereas the Error overload hides it only on a 404.
     */
    public void showBaseErrorLayout(boolean visible, String title, String subTitle, ErrorCallback mErrorCallback) {
        if (footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }
        errorImage.setVisibility(View.VISIBLE);
        if (errorLayout != null) {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE); signupTV.setVisibility(View.GONE); if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        }else {
            errorTitle.setVisibility(View.GONE);
        }
        if (subTitle!= null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        } else {
            errorSubT.setVisibility(View.GONE);
        }
        errorRetry.setText(R.string.retry);
        if(mErrorCallback == null) {
            errorRetry.setVisibility(View.GONE);
        } else {
            errorRetry.setVisibility(View.VISIBLE);
        }
        errorRetry.setOnClickListener(view -> {
            if (mErrorCallback != null) {
                showErrorView(false);
                showProgress(true);
                mErrorCallback.onRetryClicked();
            }
        });
    }

    /**
     * Same as the plain overload, except that the image is hidden and signupTV is left as it was.
     */
    public void showBaseErrorLayout(boolean visible, String title, String subTitle, ScreenType screenType, ErrorCallback mErrorCallback) {
        if (footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }
        errorImage.setVisibility(View.GONE);

        if (errorLayout != null) {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        }
        else {
            errorTitle.setVisibility(View.GONE);
        }
        // subTitle must be non-null here, since it is read with isEmpty() directly; an empty
        // string hides the subtitle.
        if (!subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        } else {
            errorSubT.setVisibility(View.GONE);
        }
        errorRetry.setText(R.string.retry);
        if(mErrorCallback == null) {
            errorRetry.setVisibility(View.GONE);
        } else {
            errorRetry.setVisibility(View.VISIBLE);
        }
        errorRetry.setOnClickListener(view -> {
            if (mErrorCallback != null) {
                showErrorView(false);
                showProgress(true);
                mErrorCallback.onRetryClicked();
            }
        });

    }


    /**
     * Turns the retry button into a plan button. For paymentType 0 it shows buttonText and opens a
     * change-plan payment screen, for 1 it shows buttonText and tries an upgrade, and for any
     * other value the button is hidden. The button is shown whether or not a callback exists,
     * because this overload takes none.
     */
    public void showBaseErrorLayout(boolean visible, String title, String subTitle,String buttonText,final int paymentType,final String gateway) {
        if (footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }
        errorImage.setVisibility(View.VISIBLE);

        if (errorLayout != null) {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);

        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        } else {
            errorTitle.setVisibility(View.GONE);
        }


        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        }
        else {
            errorSubT.setVisibility(View.GONE);
        }
        errorRetry.setVisibility(View.VISIBLE);
        // Example: showRecordingsErrorLayout passes type 0 with gateway "" when the user has no
        // package, which gives a change-plan button whose label is the configured buy text.
        switch (paymentType) {
            case 0:
                errorRetry.setText(buttonText);
                break;
            case 1:
                errorRetry.setText(buttonText);
                break;
            default:
                errorRetry.setVisibility(View.GONE);
        }

        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is captured as final, so the click acts on the type from this call even
                // if a later call reuses the same button.
                switch (paymentType) {
                    case 0:
                        if (getActivity() != null) {
                            // The payments screen is started for a result with request code 29 and
                            // the gateway of the plan.
                            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_HOME,29,NavigationConstants.PAYMENT_CHANGE_PLAN,gateway);
                        }
                        break;
                    case 1:
                        if (getActivity() != null) {
                            // gateway must be non-null for type 1. For the Roku or Amazon in-app
                            // gateways the upgrade cannot be started here, so an explanatory
                            // dialog is shown; any other gateway opens the upgrade-plan payment
                            // screen.
                            if (gateway.equalsIgnoreCase(NavigationConstants.PAYMENT_ROKU_INAPP)){
                                showPopup(getActivity().getResources().getString(R.string.gateway_blocked_upgrade_title),getActivity().getResources().getString(R.string.gateway_blocked_upgrade_subtitle_roku));
                            } else if (gateway.equalsIgnoreCase(NavigationConstants.PAYMENT_AMAZON_INAPP)){
                                showPopup(getActivity().getResources().getString(R.string.gateway_blocked_upgrade_title),getActivity().getResources().getString(R.string.gateway_blocked_upgrade_subtitle_amazon));
                            } else {
                                NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_HOME,29,NavigationConstants.PAYMENT_UPGRADE_PLAN,gateway);
                            }
                        }
                        break;
                    // The button is hidden for these types, so this branch only shows the spinner
                    // and runs no callback.
                    default:
                        showErrorView(false);
                        showProgress(true);
                }


            }
        });
    }
    /**
     * Stores retryAction in the field so the click handler can decide what the button does.
     * footerLayout is used without a null check, so the subclass layout needs the footer.
     */
    public void showBaseErrorLayout(boolean visible, String title, String subTitle, int retryAction, ErrorCallback mErrorCallback) {
        this.retryAction = retryAction;
        footerLayout.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);

        // 50 shows the footer so its sign-up link is visible next to "Sign In", and 52 relabels
        // the button "Subscribe". 51 and any other value leave the label as the last call set it,
        // because this overload never resets the text.
        switch (this.retryAction) {
            case 50:
                errorRetry.setText("Sign In");
                footerLayout.setVisibility(View.VISIBLE);
                break;
            case 52:
                errorRetry.setText("Subscribe");
                break;
        }

        if (errorLayout != null) {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        }
        else {
            errorTitle.setVisibility(View.GONE);
        }


        // subTitle must be non-null; an empty string hides the subtitle line.
        if (!subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        }
        else {
            errorSubT.setVisibility(View.GONE);
        }
        if(mErrorCallback == null) {
            errorRetry.setVisibility(View.GONE);
        } else {
            errorRetry.setVisibility(View.VISIBLE);
        }

        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null callback the button is hidden and the click does nothing at all,
                // including for actions 50 to 52.
                if (mErrorCallback != null) {

                    // Reads the field rather than the parameter. Example: after a call with 51, a
                    // click runs launchSignUpFragment; after a call with 7, it hides the error,
                    // shows progress and calls onRetryClicked.
                    switch (BaseFragment.this.retryAction) {

                        case 50:
                            launchSignInFragment();
                            break;

                        case 51:
                            launchSignUpFragment();
                            break;

                        case 52:
                            launchPaymentsFragment();
                            break;

                        default:
                            showErrorView(false);
                            showProgress(true);
                            mErrorCallback.onRetryClicked();
                            break;
                    }
                }

            }
        });

        // The footer link always leads to sign-up, whatever retryAction is.
        signupTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchSignUpFragment();
            }
        });

    }

    /**
     * Runs only when no user is stored as logged in and the host is MainActivity. The analytics
     * event is sent, then LoadScreenActivity is opened on the SIGNUP2 screen through the activity
     * with request code 16, so the activity receives the result, not this fragment.
     */
    private void launchSignUpFragment() {
        if(((ApiUtils.Companion.getUtilPreferenceManager(getActivity())).getLoggedUser()==null)) {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                Intent intent = new Intent((MainActivity) getActivity(), LoadScreenActivity.class);
                intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNUP2);
                intent.putExtra(NavigationConstants.NAV_FROM, "my_library");
                intent.putExtra(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_BANNER_REGISTER);
                ((MainActivity) getActivity()).trackEvent(AnalyticsV2.EVENT_BANNER_REGISTER);
                ((MainActivity) getActivity()).startActivityForResult(intent, 16);
            }
        }
    }

    /**
     * Same flow as sign-up, but it opens the SIGNIN screen with request code 15 and sends the
     * sign-in banner event.
     */
    private void launchSignInFragment() {
        if(((ApiUtils.Companion.getUtilPreferenceManager(getActivity())).getLoggedUser()==null)) {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                Intent intent = new Intent((MainActivity) getActivity(), LoadScreenActivity.class);
                intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
                intent.putExtra(NavigationConstants.NAV_FROM, "my_library");
                intent.putExtra(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_BANNER_SIGNIN);
                ((MainActivity) getActivity()).trackEvent(AnalyticsV2.EVENT_BANNER_SIGNIN);
                ((MainActivity) getActivity()).startActivityForResult(intent, 15);
            }
        }
    }

    /**
     * Unlike the sign-in and sign-up launchers, this runs without checking for a logged user. It
     * opens PACKAGES_MAIN with request code 18 after sending the pay banner event.
     */
    private void launchPaymentsFragment() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            Intent intent = new Intent((MainActivity) getActivity(), LoadScreenActivity.class);
            intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.PACKAGES_MAIN);
            intent.putExtra(NavigationConstants.NAV_FROM, "button");
            ((MainActivity) getActivity()).trackEvent(AnalyticsV2.EVENT_BANNER_PAY);
            ((MainActivity) getActivity()).startActivityForResult(intent, 18);
        }
    }


    /**
     * Shows the favourites-empty image only while the fragment is attached, otherwise the previous
     * drawable stays. The retry button's label, visibility and listener are not touched, so they
     * keep the state from the last call that set them.
     */
    public void showFavouriteNotFoundLayout(boolean visible, String title, String subTitle, ErrorCallback mErrorCallback) {
        if (footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }
        errorImage.setVisibility(View.VISIBLE);

        if (getActivity() != null) {
            errorImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_no_favourites));
        }

        if (errorLayout != null) {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        }
        else {
            errorTitle.setVisibility(View.GONE);
        }

        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        }
        else {
            errorSubT.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the image and shows the sign-in/sign-up button pair. Both buttons open
     * LoadScreenActivity through NavigationUtils with request code 33; no login check is made
     * here.
     */
    public void showNonLoggedUserFavouriteNotFoundLayout(boolean visible, String title, String subTitle, ErrorCallback mErrorCallback) {
        if (footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }
        errorImage.setVisibility(View.GONE);
        if (errorLayout != null) {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);
        signin_signup_layout.setVisibility(View.VISIBLE);
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        }
        else {
            errorTitle.setVisibility(View.GONE);
        }

        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        }
        else {
            errorSubT.setVisibility(View.GONE);
        }

        signup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_HOME,"", 33,false,false);
                }
            }
        });

        signin_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME,"", 33,false,false);
                }
            }
        });
    }

    /**
     * Same button pair as the favourites version, but with the restricted-content logo.
     * getActivity() is used without a check, so the fragment must be attached.
     */
    public void showNonLoggedUserAfterDarkNotFoundLayout(boolean visible, String title, String subTitle, ErrorCallback mErrorCallback) {
        if (footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }
        errorImage.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.drawable.ic_after_dark_logo);
        // The size is written into the image's existing layout params, so later calls that show
        // errorImage keep the resized dimensions; no method in this class restores the original
        // size.
        errorImage.getLayoutParams().height = (int) getActivity().getResources().getDimension(R.dimen.margin_default_40);
        errorImage.getLayoutParams().width = (int) getActivity().getResources().getDimension(R.dimen.margin_default_40);
        if (errorLayout != null) {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);
        signin_signup_layout.setVisibility(View.VISIBLE);
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        }
        else {
            errorTitle.setVisibility(View.GONE);
        }

        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        }
        else {
            errorSubT.setVisibility(View.GONE);
        }

        signup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_HOME,"", 33,false,false);
                }
            }
        });

        signin_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME,"", 33,false,false);
                }
            }
        });
    }

    /**
     * Reuses the sign-in/sign-up pair as a one-button confirmation: the left button is hidden and
     * the right one calls onAgree with the error layout when clicked while attached. The left
     * button keeps its old listener, but it is hidden here.
     */
    public void showAfterDarkAgreeSuccessDialog(boolean visible, String title, String subTitle, AfterDarkCallback afterDarkCallback) {
        if (footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }
        errorImage.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.drawable.ic_success_new);
        errorImage.getLayoutParams().height = (int) getActivity().getResources().getDimension(R.dimen.margin_default_40);
        errorImage.getLayoutParams().width = (int) getActivity().getResources().getDimension(R.dimen.margin_default_40);
        if (errorLayout != null) {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);
        signin_signup_layout.setVisibility(View.VISIBLE);
        signin_button.setText(getResources().getString(R.string.cancel));
        // The agree label is written and then replaced on the next lines, so the button ends up
        // showing the continue-browsing text.
        signup_button.setText(getResources().getString(R.string.agreeBtnTxt));
        signin_button.setVisibility(View.GONE);
        signup_button.setText(getResources().getString(R.string.continueBrowsing));
        // The width is changed on the existing params and then set again with setLayoutParams so
        // the new wrap-content width and horizontal padding are applied to the layout.
        ViewGroup.LayoutParams layoutParams = signup_button.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        signup_button.setPadding((int) getActivity().getResources().getDimension(R.dimen.margin_default_10),0, (int) getActivity().getResources().getDimension(R.dimen.margin_default_10),0);
        signup_button.setLayoutParams(layoutParams);
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        }
        else {
            errorTitle.setVisibility(View.GONE);
        }

        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        }
        else {
            errorSubT.setVisibility(View.GONE);
        }

        signup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    afterDarkCallback.onAgree(errorLayout);
                }
            }
        });
    }

    /**
     * Offers cancel and agree, and makes the left button visible again in case the agree-success
     * layout hid it. The wrap-content width and padding that the success layout may have set on
     * the right button are not reset here.
     */
    public void showisPinRequiredLayout(boolean visible, String title, String subTitle, AfterDarkCallback afterDarkCallback) {
        if (footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }
        errorImage.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.drawable.ic_after_dark_logo);
        errorImage.getLayoutParams().height = (int) getActivity().getResources().getDimension(R.dimen.margin_default_40);
        errorImage.getLayoutParams().width = (int) getActivity().getResources().getDimension(R.dimen.margin_default_40);
        if (errorLayout != null) {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);
        signin_signup_layout.setVisibility(View.VISIBLE);
        signin_button.setText(getResources().getString(R.string.cancel));
        signup_button.setText(getResources().getString(R.string.agreeBtnTxt));
        signin_button.setVisibility(View.VISIBLE);
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        }
        else {
            errorTitle.setVisibility(View.GONE);
        }

        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        }
        else {
            errorSubT.setVisibility(View.GONE);
        }

        // Agree hands errorLayout to onAgree and cancel calls onCanceled. Neither click hides the
        // layout here; that is left to the callback.
        signup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    afterDarkCallback.onAgree(errorLayout);
                }
            }
        });

        signin_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    afterDarkCallback.onCanceled();
                }
            }
        });
    }

    /**
     * Reads the plan texts from the app configs once, then asks the payment manager for active
     * packages. The layout is chosen only when that asynchronous reply arrives: no packages or a
     * failed request gives a buy prompt, packages without a classic or premium code give an
     * upgrade prompt, and anything else gives the caller's title and subtitle with no retry.
     */
    public void showRecordingsErrorLayout(boolean visible, String title, String subTitle, ErrorCallback mErrorCallback) {
        Configs configs=ApiUtils.Companion.getUtilApplicationConfigs(getContext());
        final String basicMessage = configs.getBasicPlanMessageText();
        final String basicMessageDescription = configs.getBasicPlanMessageDescription();
        final String noPayMessage = configs.getNoPlanMessageText();
        final String noPayMessageDescription = configs.getNoPlanMessageDescription();
        final String upgradeButtonText = configs.getBasicPlanButtonText();
        final String buyButtonText = configs.getNoPlanButtonText();

        // A one-element array, so the anonymous callback can change the flag while the local
        // variable stays effectively final.
        final boolean[] basicPackages = {true};
        PaymentManager paymentManager = OttSDK.getInstance().getPaymentManager();
        paymentManager.getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // The reply can arrive after the fragment has been detached; the early return
                // avoids touching resources without an activity.
                if (getActivity() == null) return;

                errorImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_recordings));
                showBaseErrorLayout(visible, noPayMessage, noPayMessageDescription, buyButtonText, 0,"");

            }

            @Override
            public void onSuccess(List<ActivePackagesResponse> data) {
                if (getActivity() == null) return;

                int listSize = data.size();

                if (listSize == 0) {
                    // The drawable is set before calling the payment overload, which makes the
                    // image visible without replacing the drawable, so the no-recordings image is
                    // what shows.
                    errorImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_recordings));
                    showBaseErrorLayout(visible, noPayMessage, noPayMessageDescription, buyButtonText, 0,"");
                } else {
                    for (int i = 0; i < listSize; i++) {

                        // The match is by substring and only for these exact cases. Example: codes
                        // ["basic_monthly"] keep the flag true and give an upgrade prompt,
                        // ["basic", "Premium_yearly"] clear it, and "PREMIUM" would not match.
                        if (data.get(i).getCode().contains("Classic") || data.get(i).getCode().contains("classic") ||
                                data.get(i).getCode().contains("Premium") || data.get(i).getCode().contains("premium")) {
                            basicPackages[0] = false;
                        }

                    }

                    if (basicPackages[0]) {
                        errorImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_error_upgrade_plan));

                        // The upgrade prompt uses the gateway of the first package in the list,
                        // even if there are several packages.
                        showBaseErrorLayout(visible, basicMessage, basicMessageDescription, upgradeButtonText,1,data.get(0).getGateway());
                    } else {
                        errorImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_recordings));
                        // A null callback hides the retry button, and the plain overload resets
                        // its label to the retry text.
                        showBaseErrorLayout(visible, title, subTitle, null);
                    }


                }
            }
        });
    }


    /**
     * Puts the title and subtitle into the dialog arguments and shows a change-plan dialog whose
     * click handlers do nothing, so it only informs the user. Nothing is shown while the fragment
     * is detached.
     */
    private void showPopup(String header,String subTitle){
        HashMap args = new HashMap<>();
        args.put(Constants.DIALOG_TITLE, header);
        args.put(Constants.DIALOG_SUBTITLE, subTitle);
        if(getActivity() != null) {
            NavigationUtils.showDialog(getActivity(), DialogType.CHANGE_PLAN_DIALOG, args, new DialogListener() {
                @Override
                public void itemClicked(boolean isVisible, int position, int child) {

                }
                @Override
                public void itemClicked(boolean isVisible, int position, HashMap args) {

                }
            });
        }
    }
}

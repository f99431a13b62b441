/*
 * Runs the sign-in screen of an onboarding flow hosted in LoadScreenActivity. A user can sign in
 * with a mobile number or an email plus a password, or through Facebook, Google or Apple (via
 * Firebase). One shared click listener checks the typed input and calls signin. Its SDK callbacks
 * go to HandleSigninSuccessResponse or HandleSigninFailureResponse. Social flows all pass through
 * doSocialSignin; if the social account is not registered, they may go on to a signup validation
 * request. Shared fields such as userLogintype, loginInput, userMobileCountryCode and navFrom
 * carry state between these steps. onAttach must set activity and resources, and onCreateView must
 * inflate signupView, before the handlers can use them.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.systemfeatures.Features;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.UserLinkedDevices;
import com.evberen.ottsdk.model.user.UserResponse;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to create Sign in page.
 */
public class SignInFragment extends Fragment implements DialogListener, UiUtils.CountryCodeListener {
    /**
     * Navigation arguments read in onCreateView. navFrom picks the exit route in redirectBack and
     * in the success handlers; its default of "" leads to launchMainActivity. navFromPath is added
     * in front of every analytics event name, and pagePath, packageId and isTransactionalPack are
     * only filled in from arguments in this class.
     */
    private String navFrom = "", navFromPath = "",pagePath = "", packageId = "";
    private boolean isTransactionalPack = false;
    /**
     * Login mode: 1 means mobile number and 2 means email. The flag button toggles it, and
     * initFragment sets it from ClientConfiguration. It drives validation, the layout applied by
     * handleInputs, and whether signin passes loginInput through ValidationUtils.checkNumber.
     */
    private int userLogintype = 1;
    /**
     * Filled from Preferences in onCreateView, together with isValidNumberFromHeader; in this
     * class both are only computed, not read afterwards.
     */
    private String headerEnrichedNumber = null;
    private boolean isValidNumberFromHeader = false;
    /**
     * Set in onAttach; signin and doSocialSignin fetch it again through ApiUtils if it is null
     * when they run.
     */
    OttSDK ottSDK;
    private Resources resources;
    private TextInputEditText userEmailMobileText;
    private TextInputLayout mobileCodeTextInputLayout, mobileEmailTextInputLayout;
    private TextInputEditText userPasswordText, userMobileCountryCodeText;
    private TextInputLayout passwordTextInputLayout;
    private AppCompatButton signInButton, continue_as_guest_button;
    private TextView signupTV, showPassword, forgotPassword, otpText,tv_apple;
    private ViewGroup signupView;
    private AppCompatButton fbButton;
    private AppCompatButton mGoogleSignInButton;
    private AppCompatButton signinFlagButton;
    private LinearLayout mAppleSignInButton;
    private LinearLayout orLayout, secondOrLayout;
    private LinearLayout footerActionLayout;
    private LinearLayout signInSignUpFooterLayout;
    private TextView helpText, headerTitle, headerDesc, promotionalTextView,
            ageConfirmationTextView, termAndConditionText, privacyPolicyTV;
    private RelativeLayout signInHeaderThumb;
    private AppCompatImageView signInSignUpHeaderImage;
    private String signUpHeaderPreviewImageURL;
    private AppCompatCheckBox isOptedForPromotionCheckBox, ageConfirmationCheckBox;
    private Drawable bitmapDrawable;
    private ProgressBar progressBar;
    /**
     * The serialized ITEM argument. When present and the user did not come from details, a
     * successful sign-in compares its MASTER_PACK_ID with the user's packages to choose between
     * the payments screen and redirectBack.
     */
    private HashMap map;
    /**
     * Loaded once in initFragment and set again after every input-type change, because
     * setInputType may replace the typeface when it switches to or from a password variation.
     */
    private Typeface typefacePassword;


    /**
     * Created near the end of initFragment; onActivityResult forwards every result whose request
     * code is not 9001 to it, which is how Facebook login results reach the FacebookCallback.
     */
    protected CallbackManager callbackManager;
    private PaymentsFragment.PurchaseItem purchaseItem;
    /**
     * Read from the BACK_NAVIGATION_REFERENCE argument; stays -1 when that key is absent.
     */
    private int navBackReference = -1;
    private FragmentCallback fragmentCallback;
    private Features features;

    /**
     * One listener for every button on the screen; it dispatches on the view id after two gates.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are dropped while the progress bar is visible, so a second sign-in request
            // cannot start while one is already running.
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
                return;

            // Assumes the host is LoadScreenActivity. Its isClicked flag throttles clicks, and a
            // click is ignored entirely while that flag is false.
            LoadScreenActivity activity = (LoadScreenActivity) getActivity();
            if (activity != null) {
                activity.hideKeyBoard(view);
                if (activity.isClicked) {
                    // Every click except the mode toggle clears isClicked and posts the activity's
                    // isClickedRunnable with a 1000 ms delay. Because of this, switching between
                    // mobile and email is never throttled.
                    if (view.getId() != R.id.signin_flag_button) {
                        activity.isClicked = false;
                        activity.ClickHandler.postDelayed(activity.isClickedRunnable, 1000);
                    }
                    switch (view.getId()) {
                        case R.id.showPasswordSignIn:
                            // The current label text decides the direction. If it reads "hide",
                            // the field goes back to a masked password and the label becomes
                            // "show"; otherwise the text is shown plainly. The cursor is moved to
                            // the end because changing the input type can reset the selection.
                            if (showPassword.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.hide))) {
                                showPassword.setText(activity.getResources().getString(R.string.show));
                                userPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                userPasswordText.setTypeface(typefacePassword);
                                userPasswordText.setSelection(userPasswordText.length());
                            } else {
                                showPassword.setText(activity.getResources().getString(R.string.hide));
                                userPasswordText.setInputType(InputType.TYPE_CLASS_TEXT);
                                userPasswordText.setTypeface(typefacePassword);
                                userPasswordText.setSelection(userPasswordText.length());
                            }
                            break;
                        case R.id.signin_forgotPwdTV:
                            Bundle data = new Bundle();
                            // The forgot-password identifier type comes from features. "email"
                            // gives 2, while "mobile", a blank value, a missing value or any other
                            // text gives 1. The result is passed to the next screen as login_type.
                            Features features = ApiUtils.Companion.getUtilFeatures(getActivity());
                            int forgotPasswordLoginType = 1;// default mobile
                            if (features!=null && features.getOtpAuthentication() != null && features.getOtpAuthentication() != null &&
                                    features.getOtpAuthentication().getFields() != null && features.getOtpAuthentication().getFields().getForgotPasswordIdentifierType() != null &&
                                    !features.getOtpAuthentication().getFields().getForgotPasswordIdentifierType().trim().isEmpty()) {
                                if (features.getOtpAuthentication().getFields().getForgotPasswordIdentifierType().equalsIgnoreCase("email")) {
                                    forgotPasswordLoginType = 2;
                                }else if(features.getOtpAuthentication().getFields().getForgotPasswordIdentifierType().equalsIgnoreCase("mobile")){
                                    forgotPasswordLoginType = 1;
                                }
                            }
                            data.putInt("login_type",forgotPasswordLoginType);
                            NavigationUtils.onBoardNavigation(SignInFragment.this.getActivity(), data, ScreenType.FORGOT_PASSWORD);

                            break;
                        case R.id.continue_as_guest_button:
                            AnalyticsUtils.getInstance().trackEventForCleverTap(AnalyticsUtils.EVENT_SIGN_IN_GUEST,
                                    AnalyticsManager.getInstance().generateSignInClick(AnalyticsUtils.EVENT_SIGN_IN_GUEST,
                                            AnalyticsManager.EVENTS_FOR_CLEVERTAP));
                            // A guest who came from settings, account or home ends the host with
                            // result code 10001. Otherwise one fragment is popped when the back
                            // stack holds more than one entry, or RESULT_CANCELED is set; the host
                            // then finishes in both cases.
                            if (navFrom != null && navFrom.trim().length() > 0 &&
                                    (navFrom.trim().equalsIgnoreCase(NavigationConstants.NAV_FROM_SETTINGS) ||
                                            navFrom.trim().equalsIgnoreCase(NavigationConstants.NAV_ACCOUNT) ||
                                            navFrom.trim().equalsIgnoreCase(NavigationConstants.NAV_FROM_HOME))) {
                                getActivity().setResult(10001);
                                getActivity().finish();
                            } else {
                                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                                } else {
                                    getActivity().setResult(Activity.RESULT_CANCELED);
                                }
                                getActivity().finish();
                            }
                            break;
                        // The country-code field hides the soft keyboard and then falls through to
                        // open the same countries dialog as the surrounding layout. The choice
                        // comes back through itemClicked.
                        case R.id.userCountryCodeEditText:
                            userMobileCountryCodeText.setShowSoftInputOnFocus(false);
                            // fall through
                        case R.id.mobileCodeLayout:
                            NavigationUtils.showDialog(getActivity(), DialogType.COUNTRIES_DIALOG, new HashMap<>(), SignInFragment.this);
                            break;
                        case R.id.privacyPolicyTV:
                            NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PRIVACY_TERMS, null);
                            break;
                        case R.id.sign_in_button:
                            loginInput = userEmailMobileText.getText().toString().trim();

                            //Event hit to Appsflyer from settings page
                            AnalyticsUtils.getInstance().trackEventForAppsflyer("Sign_in_Clicks",
                                    AnalyticsManager.getInstance().generateSignInCTA("settings"));

                            loginInput = userEmailMobileText.getText().toString().trim();
                            // In mobile mode the country code is joined to the untrimmed number
                            // before validation: "+91" and "9876543210" give "+919876543210". On
                            // failure the code layout gets an empty error, so both fields show the
                            // error state but only the number field shows the message.
                            if (userLogintype == 1) {
                                loginInput = userMobileCountryCode + userEmailMobileText.getText().toString();
                                if (!ValidationUtils.isValidMobileNo(loginInput)) {
                                    mobileCodeTextInputLayout.setErrorEnabled(true);
                                    mobileCodeTextInputLayout.setError("");
                                    mobileEmailTextInputLayout.setErrorEnabled(true);
                                    mobileEmailTextInputLayout.setError(resources.getString(R.string.errorWrongMobileField));
                                    return;
                                } else {
                                    mobileEmailTextInputLayout.setErrorEnabled(false);
                                    mobileEmailTextInputLayout.setError("");
                                    mobileCodeTextInputLayout.setErrorEnabled(false);
                                    mobileCodeTextInputLayout.setError("");
                                }
                            } else if (userLogintype == 2) {
                                // In email mode the raw, untrimmed field text is checked and kept
                                // as loginInput.
                                loginInput = userEmailMobileText.getText().toString();
                                if (!ValidationUtils.isValidEmail(loginInput)) {
                                    mobileEmailTextInputLayout.setErrorEnabled(true);
                                    mobileEmailTextInputLayout.setError(resources.getString(R.string.errorWrongEmailField));
                                    return;
                                } else {
                                    mobileEmailTextInputLayout.setErrorEnabled(false);
                                    mobileEmailTextInputLayout.setError("");
                                }
                            }
                            // The password must be non-empty and at least 4 characters long. Each
                            // failure focuses the field, shows its own message, hides the
                            // show/hide label, and returns before any request is made.
                            if (userPasswordText.getText().length() == 0) {
                                userPasswordText.requestFocus();
                                passwordTextInputLayout.setErrorEnabled(true);
                                passwordTextInputLayout.setError(resources.getString(R.string.error_empty_password));
                                userPasswordText.requestFocus();
                                showPassword.setVisibility(View.GONE);
                                return;
                            } else if (userPasswordText.getText().length() < 4) {
                                userPasswordText.requestFocus();
                                passwordTextInputLayout.setErrorEnabled(true);
                                passwordTextInputLayout.setError(resources.getString(R.string.errorPasswordField));
                                showPassword.setVisibility(View.GONE);
                                userPasswordText.requestFocus();

                                return;
                            }
                            if (getActivity() != null) {
                                ((LoadScreenActivity) getActivity()).hideKeyBoard(view);
                            }
                            // The progress bar is shown before the request, so the guard at the
                            // top of this listener blocks further taps until a handler hides it
                            // again.
                            trackEvent(AnalyticsUtils.EVENT_SIGNIN_CLICKS);
                            progressBar.setVisibility(View.VISIBLE);
                            signin();


                            break;
                        case R.id.signin_flag_button:
                            // Switching to mobile shows the code layout, sets numeric input,
                            // limits the field to 16 characters and restores the stored country
                            // code. Switching to email hides the code layout, sets text input,
                            // lifts the limit with Integer.MAX_VALUE and hides the OTP text. Both
                            // directions clear the identifier and the password.
                            if (userLogintype == 2) {
                                mobileEmailTextInputLayout.setErrorEnabled(false);
                                mobileEmailTextInputLayout.setError("");
                                mobileCodeTextInputLayout.setVisibility(View.VISIBLE);
                                mobileEmailTextInputLayout.setHint(getString(R.string.signup_mbl_no));
                                userEmailMobileText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                userMobileCountryCodeText.setText(userMobileCountryCode, TextView.BufferType.EDITABLE);
                                signinFlagButton.setText(getString(R.string.signin_with_email));
                                userEmailMobileText.setText("");
                                userPasswordText.setText("");
                                InputFilter[] FilterArray = new InputFilter[1];
                                FilterArray[0] = new InputFilter.LengthFilter(16);
                                userEmailMobileText.setFilters(FilterArray);
                                userLogintype = 1;

                            } else {
                                mobileEmailTextInputLayout.setErrorEnabled(false);
                                mobileEmailTextInputLayout.setError("");
                                mobileCodeTextInputLayout.setVisibility(View.GONE);
                                mobileEmailTextInputLayout.setHint(getString(R.string.email));
                                signinFlagButton.setText(getString(R.string.signin_with_mobile));
                                userEmailMobileText.setInputType(InputType.TYPE_CLASS_TEXT);
                                userEmailMobileText.setText("");
                                userPasswordText.setText("");
                                userLogintype = 2;
                                InputFilter[] FilterArray = new InputFilter[1];
                                FilterArray[0] = new InputFilter.LengthFilter(Integer.MAX_VALUE);
                                userEmailMobileText.setFilters(FilterArray);
                                if (otpText != null)
                                    otpText.setVisibility(View.GONE);
                            }
                            userEmailMobileText.requestFocus();


                            break;
                        case R.id.footerActionsignupButton:
                            // Pops the top back-stack entry if there is one, then opens SIGNUP2
                            // with this fragment's own arguments, so the origin and purchase
                            // context carry over to signup.
                            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                            trackEvent(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP);
                            NavigationUtils.onBoardNavigation(getActivity(), getArguments(), ScreenType.SIGNUP2);
                            break;
                    }
                }
            }
        }
    };
    /**
     * In email mode any non-blank text clears both error states. In every other case, including
     * every change in mobile mode, loginInput is reset to "". Because setText fires this watcher,
     * the setText call in handleInputs empties loginInput again in mobile mode.
     */
    TextWatcher listenToMobileTextChanges = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence != null && charSequence.toString().trim().length() >= 1 && userLogintype == 2) {
                if (mobileEmailTextInputLayout != null) {
                    mobileEmailTextInputLayout.setErrorEnabled(false);
                    mobileEmailTextInputLayout.setError("");
                }
                if (mobileCodeTextInputLayout != null) {
                    mobileCodeTextInputLayout.setErrorEnabled(false);
                    mobileCodeTextInputLayout.setError("");
                }
            } else {
                loginInput = "";
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {


        }
    };
    /**
     * Text of the country-code field, refreshed by setSpinnerValues and itemClicked. It is put in
     * front of the number when signing in, and its digits are stripped from stored values in
     * handleInputs. initFragment reads it before calling handleInputs, which calls replace on it.
     */
    String userMobileCountryCode;
    /**
     * Identifier sent by signin. In mobile mode it holds the country code plus the number, and
     * signin passes it through ValidationUtils.checkNumber first.
     */
    String loginInput;
    /**
     * Clears the error state of the email/mobile layout on every change.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mobileEmailTextInputLayout.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // The error is cleared on each keystroke. While the password layout is visible, the custom
        // show label ends up hidden and the layout's built-in visibility toggle is used instead.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            passwordTextInputLayout.setErrorEnabled(false);
            passwordTextInputLayout.setError(null);
            CustomLog.e("userLoginTypeIs2CheckPoint", userLogintype + " is the user login type");
            if (passwordTextInputLayout != null)
                if ((passwordTextInputLayout.getVisibility() == View.VISIBLE)) {
                    showPassword.setVisibility(View.VISIBLE);
                    showPassword.setVisibility(View.GONE);
                    passwordTextInputLayout.setPasswordVisibilityToggleEnabled(true);

                } else {
                    showPassword.setVisibility(View.GONE);

                }

            // Spaces are stripped as they are typed: "ab c" becomes "abc", the cursor moves to the
            // end and an invalid-password error appears. setText runs this watcher again; that
            // nested pass finds no spaces and clears the error, and the outer pass then sets the
            // error after it, so the message stays visible.
            String inp = s.toString().replaceAll(" ", "");
            if (!s.toString().equals(inp)) {
                userPasswordText.setText(inp);
                userPasswordText.setSelection(inp.length());

                passwordTextInputLayout.setErrorEnabled(true);
                passwordTextInputLayout.setError(resources.getString(R.string.errorPassworinvalid));
                showPassword.setVisibility(View.GONE);
                mobileEmailTextInputLayout.setErrorEnabled(false);
                userPasswordText.requestFocus();

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Host activity captured in onAttach. setResultMainActivity, the show label in initFragment
     * and the Apple flow use it instead of calling getActivity() again.
     */
    private Activity activity;

    private void HandleSigninFailureResponse(Error error) {
        // The progress bar is hidden before the detach check, so it is cleared even if the
        // fragment has already left its activity.
        progressBar.setVisibility(View.GONE);
        if (getActivity() == null)
            return;

        if (NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            CustomLog.e("NotificationManagerCompat", " : ");
        }
        // Both analytics calls run before the error code is examined, so every failure is recorded
        // once, whichever branch follows.
        trackEvent(AnalyticsV2.EVENT_SIGNIN, false, error == null ? "" : error.getMessage());
        trackEvents(AnalyticsUtils.EVENT_SIGNIN_FAILURE, false, error.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN);

        int errorCode = error.getCode();
        switch (errorCode) {
            // Code -17 requests a fresh SDK session. On success, signin runs again with the same
            // loginInput and the current password field; on failure the session error is shown as
            // a toast.
            case -17: {
                OttSDK.getInstance().generateNewSession(new OttSDK.OttSDKCallback() {
                    @Override
                    public void onFailure(Error error) {
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        signin();
                    }

                    @Override
                    public void onProgressChanged(double v) {

                    }
                });
                break;
            }
            case -6: {
                if (Configurations.showOTP) {
                    // Code -6 opens the OTP screen when Configurations.showOTP is set, and shows a
                    // toast otherwise. The OTP target is the identifier in the error details when
                    // it is non-empty, else the normalised number (mobile) or the email. Origins
                    // player, details, my_library and payment keep navFrom; all others are sent as
                    // "signin".
                    String loginTypeEmailID = userLogintype == 1 ? ValidationUtils.checkNumber(loginInput) : loginInput;
                    String loginType = (null != error.getDetails().getIdentifier() && !error.getDetails().getIdentifier().isEmpty()) ? error.getDetails().getIdentifier() : loginTypeEmailID;
                    if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER) || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS) || (navFrom.equalsIgnoreCase("my_library")) || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT))
                        NavigationUtils.onBoardOTPNavigation(getActivity(), loginType, OTPType.LOGIN_OTP, navFrom, navFromPath, "login", false, getArguments());
                    else
                        NavigationUtils.onBoardOTPNavigation(getActivity(), loginType, OTPType.LOGIN_OTP, "signin", navFromPath, "login", false, getArguments());
                } else {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Code 101 opens the device-delink dialog, which can free a device slot and then call
            // signin again.
            case 101: {
                launchDelinkDeviceDialog();
                break;
            }
            default:
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * This method handles the sign-in API Success response
     */
    private void HandleSigninSuccessResponse(User result) {
        if (getActivity() == null)
            return;

        // A null result only hides the progress bar; nothing is tracked and no navigation happens.
        if (result == null) {
            progressBar.setVisibility(View.GONE);
            return;
        }

        trackEvent(AnalyticsV2.EVENT_SIGNIN, true, result.getMessage());
        trackEvents(AnalyticsUtils.EVENT_SIGNIN_SUCCESS, true, result.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN);

        // Preferred languages and the crash-reporting user id are stored before any routing, so
        // they are in place whatever screen comes next.
        if (result.getLanguages()!=null)
            ApiUtils.Companion.getUtilPreferenceManager(getActivity()).setPreferedLanguages(result.getLanguages());
        if (result.getUserId() != null) {
            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(result.getUserId()));
        }

        updateFreshChatUser(result);

        // Action code 2 sends the user to OTP verification on the returned phone number, and 4 on
        // the returned email. Both keep navFrom for the player, details, my_library and payment
        // origins and use "signin" otherwise. Any other action code counts as a completed sign-in.
        if (result.getActionCode() != null && result.getActionCode() == 2) {
            if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER) || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS) || (navFrom.equalsIgnoreCase("my_library")) || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT))
                NavigationUtils.onBoardOTPNavigation(getActivity(), result.getPhoneNumber(), OTPType.LOGIN_OTP, navFrom, navFromPath, "", true, getArguments());
            else
                NavigationUtils.onBoardOTPNavigation(getActivity(), result.getPhoneNumber(), OTPType.LOGIN_OTP, "signin", navFromPath, "", true, getArguments());
        }else if(result.getActionCode() != null && result.getActionCode() == 4){
            if(navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER) || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS) || (navFrom.equalsIgnoreCase("my_library")) || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)){
                NavigationUtils.onBoardOTPNavigation(getActivity(), result.getEmail(),OTPType.LOGIN_OTP, navFrom, navFromPath, "", true,getArguments());
            } else {
                NavigationUtils.onBoardOTPNavigation(getActivity(), result.getEmail(),OTPType.LOGIN_OTP, "signin", navFromPath, "", true,getArguments());
            }
        }
        else {
            AnalyticsUtils.getInstance().trackEventForCleverTap("signin_completed",
                    AnalyticsManager.getInstance().generateSignInSuccessCleverTap(AnalyticsManager.getInstance().getSignInScreenCTA()));

            // When the host was opened from payment, a static refresh flag is raised and the host
            // finishes with result 12; this check comes before all other routes.
            if (getActivity() != null && ((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
                LoadScreenActivity loadScreenActivity = (LoadScreenActivity) getActivity();
                LoadScreenActivity.isRefreshDetailsPage = true;
                getActivity().setResult(12);
                getActivity().finish();
            }
            else if (map != null) {
                if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)) {
                    redirectBack();
                } else {
                    // Scans the user's packages for one whose master pack id equals the ITEM map's
                    // MASTER_PACK_ID. For example, map id "p1" with packages [p2, p1] counts as
                    // active and calls redirectBack. An empty or null package list leaves it
                    // inactive and opens PAYMENTS with the same arguments.
                    int purchasedPackSize = result.getPackages() != null ? result.getPackages().size() : 0;
                    boolean isPackageActive = false;
                    for (int i = 0; i < purchasedPackSize; i++) {
                        if (map.get(NavigationConstants.MASTER_PACK_ID) != null && result.getPackages().get(i) != null) {
                            if (result.getPackages().get(i).getMasterPackId() != null) {
                                if (map.get(NavigationConstants.MASTER_PACK_ID).equals(result.getPackages().get(i).getMasterPackId()))
                                    isPackageActive = true;
                            }
                        }
                    }
                    if (!isPackageActive) {
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.PAYMENTS, getArguments());
                    } else
                        redirectBack();
                }
            } else {

                redirectBack();
            }
        }

    }


    /**
     * Method to do Social Sign In
     *
     * @param userId
     * @param emailId
     * @param displayName
     * @param LoginType
     */
    private void doSocialSignin(final String userId, final String emailId, final String displayName, final String LoginType) {
        // The SDK is fetched lazily. The method returns only when the SDK is still missing and no
        // activity is attached; otherwise it shows progress and continues.
        if (ottSDK == null && getActivity()!=null)
            ottSDK = ApiUtils.Companion.getOTTSdkInstance(getActivity());
        if(ottSDK == null && getActivity()==null)
            return;
        progressBar.setVisibility(View.VISIBLE);
        // The signin flag is checked and compared. The encrypted social login is used only when
        // that flag is "true". The value 5 is passed to both variants alike.
        if(features!=null && features.getEncryptApisList()!=null && features.getEncryptApisList().getFields()!=null && features.getEncryptApisList().getFields().getSignin()!=null &&
                features.getEncryptApisList().getFields().getSignin().equalsIgnoreCase("true")){
            // Both the encrypted and plain variants send their callbacks to the same handlers. The
            // failure handler gets all four identity values so that an unregistered account can go
            // on to signup validation.
            ottSDK.getUserManager().doSocialLoginEnc(userId, LoginType, 5, new UserManager.UserCallback<User>() {
                @Override
                public void onFailure(Error error) {
                    handleSocialSignInFailureResponse(error, userId, emailId, displayName, LoginType);
                }

                @Override
                public void onSuccess(User result) {
                    handleSocialSignInSuccessResponse(result);
                }
            });
        }else {
            ottSDK.getUserManager().doSocialLogin(userId, LoginType, 5, new UserManager.UserCallback<User>() {
                @Override
                public void onFailure(Error error) {
                    handleSocialSignInFailureResponse(error, userId, emailId, displayName, LoginType);
                }

                @Override
                public void onSuccess(User result) {
                    handleSocialSignInSuccessResponse(result);
                }
            });
        }
    }

    /**
     * Method to initialise values to some views
     *
     * @param view
     */
    private void initFragment(ViewGroup view) {

        // Views are looked up in both the passed view and signupView; onCreateView passes
        // signupView, so both are the same inflated tree.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        otpText = (TextView) view.findViewById(R.id.otp_text);
        tv_apple = (TextView) view.findViewById(R.id.tv_apple);
        showPassword = (TextView) view.findViewById(R.id.showPasswordSignIn);
        forgotPassword = (TextView) view.findViewById(R.id.signin_forgotPwdTV);
        userEmailMobileText = (TextInputEditText) view.findViewById(R.id.userEmailMobileEdittext);
        mobileCodeTextInputLayout = (TextInputLayout) view.findViewById(R.id.mobileCodeLayout);
        mobileEmailTextInputLayout = (TextInputLayout) view.findViewById(R.id.mobileEmailTextInputLayout);
        userMobileCountryCodeText = (TextInputEditText) view.findViewById(R.id.userCountryCodeEditText);
        // Watchers and the checkbox listener are attached here once for each created view; the
        // mobile watcher is attached before any text is set programmatically.
        userEmailMobileText.addTextChangedListener(listenToMobileTextChanges);
        passwordTextInputLayout = (TextInputLayout) view.findViewById(R.id.passwordSupportLayout);
        userPasswordText = view.findViewById(R.id.passwordEditText);
        userPasswordText.addTextChangedListener(passwordTextWatcher);
        signInButton = (AppCompatButton) view.findViewById(R.id.sign_in_button);
        continue_as_guest_button = (AppCompatButton) view.findViewById(R.id.continue_as_guest_button);
        signupTV = view.findViewById(R.id.footerActionsignupButton);
        fbButton = signupView.findViewById(R.id.facebookButton);
        orLayout = signupView.findViewById(R.id.or_layout);
        secondOrLayout = signupView.findViewById(R.id.second_or_layout);
        mGoogleSignInButton = (AppCompatButton) view.findViewById(R.id.google_sign_in_button);
        mAppleSignInButton = (LinearLayout) view.findViewById(R.id.apple_sign_in_button);
        termAndConditionText = (TextView) view.findViewById(R.id.termAndConditionText);
        privacyPolicyTV = (TextView) view.findViewById(R.id.privacyPolicyTV);
        footerActionLayout = signupView.findViewById(R.id.footeractionlayout);
        helpText = signupView.findViewById(R.id.helpText);
        headerTitle = (TextView) signupView.findViewById(R.id.headerTitle);
        headerDesc = (TextView) signupView.findViewById(R.id.desc);
        signinFlagButton = signupView.findViewById(R.id.signin_flag_button);
        signInHeaderThumb = (RelativeLayout) signupView.findViewById(R.id.signInSignUpHeaderPreview);
        signInSignUpFooterLayout = signupView.findViewById(R.id.signInSignUpFooterLayout);
        ageConfirmationCheckBox = (AppCompatCheckBox) signupView.findViewById(R.id.ageConfirmationCheckBox);
        signInSignUpHeaderImage = (AppCompatImageView) signupView.findViewById(R.id.signInSignUpHeaderImage);
        isOptedForPromotionCheckBox = (AppCompatCheckBox) signupView.findViewById(R.id.appPromotionsPermissionsCheck);
        ageConfirmationTextView = (TextView) signupView.findViewById(R.id.ageConfirmationLabel);
        promotionalTextView = (TextView) signupView.findViewById(R.id.appPromotionsPermissionsLabel);
        ageConfirmationCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);

        // mOttSDK is a separate field from ottSDK; within this class it is only assigned here.
        mOttSDK = OttSDK.getInstance();
        Configs applicationConfigurations = null;
        if(getActivity()!=null)
            applicationConfigurations = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
        // Without application configs the method returns here, so none of the setup below runs: no
        // click listeners, no login mode, no social buttons, no agreement text, no country list.
        if (applicationConfigurations == null)
            return;

        applicationConfigurations.getSigninTitle();
        // The Apple button is shown only when the config value is "true", ignoring case and
        // surrounding whitespace; its label is set in code.
        if (applicationConfigurations.getSupportAppleLogin() != null && applicationConfigurations.getSupportAppleLogin().trim().equalsIgnoreCase("true")) {
            mAppleSignInButton.setVisibility(View.VISIBLE);
            tv_apple.setText("Sign in with Apple");
        } else {
            mAppleSignInButton.setVisibility(View.GONE);
        }
        // The configured sign-in title is used unless it is null or blank, in which case the
        // string resource is used.
        if (applicationConfigurations.getSigninTitle() != null && applicationConfigurations.getSigninTitle().trim().length() > 0)
            headerTitle.setText(applicationConfigurations.getSigninTitle());
        else
            headerTitle.setText(getResources().getString(R.string.signinTitle));

        progressBar.setVisibility(View.GONE);

        // requireContext throws when the fragment is detached; it is safe here only because
        // initFragment runs from onCreateView.
        typefacePassword = ResourcesCompat.getFont(requireContext(), R.font.poppins_regular);

        userPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        userPasswordText.setTypeface(typefacePassword, Typeface.NORMAL);
        showPassword.setText(activity.getResources().getString(R.string.show));

        signinFlagButton.setVisibility(View.VISIBLE);

        // The country code is read from the field before handleInputs runs, because handleInputs
        // calls replace on it.
        userMobileCountryCode = userMobileCountryCodeText.getText().toString();
        mobileEmailTextInputLayout.requestFocus();
        showPassword.setOnClickListener(onclick);
        forgotPassword.setOnClickListener(onclick);
        signInButton.setOnClickListener(onclick);
        continue_as_guest_button.setOnClickListener(onclick);
        signupTV.setOnClickListener(onclick);
        signinFlagButton.setOnClickListener(onclick);
        privacyPolicyTV.setVisibility(View.GONE);

        mobileCodeTextInputLayout.setOnClickListener(onclick);
        userMobileCountryCodeText.setOnClickListener(onclick);
        // Focusing the country-code field hides the keyboard and opens the countries dialog, so
        // reaching the field by focus acts the same as tapping it.
        userMobileCountryCodeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (getActivity() != null) {
                    ((LoadScreenActivity) getActivity()).hideKeyBoard(v);
                }
                if (hasFocus) {
                    HashMap hashMap = new HashMap<String, Object>();
                    NavigationUtils.showDialog(getActivity(), DialogType.COUNTRIES_DIALOG, hashMap, SignInFragment.this);
                }
            }
        });

        // Both fields shown gives mobile mode with the toggle visible. Email only gives mode 2
        // with the toggle hidden, and mobile only gives mode 1 with it hidden. With neither,
        // userLogintype keeps its prior value and the toggle stays visible.
        if (ClientConfiguration.isShowMobileField && ClientConfiguration.isShowEmailField) {
            userLogintype = 1;
            signinFlagButton.setVisibility(View.VISIBLE);
        } else if (!ClientConfiguration.isShowMobileField && ClientConfiguration.isShowEmailField) {
            userLogintype = 2;
            signinFlagButton.setVisibility(View.GONE);
        } else if (ClientConfiguration.isShowMobileField && !ClientConfiguration.isShowEmailField) {
            userLogintype = 1;
            signinFlagButton.setVisibility(View.GONE);
        }


        // Applies the chosen mode to the views; onResume calls it again so the layout matches
        // userLogintype after returning.
        handleInputs();

        fbButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Any previous Facebook session is cleared before the read-permission login is
                // started. The callback is registered on the shared callbackManager each time the
                // button is tapped.
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(SignInFragment.this, Arrays.asList("public_profile", "email", "user_birthday", "user_friends"));
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                // A detached fragment drops the result; otherwise the access token
                                // is used for a Graph profile request.
                                if (getActivity() == null)
                                    return;
                                Log.v("LoginActivity", loginResult.toString());

                                getFbProfileDetails(loginResult);

                            }

                            @Override
                            public void onCancel() {
                                Log.v("LoginActivity", "error");
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                Log.v("LoginActivity", exception.toString());
                                Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        });

            }
        });

        mGoogleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInWithGoogle();
            }
        });
        mAppleSignInButton.setOnClickListener(v -> startSigninWithApple());
        helpText = (TextView) signupView.findViewById(R.id.helpText);
        if (helpText != null) {
            helpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "Help", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Builds the agreement sentence with clickable, underlined terms and privacy labels. Each
        // label opens a web view with its URL from the config captured in
        // finalApplicationConfigurations. A label missing from the sentence gets no span.
        String userAgreementText = getResources().getString(R.string.by_signing_in_you_agree_to_client_s_t_c_and_privacy_policy);
        Configs finalApplicationConfigurations = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
        ClickableSpan termAndConditionsLabelClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_HAMBURGER_TERMS, finalApplicationConfigurations.getTermsConditionsPageUrl(), "Terms and Conditions");

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan privacyPolicyLabelClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_HAMBURGER_TERMS, finalApplicationConfigurations.getPrivacyPolicyPageUrl(), "Privacy Policy");

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        final Spannable spannableString = new SpannableString(userAgreementText);
        if (userAgreementText.contains(getResources().getString(R.string.terms))) {
            // The span starts at the first occurrence of the localised label. The colour span
            // covers the same range as the clickable span.
            spannableString.setSpan(termAndConditionsLabelClickable, spannableString.toString().indexOf(getResources().getString(R.string.terms)), userAgreementText.indexOf(getResources().getString(R.string.terms)) + String.valueOf(getResources().getString(R.string.terms)).length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.privacy_policy_text_color)), spannableString.toString().indexOf(getResources().getString(R.string.terms)), userAgreementText.indexOf(getResources().getString(R.string.terms)) + String.valueOf(getResources().getString(R.string.terms)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (userAgreementText.contains(getResources().getString(R.string.privacypolicy))) {
            spannableString.setSpan(privacyPolicyLabelClickable, spannableString.toString().indexOf(getResources().getString(R.string.privacypolicy)), userAgreementText.indexOf(getResources().getString(R.string.privacypolicy)) + String.valueOf(getResources().getString(R.string.privacypolicy)).length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.privacy_policy_text_color)), spannableString.toString().indexOf(getResources().getString(R.string.privacypolicy)), userAgreementText.indexOf(getResources().getString(R.string.privacypolicy)) + String.valueOf(getResources().getString(R.string.privacypolicy)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        termAndConditionText.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the labels
        // are styled but do nothing.
        termAndConditionText.setMovementMethod(LinkMovementMethod.getInstance());

        callbackManager = CallbackManager.Factory.create();

        // Runs after the Apple button's visibility is set, because the OR divider is hidden only
        // when the Facebook, Google and Apple buttons are all gone.
        updateFBVisibility();

        // The footer layout is made visible whatever value showSignup has.
        if (applicationConfigurations.getShowSignup() != null && (finalApplicationConfigurations.getShowSignup().equalsIgnoreCase("true"))) {
            footerActionLayout.setVisibility(View.VISIBLE);
        } else {
            footerActionLayout.setVisibility(View.VISIBLE);
        }
        // With an empty global country list, UiUtils fetches it and calls back
        // onCountryCodeResponseReceived, which then fills the code field. Otherwise the field is
        // filled at once.
        if (OTTApplication.countries.size() == 0)
            UiUtils.countryCodeList(this);
        else
            setSpinnerValues();

    }

    private String getSignInScreenConfigs() {
        // Returns the configured sign-in page info, or "" when there is no activity or the value
        // is missing or empty.
        if (getActivity() == null)
            return "";
        Configs applicationConfigurations = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
        if (applicationConfigurations != null && applicationConfigurations.getSigninPageInfo() != null && !applicationConfigurations.getSigninPageInfo().equalsIgnoreCase("")) {
            return applicationConfigurations.getSigninPageInfo();
        }
        return "";
    }

    private boolean isValidaMobileNumber(String userMobileNumber) {

        // A null operator regex counts as invalid. The result also enables or disables the sign-in
        // button and recolours it, besides setting or clearing the error on both layouts.
        String regex = Configurations.mobileSeriesRegex;
        if (regex != null && ValidationUtils.isValidOperatorMobileNo(userMobileNumber, regex)) {
            mobileEmailTextInputLayout.setErrorEnabled(false);
            mobileEmailTextInputLayout.setError("");
            mobileCodeTextInputLayout.setErrorEnabled(false);
            mobileCodeTextInputLayout.setError("");
            signInButton.setEnabled(true);
            signInButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.banner_watch_now_background));
            return true;
        } else {
            mobileCodeTextInputLayout.setErrorEnabled(true);
            mobileCodeTextInputLayout.setError("");
            mobileEmailTextInputLayout.setErrorEnabled(true);
            mobileEmailTextInputLayout.setError(resources.getString(R.string.errorWrongMobileField));
            signInButton.setEnabled(false);
            signInButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.brownishGrey));
            return false;
        }
    }

    @Override
    public void itemClicked(boolean alertStatus, int which, int id) {

    }

    @Override
    public void itemClicked(boolean alertStatus, int which, HashMap alertSelectedItems) {
        // which is the chosen row of the countries dialog. getCountryText writes the matching code
        // into the field, the code is cached for sign-in, and focus moves to the number field.
        clickedPosition = which;
        UiUtils.getCountryText(getActivity(), userMobileCountryCodeText, clickedPosition);
        userMobileCountryCode = userMobileCountryCodeText.getText().toString();
        userEmailMobileText.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001 matches the request code that signInWithGoogle starts. Only a successful result
        // signs in, with the account id, email and display name under the type "google"; a failed
        // result only logs its status code.
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            CustomLog.e("GoogleSIgnIn", "" + result.getStatus().getStatusCode());
            if (result.isSuccess()) {
                GoogleApiClient googleApiClient = OTTApplication.getInstance().getGoogleApiClient();
                GoogleSignInAccount acct = result.getSignInAccount();
                String personName = acct.getDisplayName();

                String personGivenName = acct.getGivenName();
                String personFamilyName = acct.getFamilyName();
                String email = acct.getEmail();
                doSocialSignin(acct.getId(), email, personName, "google");
            }
        } else {
            // All other request codes are handed to the Facebook callbackManager created in
            // initFragment.
            callbackManager.onActivityResult(requestCode, resultCode, data);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host context must implement FragmentCallback; the cast throws otherwise. onResume
        // uses it to set the title.
        activity = getActivity();
        ottSDK = OttSDK.getInstance();
        resources = context.getResources();
        fragmentCallback = (FragmentCallback) context;
    }

    public void onBackPressed() {
        // Asks before leaving. Choice 0 keeps the user here; any other choice pops one fragment
        // when more than one is stacked, or cancels and finishes the host.
        HashMap<String, Object> data = new HashMap<>();
        data.put("msg1", "Do you want to exit the App?");
        data.put("msg2", "");
        NavigationUtils.showDialog(getActivity(), DialogType.LEAVE_PAGE_DIALOG, data, new DialogListener() {
            @Override
            public void itemClicked(boolean alertStatus, int which, HashMap alertSelectedItems) {
                if (which == 0) {
                    return;
                } else {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    } else {
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void itemClicked(boolean alertStatus, int which, int id) {

            }
        });
    }

    @Override
    public void onCountryCodeResponseReceived() {
        // Called after UiUtils has loaded the country list started in initFragment.
        setSpinnerValues();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The Facebook SDK is initialised before the layout is inflated, so the Facebook button
        // and LoginManager can be used during initFragment.
        FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent and kept in signupView; initFragment and the Apple failure
        // path both use this view.
        signupView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.signin_fragment_new, null);
        Bundle arguments = getArguments();
        features = ApiUtils.Companion.getUtilFeatures(getActivity());
        if (arguments != null && arguments.containsKey("BACK_NAVIGATION_REFERENCE"))
            navBackReference = arguments.getInt("BACK_NAVIGATION_REFERENCE");

        if (arguments != null && arguments.containsKey(NavigationConstants.NAV_FROM))
            navFrom = arguments.getString(NavigationConstants.NAV_FROM);
        else
            navFrom = "";

        // An origin of "signup" is rewritten to "signin", so routing after sign-in treats it as a
        // plain sign-in, which redirectBack lists.
        if (navFrom.equalsIgnoreCase("signup")) {
            navFrom = "signin";
        }

        if (arguments != null && arguments.containsKey(NavigationConstants.NAV_FROM_PATH)) {
            navFromPath = arguments.getString(NavigationConstants.NAV_FROM_PATH);
        } else
            navFromPath = "";

        if (arguments != null && arguments.containsKey(NavigationConstants.TRANSACTIONALPACK)) {
            isTransactionalPack = arguments.getBoolean(NavigationConstants.TRANSACTIONALPACK);
        } else
            isTransactionalPack = false;

        if (arguments != null && arguments.containsKey(NavigationConstants.PAGEPATH)) {
            pagePath = arguments.getString(NavigationConstants.PAGEPATH);
        } else
            pagePath = "";

        if (arguments != null && arguments.containsKey(NavigationConstants.PURCHASE_IDS)) {
            packageId = arguments.getString(NavigationConstants.PURCHASE_IDS);
        } else
            packageId = "";
        if (arguments != null && arguments.containsKey("purchaseItem"))
            purchaseItem = arguments.getParcelable("purchaseItem");

        if (arguments != null && arguments.getSerializable(NavigationConstants.ITEM) != null)
            map = (HashMap) arguments.getSerializable(NavigationConstants.ITEM);

        headerEnrichedNumber = Preferences.instance(getActivity()).getMobileNumberFromHeader();
        if(headerEnrichedNumber!=null){
            // A stored number longer than 10 characters loses its first two characters before
            // validation: "919876543210" is checked as "9876543210".
            if(headerEnrichedNumber.length()>10){
                isValidNumberFromHeader = ValidationUtils.isValidMobileNo(headerEnrichedNumber.substring(2, headerEnrichedNumber.length()));
            }else{
                isValidNumberFromHeader = ValidationUtils.isValidMobileNo(headerEnrichedNumber);
            }
        }
        // Arguments and features are read before initFragment, because its handlers and the signup
        // flow depend on navFrom, map and features.
        initFragment(signupView);
        AnalyticsUtils.getInstance().trackEventForCleverTap(AnalyticsUtils.EVENT_SIGN_IN,
                AnalyticsManager.getInstance().generateSignInClick(AnalyticsUtils.EVENT_SIGN_IN,
                        AnalyticsManager.EVENTS_FOR_CLEVERTAP));
        return signupView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title, then revokes any Google access granted earlier; the completion result is
        // ignored. The host's client logo is shown again on every resume.
        fragmentCallback.setTitle(resources.getString(R.string.sign_in));

        GoogleSignIn.getClient(getContext(), GoogleSignInOptions.DEFAULT_SIGN_IN)
                .revokeAccess().addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }
        });

        ((LoadScreenActivity)getActivity()).client_logo_layout.setVisibility(View.VISIBLE);

        handleInputs();

    }

    private void handleInputs() {
        // Mobile mode takes the current field text, normalises it with checkNumber, strips the
        // leading country digits, and sets numeric input with a 16-character limit.
        if (userLogintype == 1) {
            mobileEmailTextInputLayout.setErrorEnabled(false);
            mobileEmailTextInputLayout.setError("");
            if (userEmailMobileText != null && userEmailMobileText.getText() != null && userEmailMobileText.getText().toString().trim().length() > 0) {
                loginInput = userEmailMobileText.getText().toString();
                loginInput = ValidationUtils.checkNumber(loginInput);

                // Posted so the selection is applied after the setText below has replaced the
                // text; setting it straight away would target the old contents.
                userEmailMobileText.post(() -> userEmailMobileText.setSelection(userEmailMobileText.getText().length()));
            }
            mobileCodeTextInputLayout.setVisibility(View.VISIBLE);
            mobileEmailTextInputLayout.setHint(getString(R.string.signup_mbl_no));

            // If the field is empty, the last loginInput is reused; in mobile mode the text
            // watcher often has already reset it to "".
            if (loginInput != null && loginInput.trim().length() > 0) {
                String s = loginInput;
                // The country code digits are removed from a stored value before it is shown. For
                // example, with "+91" the value "919876543210" is shown as "9876543210". Only a
                // leading match is removed.
                if (loginInput.startsWith(userMobileCountryCode.replace("+", ""))) {
                    s = loginInput.substring(userMobileCountryCode.replace("+", "").length());
                }
                userEmailMobileText.setText(s);
            } else {
                userEmailMobileText.setText("");
            }
            userEmailMobileText.setInputType(InputType.TYPE_CLASS_NUMBER);
            userMobileCountryCodeText.setText(userMobileCountryCode, TextView.BufferType.EDITABLE);
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(16);
            userEmailMobileText.setFilters(FilterArray);
            signinFlagButton.setText(getString(R.string.signin_with_email));
        } else {
            mobileEmailTextInputLayout.setErrorEnabled(false);
            mobileEmailTextInputLayout.setError("");
            // In email mode a valid email keeps its cursor placement. The country digits are
            // stripped only from a value that is not a valid email, such as a number typed earlier
            // in mobile mode.
            if (userEmailMobileText != null && userEmailMobileText.getText() != null && userEmailMobileText.getText().toString().trim().length() > 0) {
                loginInput = userEmailMobileText.getText().toString();
                if (ValidationUtils.isValidEmail(loginInput)) {
                    userEmailMobileText.post(() -> userEmailMobileText.setSelection(userEmailMobileText.getText().length()));
                }
            }
            mobileCodeTextInputLayout.setVisibility(View.GONE);
            mobileEmailTextInputLayout.setHint(getString(R.string.email));

            if (loginInput != null && loginInput.trim().length() > 0) {
                String s = loginInput;
                if (!ValidationUtils.isValidEmail(loginInput) && loginInput.startsWith(userMobileCountryCode.replace("+", ""))) {
                    s = loginInput.substring(userMobileCountryCode.replace("+", "").length());
                }
                userEmailMobileText.setText(s);
            } else {
                userEmailMobileText.setText("");
            }

            signinFlagButton.setText(getString(R.string.signin_with_mobile));
            userEmailMobileText.setInputType(InputType.TYPE_CLASS_TEXT);
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(Integer.MAX_VALUE);
            userEmailMobileText.setFilters(FilterArray);
            otpText.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Action to be performed on Facebook response
     *
     * @param loginResult
     */
    private void getFbProfileDetails(LoginResult loginResult) {
        // Requests id, name, email, gender and birthday for the token's user. The callback hides
        // progress; any missing key becomes "" before doSocialSignin runs with the type
        // "facebook". A JSON error shows the email read so far.
        progressBar.setVisibility(View.VISIBLE);
        CustomLog.e("FB", "token received");
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                (object, response) -> {
                    Log.v("LoginActivity", response.toString());
                    CustomLog.e("FB", "graph on completed : ");
                    progressBar.setVisibility(View.GONE);
                    String emailid = "";
                    try {
                        if (object.has("email"))
                            emailid = object.getString("email");
                        String id = "";
                        if (object.has("id"))
                            id = object.getString("id");
                        String name = "";
                        if (object.has("name"))
                            name = object.getString("name");
                        CustomLog.e("FB", "email : " + emailid);
                        CustomLog.e("FB", "id : " + id);
                        CustomLog.e("FB", "name : " + name);
                        doSocialSignin(id, emailid, name, "facebook");
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), "Email id : " + emailid, Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender,birthday");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * Method to register user after Social signin.
     */
    private void registerWithSocialLogin(String userId, String emailId, String socialAccountType, String displayName) {
        // A missing or blank email signs the host out of its social logins, hides progress and
        // shows a message that email is mandatory; no request is sent.
        if (emailId == null || emailId.trim().length() < 1) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if(getActivity() instanceof LoadScreenActivity)
                    ((LoadScreenActivity)getActivity()).signoutSocialLogins();
            }
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.email_mandatory), Toast.LENGTH_LONG).show();
            return;
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // On failure the social logins are signed out and the error is shown. On success the
            // languages are stored and the route is chosen like the social sign-in success:
            // payment goes back, empty or settings opens main, and all other origins return
            // RESULT_OK.
            ottSDK.getUserManager().registerWithSocialLogin(socialAccountType, emailId, "", userId, displayName, "", "", new UserManager.UserCallback<User>() {
                @Override
                public void onFailure(Error error) {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() == null)
                        return;
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if(getActivity() instanceof LoadScreenActivity)
                            ((LoadScreenActivity)getActivity()).signoutSocialLogins();
                    }
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(User result) {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() == null)
                        return;
                    if (result != null && result.getLanguages() != null)
                        ApiUtils.Companion.getUtilPreferenceManager(getActivity()).setPreferedLanguages(result.getLanguages());

                    if (getActivity() != null && ((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
                        getActivity().onBackPressed();
                    }
                    else if (navFrom.isEmpty()) {
                        launchMainActivity();
                    } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                        setResultMainActivity();
                    } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_SETTINGS)) {
                        launchMainActivity();

                    } else {
                        setResultMainActivity();
                    }
                }
            });
        }
    }

    private void setResultMainActivity() {
        // Finishes the host with RESULT_OK and nav_status true. It uses the activity field from
        // onAttach, so it works even when getActivity() is already null.
        Intent startNewActivityOpen = new Intent();
        startNewActivityOpen.putExtra("nav_status", true);
        activity.setResult(Activity.RESULT_OK, startNewActivityOpen);
        activity.finish();
    }

    private void setSpinnerValues() {
        // clickedPosition is -1 until the user picks a country, and it is passed to getCountryText
        // as it is.
        UiUtils.getCountryText(getActivity(), userMobileCountryCodeText, clickedPosition);
        userMobileCountryCode = userMobileCountryCodeText.getText().toString();
    }

    int clickedPosition = -1;

    /**
     * Method to do Google Signin
     */
    private void signInWithGoogle() {
        // Any earlier client is disconnected and a new one with email scope is stored on the
        // application. onActivityResult matches the sign-in intent by request code 9001.
        if (OTTApplication.getInstance().getGoogleApiClient() != null) {
            OTTApplication.getInstance().getGoogleApiClient().disconnect();
        }

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        OTTApplication.getInstance().setGoogleApiClient(new GoogleApiClient.Builder(getActivity())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build());
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(OTTApplication.getInstance().getGoogleApiClient());
        startActivityForResult(signInIntent, 9001);
    }

    private void launchMainActivity() {
        // runOnUiThread lets this be called from SDK callbacks on any thread. CLEAR_TASK with
        // NEW_TASK makes MainActivity the root of a new task, so Back does not return to
        // onboarding.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                getActivity().finish();
            }
        });
    }

    public static void printHashKey(Context pContext) {
        try {
            // Logs the Base64 of a "SHA" digest for each signing certificate of the package; any
            // failure is logged rather than thrown.
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), 0));
                Log.i("AppLog", "key:" + hashKey + "=");
            }
        } catch (Exception e) {
            Log.e("AppLog", "error:", e);
        }
    }

    private void signin() {
        if (getActivity() == null)
            return;
        // Shown again here because the retry paths, a new session and a device delink, call signin
        // without going through the click listener.
        progressBar.setVisibility(View.VISIBLE);

        String mobileOrEmail;
        if (ottSDK == null)
            ottSDK = ApiUtils.Companion.getOTTSdkInstance(getActivity());
        // Mobile identifiers are normalised by checkNumber, while emails go as they are. The
        // password is read when the call is made, so retries use the current field contents.
        if (userLogintype == 1) {
            mobileOrEmail = ValidationUtils.checkNumber(loginInput);
        } else {
            mobileOrEmail = loginInput;
        }
        Features features = ApiUtils.Companion.getUtilFeatures(getActivity());
        // The encrypted login is used only when the features flag for signin is "true"; both
        // variants send their callbacks to the same two handlers.
        if(features!=null && features.getEncryptApisList()!=null && features.getEncryptApisList().getFields()!=null && features.getEncryptApisList().getFields().getSignin()!=null &&
                features.getEncryptApisList().getFields().getSignin().equalsIgnoreCase("true")){
            ottSDK.getUserManager().loginEnc(mobileOrEmail, userPasswordText.getText().toString(), new UserManager.UserCallback<User>() {
                @Override
                public void onFailure(Error error) {
                    HandleSigninFailureResponse(error);
                }

                @Override
                public void onSuccess(User result) {
                    HandleSigninSuccessResponse(result);
                }
            });
        }else {
            ottSDK.getUserManager().login(mobileOrEmail, userPasswordText.getText().toString(), false, new UserManager.UserCallback<User>() {
                @Override
                public void onFailure(Error error) {
                    HandleSigninFailureResponse(error);
                }

                @Override
                public void onSuccess(User result) {
                    HandleSigninSuccessResponse(result);
                }
            });
        }
    }

    final void trackEvent(String event) {
        try {
            // The event name gets navFromPath in front: "home_" and "signin" give "home_signin". A
            // NullPointerException from the first tracker is swallowed, so the second tracker
            // still runs with empty extra parameters.
            AnalyticsV2.getInstance().trackEvent(navFromPath + event);

        } catch (NullPointerException nullPointer) {
        }
        HashMap<String, String> extraParams = new HashMap<>();
        CustomLog.e("SIGNIN_EVENTS : ", "" + event);

        AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNIN, null, null, null, event, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN, extraParams);
    }

    private void trackEvent(String event, boolean status, String reason) {
        try {
            HashMap<String, String> params = new HashMap<>();
            // The timestamp and IP country are added; a null IP info is caught by the
            // NullPointerException handler, which drops the event. Failures add the reason, with
            // null sent as "".
            params.put(AnalyticsV2.ATTRIBUTE_TIMESTAMP, System.currentTimeMillis() + "");
            params.put(AnalyticsV2.ATTRIBUTE_COUNTRY, OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());
            if (status) {
                AnalyticsV2.getInstance().trackEvent(navFromPath + event + AnalyticsV2.VALUE_SUCCESS, params);
            } else {
                params.put(AnalyticsV2.ATTRIBUTE_STATUS_MESSAGE, reason == null ? "" : reason);
                AnalyticsV2.getInstance().trackEvent(navFromPath + event + AnalyticsV2.VALUE_FAILED, params);
            }
        } catch (NullPointerException nullPointer) {
        }
    }

    private void trackEvents(String event, boolean status, String reason, String source) {
        try {
            HashMap<String, String> params = new HashMap<>();
            try {
                // The reason is added only for failures; any exception from building or sending
                // the event is swallowed.
                if (!status) {
                    params.put(AnalyticsUtils.ATTRIBUTE_REASON, reason);
                }
                CustomLog.e("TAG", "#ATTRIBUTE_REASON : " + reason);
            } catch (Exception e) {
            }
            CustomLog.e("SIGNIN_EVENTS : ", event + " : " + source + " : " + reason);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNIN, null, null, null, event, source, params);
        } catch (Exception e) {
        }
    }

    /**
     * A static list shared by every instance; this class only declares it.
     */
    public static ArrayList<Country> countryArrayList = new ArrayList<>();
    private OttSDK mOttSDK;

    private void getConfigurationData() {

        // Whether fetching configuration succeeds or fails, the progress bar is hidden and
        // redirectBack runs.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        AppManager appManager = ApiUtils.Companion.getUtilApplicationManager(getActivity());
        appManager.getConfigurationData(null, new AppManager.AppManagerCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                progressBar.setVisibility(View.GONE);
                redirectBack();
            }

            @Override
            public void onFailure(Error error) {
                progressBar.setVisibility(View.GONE);
                redirectBack();
            }
        });

    }

    private void updateDisplayLanguage(String language) {
        progressBar.setVisibility(View.VISIBLE);
        // "Eng" sets English, "FRE" French, and any other value Portuguese; the choice is also
        // stored in the SDK preferences.
        if (language.equalsIgnoreCase("Eng")) {
            OTTApplication application = (OTTApplication) getActivity().getApplication();
            OTTApplication.setLocaleEnglish(getActivity());
        } else if (language.equalsIgnoreCase("FRE")) {
            OTTApplication application = (OTTApplication) getActivity().getApplication();
            OTTApplication.setLocaleFrench(getActivity());
        } else {
            OTTApplication application = (OTTApplication) getActivity().getApplication();
            OTTApplication.setLocalePortuguese(getActivity());
        }
        OttSDK.getInstance().getPreferenceManager().setDisplayLanguage(language);
        // Reset the request time so the configuration is fetched again
        OttSDK.getInstance().getPreferenceManager().setConfigRequestTimeinMillis((long) 0);
        getConfigurationData();
    }

    private void redirectBack() {
        // Routes after sign-in, checking in this order. Payment origin goes back in the host. An
        // empty origin opens main. Player returns RESULT_OK. signin, intro, settings, home and
        // my_library open user profiles when they are supported, else main. Any other origin
        // returns RESULT_OK.
        if (getActivity()!= null && ((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
            getActivity().onBackPressed();
        }
        else if (navFrom.isEmpty()) {
            launchMainActivity();
        } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
            setResultMainActivity();
        } else if (navFrom.equalsIgnoreCase("signin")
                || navFrom.equalsIgnoreCase("from_intro")
                || navFrom.equalsIgnoreCase("nav_from_settings")
                || navFrom.equalsIgnoreCase("nav_from_home")
                || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)
                || navFrom.equalsIgnoreCase("my_library")) {
            if (Constants.IS_USER_PROFILES_SUPPORTED) {
                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.USER_PROFILES, null);
            } else {
                launchMainActivity();
            }
        } else {
            setResultMainActivity();
        }
    }

    private void launchDelinkDeviceDialog() {
        // This local map hides the ITEM field of the same name. Any dialog choice, since which is
        // not checked, fetches the linked devices and delinks the first one returned.
        HashMap map = new HashMap<String,String>();
        map.put("msg1", getActivity().getResources().getString(R.string.delinkdevicemessage1));
        map.put("msg2", getActivity().getResources().getString(R.string.delinkdevicemessage2));
        NavigationUtils.showDialog(getActivity(), DialogType.DELINK_DEVICE, map, new DialogListener() {
            @Override
            public void itemClicked(boolean alertStatus, int which, HashMap alertSelectedItems) {
                progressBar.setVisibility(View.VISIBLE);
                OttSDK.getInstance().getUserManager().getUserLinkedDevices(new UserManager.UserCallback<List<UserLinkedDevices>>() {
                    @Override
                    public void onFailure(Error error) {
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(List<UserLinkedDevices> result) {
                        if (getActivity() == null) return;
                        if (result != null && result.size() > 0) {
                            progressBar.setVisibility(View.VISIBLE);
                            OttSDK.getInstance().getUserManager().delinkUserDevice(result.get(0).getBoxId(), result.get(0).getDeviceId(), new UserManager.UserCallback<String>() {
                                @Override
                                public void onFailure(Error error) {
                                    if (getActivity() == null) return;
                                    Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_LONG).show();
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onSuccess(String statusMsg) {
                                    // After a device is delinked, sign-in is tried again with the
                                    // stored identifier and the current password. An empty device
                                    // list only hides progress.
                                    if (getActivity() == null) return;
                                    signin();
                                    Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_LONG).show();
                                }
                            });
                        }else{
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void itemClicked(boolean alertStatus, int which, int id) {
            }
        });
    }

    /**
     * Attached to the age-confirmation checkbox in initFragment; its body only calls getContext().
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            getContext();
        }
    };


    /**
     * This method handles the Social signin API failure response.
     */
    public void handleSocialSignInFailureResponse(Error error, String userid, String emailid, String displayName, String socialaccount_type) {
        if (getActivity() == null)
            return;

        // The failure is tracked before the code is examined; a detached fragment has already
        // returned and tracks nothing.
        trackEvents(AnalyticsUtils.EVENT_SOCIAL_SIGNIN_FAILUR, false, error.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN);
        // -1000: the social account is not registered yet, so sign it up
        if (error.getCode() == -1000) {
            // Bundle for the update-email-or-mobile screen, used when the client config does not
            // show email only.
            Bundle data = new Bundle();
            data.putString("email", emailid);
            data.putString("id", userid);
            data.putString("name", displayName);
            data.putString("login_type", socialaccount_type);
            data.putString(NavigationConstants.NAV_FROM, navFrom);
            // With an email-only config, Facebook, Google and Apple accounts go to signup
            // validation straight away. Any other social type only shows the progress bar.
            if (ClientConfiguration.isShowEmailField && !ClientConfiguration.isShowMobileField) {
                if (socialaccount_type != null && (socialaccount_type.equalsIgnoreCase("facebook") || socialaccount_type.equalsIgnoreCase("google") || socialaccount_type.equalsIgnoreCase("apple"))) {
                    try {
                        JSONObject additionalParams = new JSONObject();
                        JSONObject otherLogin = new JSONObject();
                        JSONObject userdetails = new JSONObject();

                        // The email is added only when it is non-empty; the password is always "".
                        if (emailid != null && emailid.length() > 0) {
                            userdetails.put("email", emailid);
                        }
                        userdetails.put("password", "");


                        // other_login holds the social id under the provider name; any type other
                        // than facebook or apple is stored as google.
                        if (socialaccount_type.equalsIgnoreCase("facebook")) {
                            otherLogin.put("facebook", userid);
                        } else if (socialaccount_type.equalsIgnoreCase("apple")) {
                            otherLogin.put("apple", userid);
                        } else {
                            otherLogin.put("google", userid);
                        }

                        userdetails.put("referral_type", "");
                        userdetails.put("referral_id", "");
                        userdetails.put("cookie", "");
                        // The encrypted variant sends nested objects and the header flag as
                        // strings, while the plain variant sends a JSONObject and a boolean. Both
                        // pass emailid on to signUpSuccessResponse.
                        if(features!=null && features.getEncryptApisList()!=null && features.getEncryptApisList().getFields()!=null && features.getEncryptApisList().getFields().getSignup()!=null &&
                                features.getEncryptApisList().getFields().getSignup().equalsIgnoreCase("true")) {
                            userdetails.put("other_login", otherLogin.toString());
                            userdetails.put("is_header_enrichment", "false");
                            userdetails.put("additional_params", additionalParams.toString());
                            ottSDK.getUserManager().signupValidateEnc(userdetails, new UserManager.UserCallback<UserResponse>() {
                                @Override
                                public void onFailure(Error error) {
                                    if (getActivity() == null)
                                        return;
                                    signUpFailureResponse(error);
                                }

                                @Override
                                public void onSuccess(UserResponse result) {
                                    signUpSuccessResponse(result, emailid);
                                }
                            });
                        }else{
                            userdetails.put("other_login", otherLogin);
                            userdetails.put("is_header_enrichment", false);
                            userdetails.put("additional_params", additionalParams);
                            ottSDK.getUserManager().signupValidate(userdetails, new UserManager.UserCallback<UserResponse>() {
                                @Override
                                public void onFailure(Error error) {
                                    if (getActivity() == null)
                                        return;
                                    signUpFailureResponse(error);
                                }

                                @Override
                                public void onSuccess(UserResponse result) {
                                    signUpSuccessResponse(result, emailid);
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                NavigationUtils.onBoardNavigation(getActivity(), data, ScreenType.UPDATE_EMAIL_MOBILE);
            }
        } else {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /*This method is used to handle the social sign-in API Success response*/

    public void handleSocialSignInSuccessResponse(User result) {
        // Progress is hidden before the detach check. A null result is tracked with an empty
        // message but still routed below.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (getActivity() == null)
            return;

        AnalyticsUtils.getInstance().trackEventForCleverTap("signin_completed",
                AnalyticsManager.getInstance().generateSignInSuccessCleverTap(AnalyticsManager.getInstance().getSignInScreenCTA()));
        trackEvents(AnalyticsUtils.EVENT_SOCIAL_SIGNIN_SUCCESS, true, result == null ? "" : result.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN);

        if (result != null && result.getLanguages()!=null) {
            ApiUtils.Companion.getUtilPreferenceManager(getActivity()).setPreferedLanguages(result.getLanguages());
        }

        // A payment origin raises the refresh flag and finishes with result 12. Empty and settings
        // origins open main; every other origin returns RESULT_OK.
        if (getActivity() != null && ((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
            LoadScreenActivity loadScreenActivity = (LoadScreenActivity) getActivity();
            LoadScreenActivity.isRefreshDetailsPage = true;
            getActivity().setResult(12);
            getActivity().finish();
        } else if (navFrom.isEmpty()) {
            launchMainActivity();
        } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
            setResultMainActivity();
        } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_SETTINGS)) {
            launchMainActivity();
        } else {
            setResultMainActivity();
        }
    }

    /**
     * Starts the Apple sign in flow through Firebase.
     */
    private void signinWithApple(FirebaseAuth mAuth) {

        // Requests the email and name scopes from the Firebase OAuth provider "apple.com" and
        // starts it on the host activity. Success passes the Firebase user on; failure hides the
        // keyboard and only logs.
        OAuthProvider.Builder provider = OAuthProvider.newBuilder("apple.com");

        provider.setScopes(new ArrayList<String>() {{
            add("email");
            add("name");
        }});
        mAuth.startActivityForSignInWithProvider(/* activity= */activity, provider.build())
                .addOnSuccessListener(
                        new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                // Sign in success, update UI with the signed-in user's information
                                Log.d("DEBUG", "activitySignIn:onSuccess:" + authResult.getUser());
                                getAppleProfileDetails(authResult.getUser());
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                if (getActivity() != null) {
                                    ((LoadScreenActivity) getActivity()).hideKeyBoard(signupView);
                                }
                                Log.w("DEBUG", "activitySignIn:onFailure", e);

                            }
                        });
    }


    private void startSigninWithApple() {
        // An existing Firebase user is used straight away without a new flow. Otherwise a pending
        // result is finished, and its failure falls back to a fresh provider flow.
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser firebaseUser = mAuth.getCurrentUser();
        if (firebaseUser != null) {
            getAppleProfileDetails(firebaseUser);
        } else {
            Task<AuthResult> pendingResultTask = mAuth.getPendingAuthResult();
            if (pendingResultTask != null) {
                // There's something already here! Finish the sign-in for your user.
                pendingResultTask
                        .addOnSuccessListener(
                                new OnSuccessListener<AuthResult>() {
                                    @Override
                                    public void onSuccess(AuthResult authResult) {
                                        getAppleProfileDetails(authResult.getUser());
                                    }
                                })
                        .addOnFailureListener(
                                new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Log.w("DEBUG", "checkPending:onFailure", e);
                                        signinWithApple(mAuth);
                                    }
                                });
            } else {
                // There's no pending result so you need to start the sign-in flow.
                Log.d("DEBUG", "pending: null");
                signinWithApple(mAuth);
            }
        }
    }


    private void getAppleProfileDetails(FirebaseUser firebaseUser) {

        // The Firebase uid is used as the social id under the type "apple"; the email and display
        // name come from the Firebase user and may be null.
        String userid = firebaseUser.getUid();
        String emailid = firebaseUser.getEmail();
        doSocialSignin(userid, emailid, firebaseUser.getDisplayName(), "apple");
    }

    private void updateFBVisibility() {
        // Facebook and Google are each shown only when their config value is "true"; missing
        // configs hide both. The OR divider is hidden only when Facebook, Google and Apple are all
        // gone; secondOrLayout is not changed here.
        Configs config = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
        if (config != null && config.getIsFacebookLoginSupported() != null && config.getIsFacebookLoginSupported().equalsIgnoreCase("false")) {
            fbButton.setVisibility(View.GONE);
        }
        if (config != null && config.getIsFacebookLoginSupported() != null && config.getIsFacebookLoginSupported().equalsIgnoreCase("true")) {
            fbButton.setVisibility(View.VISIBLE);
        } else {
            fbButton.setVisibility(View.GONE);
        }

        if (config != null && config.getSupportGoogleLogin() != null && config.getSupportGoogleLogin().equalsIgnoreCase("true")) {
            mGoogleSignInButton.setVisibility(View.VISIBLE);
        } else {
            mGoogleSignInButton.setVisibility(View.GONE);
        }

        if ((fbButton.getVisibility() == View.GONE && mGoogleSignInButton.getVisibility() == View.GONE) && mAppleSignInButton.getVisibility() == View.GONE) {
            if (orLayout != null)
                orLayout.setVisibility(View.GONE);
        } else {

            if (orLayout != null)
                orLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The body is empty, so the call in HandleSigninSuccessResponse has no effect.
     */
    private void updateFreshChatUser(User user) {
    }

    /*This method handles the sign-up API Success response*/
    public void signUpSuccessResponse(UserResponse result, String emailid) {
        if (getActivity() == null)
            return;
        // The reference key from validation is passed to the OTP screen. A null action code is
        // treated as 5. Code 3 opens signup OTP with a false flag and 4 with a true flag; any
        // other value does nothing.
        String reference_key = "";
        if (result.getValidateUserDetails() != null)
            reference_key = result.getValidateUserDetails().getReferenceKey();
        if (result.getActionCode() == null)
            result.setActionCode(5);
        if (result.getActionCode() == 3) {
            NavigationUtils.onBoardOTPNavigation(getActivity(), emailid, OTPType.SIGNUP_OTP, "signup", navFromPath, reference_key, false, getArguments());
        } else if (result.getActionCode() == 4) {
            NavigationUtils.onBoardOTPNavigation(getActivity(), emailid, OTPType.SIGNUP_OTP, "signup", navFromPath, reference_key, true, getArguments());
        } else if (result.getActionCode() == 5) {
            // For code 5 the languages are stored first. A payment origin sets result 12 and goes
            // back; otherwise routing continues below.
            if (result.getUserDetails() != null && result.getUserDetails().getLanguages()!=null)
                ApiUtils.Companion.getUtilPreferenceManager(getActivity()).setPreferedLanguages(result.getUserDetails().getLanguages());

            if(getActivity()!=null && ((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
                getActivity().setResult(12);
                getActivity().onBackPressed();
                return;
            }

            if (Constants.IS_USER_PROFILES_SUPPORTED) {
                // The fragment's own arguments bundle is filled in place. profile_name is the
                // email when present, else a non-blank phone number, and profile_id is added when
                // known, before CREATE_USER_PROFILES opens.
                Bundle data = getArguments();
                if (result.getUserDetails().getEmail()!=null && !result.getUserDetails().getEmail().isEmpty())
                    data.putString("profile_name", result.getUserDetails().getEmail());
                else if (result.getUserDetails().getPhoneNumber() != null && !result.getUserDetails().getPhoneNumber().trim().isEmpty())
                    data.putString("profile_name", result.getUserDetails().getPhoneNumber());

                if (result.getUserDetails().getProfileId() != null)
                    data.putInt("profile_id", result.getUserDetails().getProfileId());
                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.CREATE_USER_PROFILES, data);
            }  else {
                redirectBack();
            }
        }
    }


    /**
     * This method handles the sign-up API failure response.
     */
    public void signUpFailureResponse(Error error) {
        // Hides progress if it was found and shows the error message; no analytics event is
        // tracked here.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}

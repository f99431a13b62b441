/*
 * Lets a user request a password-reset one-time code with either a mobile number or an email
 * address, picked by the "login_type" argument (1 for mobile, 2 for email). onCreateView finds the
 * views, fills the country code now or once the country list arrives, prefills a valid
 * header-enriched number, and reads the navigation source. A text watcher decides whether the
 * input counts as a mobile number. When send is tapped, the click handler checks the input,
 * normalizes it, and calls the SDK's encrypted or plain OTP request depending on a feature flag. A
 * successful reply either opens the OTP screen with the reference id or shows a dialog about
 * resetting via the web. The country picker reports its choice back through itemClicked, which
 * keeps the stored code equal to the text on screen.
 */
package com.evberen.ott.fragments.onboarding;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.facebook.appevents.UserDataStore;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.systemfeatures.Features;

import java.util.HashMap;

/**
 * Implements both listeners so it is told when the shared country list has loaded and when the
 * user picks a country from the picker dialog.
 */
public class ForgotPassword extends Fragment implements UiUtils.CountryCodeListener, DialogListener{

    Bundle b;
    private Drawable bitmapDrawable;
    private TextView subTitle;
    private AppCompatButton cancelButton;
    private ProgressBar mProgressBar;
    private TextInputLayout mobileCountryCodeInputLayout, mobileEmailTextInputLayout;
    private TextInputEditText mobileCountryCodeEditText;
    private TextInputEditText emailMobileEditText;
    private AppCompatButton sendOTPButton;
    private Resources resources;
    FragmentCallback fragmentCallback;
    private String userMobileCountryCode;
    /**
     * -1 means no country has been picked yet; this value is passed to UiUtils.getCountryText
     * until itemClicked records a real position.
     */
    private int selectedCountryPosition = -1;
    /**
     * Only the text watcher sets this flag. With login type 2 it never becomes true. With type 1
     * it becomes true as soon as the text is all digits or plus signs. It decides whether the send
     * handler checks a phone number or an email.
     */
    private boolean isMobile;
    TextView goToSignin;
    private String headerEnrichedNumber = null;
     private String navFromPath = "";
     private boolean isValidNumberFromHeader = false;
     /**
      * 1 is the mobile flow and 2 is the email flow, taken from the "login_type" argument. Other
      * values skip both layout branches and get no empty-field message.
      */
     private int userLogintype=1;


    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             // The keyboard is hidden on every click before the click is handled; this assumes the
             // host is a LoadScreenActivity.
             if(getActivity()!=null){
                ((LoadScreenActivity) getActivity()).hideKeyBoard();
            }
            switch (v.getId()) {
                case R.id.cancelButton:
                case R.id.goToSignin:
                    if(getActivity()!=null){
                        // Clears the user data that the Facebook SDK keeps for app events before
                        // the screen is left.
                        UserDataStore.clear();
                    }
                    
                    getActivity().onBackPressed();
                    break;

                case R.id.usercountryCodeEditText:
                    // Turns off the soft keyboard for the code field and then falls through to the
                    // next case, so a tap on the field also opens the country picker.
                    mobileCountryCodeEditText.setShowSoftInputOnFocus(false);
                case R.id.countryCodeLayout:
                    // Passing this fragment as the listener sends the picked country back to
                    // itemClicked.
                    NavigationUtils.showDialog(getActivity(), DialogType.COUNTRIES_DIALOG, new HashMap(), ForgotPassword.this);
                    break;

                case R.id.sendOTPButton:
                    String reset_password;

                    // An empty field gets a message that matches the login type. The country code
                    // field is put into an error state with an empty message, so both fields are
                    // marked without adding a second line of text.
                    if (emailMobileEditText.length() == 0){
                        mobileEmailTextInputLayout.setErrorEnabled(true);
                        if (userLogintype == 1) {
                            mobileEmailTextInputLayout.setError(resources.getString(R.string.errorWrongMobileField));
                        } else if (userLogintype == 2) {
                            mobileEmailTextInputLayout.setError(resources.getString(R.string.errorWrongEmailField));
                        }
                        mobileCountryCodeInputLayout.setErrorEnabled(true);
                        mobileCountryCodeInputLayout.setError("");
                    }else {
                        if (isMobile) {
                            // The country code and the typed number are joined and spaces removed
                            // before checkNumber; the result is what gets sent, after the
                            // digit-only filter further down.
                            reset_password = ValidationUtils.checkNumber((userMobileCountryCode + emailMobileEditText.getText().toString()).replace(" ",""));
                            // The length check compares the typed text without the country code.
                            // On failure both fields are marked and the handler returns before the
                            // progress bar appears.
                            if (emailMobileEditText != null && emailMobileEditText.getText().toString() != null
                                    && !(emailMobileEditText.getText().toString().length() <= 0)
                                    && !ValidationUtils.isValidMobileNo(emailMobileEditText.getText().toString())) {
                                mobileCountryCodeInputLayout.setErrorEnabled(true);
                                mobileCountryCodeInputLayout.setError("");
                                mobileEmailTextInputLayout.setErrorEnabled(true);
                                mobileEmailTextInputLayout.setError(resources.getString(R.string.errorWrongMobileField));
                                return;
                            }
                        } else {
                            reset_password = emailMobileEditText.getText().toString();
                            // In the email path the raw text is both the value that is validated
                            // and the value that is sent.
                            if (!ValidationUtils.isValidEmail(reset_password)) {
                                mobileEmailTextInputLayout.setErrorEnabled(true);
                                mobileEmailTextInputLayout.setError(resources.getString(R.string.errorWrongEmailField));
                                return;
                            }
                        }
                        mProgressBar.setVisibility(View.VISIBLE);
                        if(getActivity()!=null){
                            ((LoadScreenActivity) getActivity()).hideKeyBoard();
                        }
                        // Keeps only digits, so any plus sign or separators left by checkNumber
                        // are removed before the number goes to the SDK.
                        if (isMobile){
                            reset_password = reset_password.replaceAll("[^0-9]","");
                        }
                        Features features = ApiUtils.Companion.getUtilFeatures(getActivity());
                        // Uses the encrypted OTP call only when every step of the feature chain
                        // exists and the getOtp field equals "true" in any letter case. A missing
                        // link or any other value falls back to the plain generateOTP call.
                        if(features!=null && features.getEncryptApisList()!=null && features.getEncryptApisList().getFields()!=null && features.getEncryptApisList().getFields().getGetOtp() != null && features.getEncryptApisList().getFields().getGetOtp().equalsIgnoreCase("true")){
                            // reset_password is reassigned above, so an unchanging copy is needed
                            // for the anonymous callback to capture it.
                            String finalReset_password = reset_password;
                            OttSDK.getInstance().getUserManager().generateOTPEnc(finalReset_password, OTPType.FORGOT_PWD.getValue(), new UserManager.UserCallback<OTP>() {
                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error e) {
                                    // A null activity means the fragment is no longer attached, so
                                    // the callback returns before it touches views or shows a
                                    // toast.
                                    if (getActivity() == null) return;
                                    mProgressBar.setVisibility(View.INVISIBLE);
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    CustomLog.e("Error", "++++" + e.getMessage());
                                }

                                @Override
                                public void onSuccess(OTP response) {
                                    if (getActivity() == null) return;
                                    mProgressBar.setVisibility(View.INVISIBLE);
                                    // When the server asks for the OTP screen, its reference id
                                    // goes in a bundle and the same normalized value is passed on.
                                    // A null response, or one without that flag, goes to the
                                    // web-reset dialog.
                                    if (response != null && response.getShowOTPScreen()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("reference_id", response.getReferenceId());
                                        Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
                                        NavigationUtils.onBoardOTPNavigation(getActivity(), finalReset_password, OTPType.FORGOT_PWD, "Forgot Password", navFromPath, "",false,bundle);
                                    } else {
                                        showResetPasswordViaWebPortalPopup(response, finalReset_password);
                                    }
                                }
                            });
                        }else {
                            String finalReset_password1 = reset_password;
                            // Same handling as the encrypted branch; only the SDK method called is
                            // different.
                            OttSDK.getInstance().getUserManager().generateOTP(reset_password, OTPType.FORGOT_PWD.getValue(), new UserManager.UserCallback<OTP>() {
                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error e) {
                                    if (getActivity() == null) return;
                                    mProgressBar.setVisibility(View.INVISIBLE);
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    CustomLog.e("Error", "++++" + e.getMessage());
                                }

                                @Override
                                public void onSuccess(OTP response) {
                                    if (getActivity() == null) return;
                                    mProgressBar.setVisibility(View.INVISIBLE);
                                    if (response != null && response.getShowOTPScreen()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("reference_id", response.getReferenceId());
                                        Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
                                        NavigationUtils.onBoardOTPNavigation(getActivity(), finalReset_password1, OTPType.FORGOT_PWD, "Forgot Password", navFromPath, "",false,bundle);
                                    } else {
                                        showResetPasswordViaWebPortalPopup(response, finalReset_password1);
                                    }
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        resources = context.getResources();
        // The host context must implement FragmentCallback, otherwise this cast throws; onResume
        // relies on this field to set the title.
        fragmentCallback = (FragmentCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        // Reads the login type before the views are set up, because the layout branch below
        // depends on it.
        if(args!=null&&args.containsKey("login_type")){
            userLogintype=args.getInt("login_type");
        }
        View view = inflater.inflate(R.layout.forgot_pwd, null);
        subTitle = view.findViewById(R.id.forgot_pwd_subtitleTV);
        mobileCountryCodeInputLayout = view.findViewById(R.id.countryCodeLayout);
        mobileEmailTextInputLayout = view.findViewById(R.id.userEmailMobileLayout);
        mobileCountryCodeEditText = view.findViewById(R.id.usercountryCodeEditText);
        emailMobileEditText = view.findViewById(R.id.userEmailMobileEdittext);
        mProgressBar = view.findViewById(R.id.progressBar);
        sendOTPButton = view.findViewById(R.id.sendOTPButton);
        cancelButton = view.findViewById(R.id.cancelButton);
        goToSignin = view.findViewById(R.id.goToSignin);
        emailMobileEditText.addTextChangedListener(textWatcher);

        subTitle.setVisibility(View.VISIBLE);
        // In the email flow the country code field is hidden, and the hint, keyboard type and
        // subtitle change to email.
        if (userLogintype == 2) {
            mobileCountryCodeInputLayout.setVisibility(View.GONE);
            mobileEmailTextInputLayout.setHint(getResources().getString(R.string.email_id));
            emailMobileEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            subTitle.setText(getResources().getString(R.string.forgot_pwd_subtext_email));
        } else if (userLogintype == 1) {
            subTitle.setText(getResources().getString(R.string.forgot_pwd_subtext));
        }

        // A user who is already logged in does not see the link back to sign-in.
        if (getActivity() != null && ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getLoggedUser() != null) {
            goToSignin.setVisibility(View.GONE);
        }

        sendOTPButton.setOnClickListener(onclick);
        cancelButton.setOnClickListener(onclick);
        goToSignin.setOnClickListener(onclick);

        mobileCountryCodeEditText.setOnClickListener(onclick);
        mobileCountryCodeInputLayout.setOnClickListener(onclick);

        // Gaining focus also opens the country picker, not only a click, so moving into the field
        // by keyboard still shows the dialog.
        mobileCountryCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    NavigationUtils.showDialog(ForgotPassword.this.getActivity(), DialogType.COUNTRIES_DIALOG, new HashMap(), ForgotPassword.this);
                }
            }
        });

        // If the shared country list is still empty it is fetched, and
        // onCountryCodeResponseReceived fills the field later; otherwise the field is filled right
        // away.
        if (OTTApplication.countries.size() == 0) {
            UiUtils.countryCodeList(this);
        } else {
            setSpinnerValues();
        }

        // Prefill the mobile number taken from header enrichment, if it is valid
        headerEnrichedNumber = Preferences.instance(getActivity()).getMobileNumberFromHeader();
        if (headerEnrichedNumber != null) {
            // The header number is used only if it passes the same mobile check as typed input.
            isValidNumberFromHeader = ValidationUtils.isValidMobileNo(headerEnrichedNumber);
        }
        if (headerEnrichedNumber != null && isValidNumberFromHeader) {
            // Numbers longer than 10 characters lose their first two characters and their last one
            // before they are shown; shorter ones are shown as they are.
            if (headerEnrichedNumber.length() > 10) {
                emailMobileEditText.setText(headerEnrichedNumber.substring(2, headerEnrichedNumber.length() - 1));
            } else {
                emailMobileEditText.setText(headerEnrichedNumber);
            }
        }

         Bundle navArgs = getArguments();
         // The navigation source is passed on to the OTP screen; it is an empty string when no
         // argument was given.
         if (navArgs != null && navArgs.containsKey(NavigationConstants.NAV_FROM_PATH)) {
         navFromPath = navArgs.getString(NavigationConstants.NAV_FROM_PATH);
        } else {
         navFromPath = "";
        }
        return view;
    }

    private void setSpinnerValues() {
        // Writes the country text for the saved position into the field, then reads it back, so
        // the stored code always equals what is shown.
        UiUtils.getCountryText(getActivity(), mobileCountryCodeEditText, selectedCountryPosition);
        userMobileCountryCode = mobileCountryCodeEditText.getText().toString();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            String value = s.toString();
            // Every keystroke clears both error states, so a message from a failed send disappears
            // once the user edits the field.
            mobileEmailTextInputLayout.setErrorEnabled(false);
            mobileCountryCodeInputLayout.setErrorEnabled(false);
            // In the mobile flow, text that is all digits or plus signs shows the country code
            // field, switches the hint, and writes the stored code back into it. For example,
            // "98765" matches, while "abc" leaves isMobile unchanged.
            if (userLogintype == 1 && value.matches("[0-9+]+")) {
                isMobile = true;
                mobileCountryCodeInputLayout.setVisibility(View.VISIBLE);
                mobileEmailTextInputLayout.setHint(getString(R.string.mobile_number));
                mobileCountryCodeEditText.setText(userMobileCountryCode, TextView.BufferType.EDITABLE);
            } else if (userLogintype == 2 && value.matches("[a-z0-9]+")) {
                isMobile = false;
            }
        }
    };

    @Override
    public void itemClicked(boolean item, int position, HashMap hashMap) {
        UiUtils.getCountryText(getActivity(), mobileCountryCodeEditText, position);
        emailMobileEditText.requestFocus();
        selectedCountryPosition = position;
        userMobileCountryCode = mobileCountryCodeEditText.getText().toString();
    }

    @Override
    public void itemClicked(boolean item, int position, int tag) {}

    @Override
    public void onCountryCodeResponseReceived() {
        // Called when the country list fetched in onCreateView has arrived, so the code field can
        // be filled.
        setSpinnerValues();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(emailMobileEditText !=null){
            emailMobileEditText.clearFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title, action bar and client logo are set again each time the screen resumes. This
        // requires the host to be an AppCompatActivity and a LoadScreenActivity.
        fragmentCallback.setTitle(resources.getString(R.string.forgt_pwd));
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((LoadScreenActivity) getActivity()).client_logo_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the dialog text from default strings, replaced by the response message and the OTP
     * code message when they are not blank. Nothing is shown if the fragment is detached.
     */
    public void showResetPasswordViaWebPortalPopup(OTP response, String userEmail) {
        HashMap hashMap=new HashMap<>();
        if (getActivity() != null) {
            String title = getActivity().getResources().getString(R.string.forgotpassword_reset_mail_title);
            String msg = getActivity().getResources().getString(R.string.forgotpassword_reset_mail_subtitle);
            if (response != null) {
                if (response.getMessage() != null && !response.getMessage().trim().isEmpty()) {
                    title = response.getMessage();
                }
                if (response.getOtpCodeMessage() != null && !response.getOtpCodeMessage().trim().isEmpty()) {
                    msg = response.getOtpCodeMessage();
                }
            }
            hashMap .put(Constants.DIALOG_TITLE, title ) ;
            hashMap .put(Constants.DIALOG_MSG,msg ) ;
            // Any click in this dialog calls back on the activity, which leaves the
            // forgot-password screen.
            NavigationUtils.showDialog(getActivity(), DialogType.FORGOT_PWD_VIA_WEB_DIALOG, hashMap, new DialogListener() {
                @Override
                public void itemClicked(boolean item, int position, HashMap hashMap) {
                    ((LoadScreenActivity) getActivity()).onBackPressed();
                }

                @Override
                public void itemClicked(boolean item, int position, int tag) {
                }
            });
        }
    }
}

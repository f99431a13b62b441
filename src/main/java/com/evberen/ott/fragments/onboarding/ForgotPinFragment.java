/*
 * Lets a user set a new PIN after confirming the password typed into this screen. Tapping verify
 * sends that text to the SDK user manager's authenticateUser. On success it opens a passcode
 * dialog, and the chosen PIN, together with the token and context from the authentication, goes to
 * updateUserProfileLock for the logged-in profile, then navigates to the success screen. The
 * profile_id field is written in the authentication callback and read later in the dialog
 * callback, and the progress bar is shown for each network call. Cancel finishes the host
 * activity, and the forgot-password link opens the forgot-password screen with a login type taken
 * from feature settings.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.fragments.CustomDialogFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.systemfeatures.Features;
import com.evberen.ottsdk.model.user.UserAuthentication;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgotPinFragment extends BaseFragment{
    private OttSDK mOttSDK;
    private Bundle mBundle;
    private AppCompatButton signin;
    AppCompatButton dialog_verify, dialog_cancel;
    private TextView forgotPassword;
    /**
     * Profile sent with the new PIN; it stays 0 unless the logged-in user has a profile id at the
     * moment authentication succeeds.
     */
    long profile_id = 0;
    TextInputLayout passCodeInputLayout;
    TextInputEditText passCodeEdittext;
    private View view;
    private TextView showPIN_Text;
    private Activity mActivity;
    private Resources mResources;
    private FragmentCallback fragmentCallback;
    String navFrom;
    private boolean isPaymentSuccess = true;
    ProgressBar progressBar;
    public ForgotPinFragment(){

    }
    public static ForgotPinFragment newInstance(@Nullable ScreenType screenType, String navFrom, int loginType,
                                                boolean isOldExistingUser, Integer osdTag) {
        ForgotPinFragment fragment = new ForgotPinFragment();
        Bundle args = new Bundle();
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onBackPressed(){
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mResources = context.getResources();
        // The cast throws ClassCastException at attach time if the host activity does not
        // implement FragmentCallback.
        fragmentCallback = (FragmentCallback) context;
        /* DialogClean All Dialogs */
        mBundle = getArguments();
        // CustomDialogFragment keeps its current dialog in a static field shared by all screens,
        // so any dialog still open from a previous screen is dismissed and the static reference is
        // cleared before this screen shows.
        CustomDialogFragment dialogFragment = CustomDialogFragment.mCustomDialogFragment;
        if (dialogFragment != null)
            dialogFragment.dialogDismiss(true);
        CustomDialogFragment.mCustomDialogFragment = null;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.forgot_pin, container, false);
        dialog_verify = (AppCompatButton) view.findViewById(R.id.dialog_verify);
        dialog_cancel = (AppCompatButton) view.findViewById(R.id.dialog_cancel);
        showPIN_Text = (TextView) view.findViewById(R.id.show_pwd);
        passCodeEdittext = (TextInputEditText) view.findViewById(R.id.passCodeEdittext);
        passCodeInputLayout = (TextInputLayout) view.findViewById(R.id.passCodeInputLayout);
        progressBar = view.findViewById(R.id.progressBar);
        forgotPassword = view.findViewById(R.id.signin_forgotPwdTV);
        mBundle = getArguments();
        mOttSDK = OttSDK.getInstance();
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the host activity's result as cancelled before finishing it, so a caller
                // that started it for a result sees the flow abandoned.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (mOttSDK == null)
                    mOttSDK = OttSDK.getInstance();
                Features features = ApiUtils.Companion.getUtilFeatures(mActivity);
                // Defaults to 1. It becomes 2 only when the feature settings give a non-blank
                // forgot-password identifier type equal to email in any case. For example, "EMAIL"
                // yields 2, while "mobile", "sms", missing features or a blank value all leave 1.
                int loginType = 1;
                if(features!=null && features.getOtpAuthentication()!=null && features.getOtpAuthentication().getFields()!=null
                        && features.getOtpAuthentication().getFields().getForgotPasswordIdentifierType()!=null
                        && !features.getOtpAuthentication().getFields().getForgotPasswordIdentifierType().trim().isEmpty()) {
                    if (features.getOtpAuthentication().getFields().getForgotPasswordIdentifierType().equalsIgnoreCase("email")) {
                    loginType = 2;
                    }else if(features.getOtpAuthentication().getFields().getForgotPasswordIdentifierType().equalsIgnoreCase("mobile")){
                        loginType = 1;
                    }
                }
                // The forgot-password screen receives the chosen type under the key login_type in
                // this bundle.
                bundle.putInt("login_type",loginType);
                NavigationUtils.onBoardNavigation(getActivity(), bundle, ScreenType.FORGOT_PASSWORD);
            }
        });

        // [ To validate Password]
        TextWatcher nTextWatcherPassword = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any earlier error is cleared on every edit, so the message below only persists
                // while the last edit removed spaces.
                passCodeInputLayout.setErrorEnabled(false);
                passCodeInputLayout.setError(null);
                showPIN_Text.setVisibility(View.VISIBLE);
                // Only plain spaces are stripped. For example, typing "12 34" leaves "1234" with
                // the cursor moved to index 4.
                String cleanString = s.toString().replaceAll(" ", "");
                if(!s.toString().equals(cleanString)) {
                    // setText re-enters this watcher synchronously. That nested pass sees clean
                    // text and clears the error, so the error and the hidden toggle must be set
                    // after this call, not before it, or they would be wiped.
                    passCodeEdittext.setText(cleanString);
                    passCodeEdittext.setSelection(cleanString.length());
                    passCodeInputLayout.setErrorEnabled(true);
                    passCodeInputLayout.setError(getResources().getString(R.string.errorPassworinvalid));
                    showPIN_Text.setVisibility(View.GONE);
                    passCodeEdittext.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        passCodeEdittext.addTextChangedListener(nTextWatcherPassword);
        // [END Validation]

        // [To Set pwd hide or vice versa]
        showPIN_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textVal;
                textVal = showPIN_Text.getText().toString();
                // The button label tracks the current state. While it reads "hide" the field shows
                // the PIN; tapping switches to the masked password variation and flips the label to
                // "show".
                if (textVal.equalsIgnoreCase(getActivity().getResources().getString(R.string.hide))) {
                    showPIN_Text.setText(getActivity().getResources().getString(R.string.show));
                    passCodeEdittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text in both branches.
                    passCodeEdittext.setSelection(passCodeEdittext.length());
                } else {
                    showPIN_Text.setText(getActivity().getResources().getString(R.string.hide));
                    passCodeEdittext.setInputType(InputType.TYPE_CLASS_TEXT);
                    passCodeEdittext.setSelection(passCodeEdittext.length());
                }
            }
        });
        // [END Hide Pwd]

        dialog_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a field of only whitespace count as empty, so no request is sent
                // for it.
                if (passCodeEdittext.getText() == null || passCodeEdittext.getText().toString().trim().length() <= 0) {
                    passCodeInputLayout.setErrorEnabled(true);
                    passCodeInputLayout.setError(getResources().getString(R.string.error_empty_password));
                } else
                {
                    progressBar.setVisibility(View.VISIBLE);
                    // The untrimmed text is sent with the fixed context string "parentalcontrol".
                    // The progress bar stays visible until one of the two callbacks hides it.
                    OttSDK.getInstance().getUserManager().authenticateUser(passCodeEdittext.getText().toString(), "parentalcontrol", new UserManager.UserCallback<UserAuthentication>() {
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ForgotPinFragment.this.getActivity(), "" + error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        public void onSuccess(UserAuthentication authentication) {
                            // The callback can arrive after the fragment has left its activity.
                            // Without this check, the resource and preference lookups below would
                            // fail on a null activity.
                            if (getActivity() == null)
                                return;
                           // Captured as final so the nested dialog and update callbacks can read
                           // the token and context from this authentication.
                           final UserAuthentication userOutput = authentication;
                            HashMap<String, Object> hashMapDesc = new HashMap<String, Object>();
                            // The dialog text is filled with the configured PIN length. Forgot is
                            // turned off so the dialog cannot lead back to this screen.
                            hashMapDesc.put("msg1", String.format(getActivity().getResources().getString(R.string.pinRegNewText), Configurations.ParentalControlPinLength));
                            hashMapDesc.put("isShowForgot", false);
                            final User loggedUser = ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getLoggedUser();
                            // If there is no logged user or no profile id, profile_id keeps its
                            // current value, which is 0 on a fresh fragment.
                            if (loggedUser != null) {
                                if (loggedUser.getProfileId()!=null)
                                    profile_id = loggedUser.getProfileId();
                            }

                            progressBar.setVisibility(View.GONE);
                            NavigationUtils.showDialog(getActivity(), DialogType.AFTER_DARK_PASSCODE_DIALOG, hashMapDesc, new DialogListener() {

                                @Override
                                public void itemClicked(boolean isOk,int pin, HashMap<String, String> hashMap1) {
                                    if(isOk){
                                        // The dialog hands back the PIN as an int, so leading
                                        // zeros are restored by padding to four digits. For
                                        // example, 42 becomes "0042" and 7 becomes "0007", while a
                                        // five-digit value such as 12345 passes through unpadded.
                                        String afterDarkPIN = String.format("%04d", pin);

                                        // The request body combines the profile, the padded PIN,
                                        // and the token and context from the authentication, and
                                        // switches the profile lock, profile PIN and parental
                                        // control flags on.
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("profileId", profile_id);
                                            jsonObject.put("pin", afterDarkPIN);
                                            jsonObject.put("token", userOutput.getToken());
                                            jsonObject.put("isProfileLockActive", true);
                                            jsonObject.put("addProfilePinEnable", true);
                                            jsonObject.put("isParentalControlEnable", true);
                                            jsonObject.put("context",userOutput.getContext());
                                            progressBar.setVisibility(View.VISIBLE);
                                            mOttSDK.getUserManager().updateUserProfileLock(jsonObject, new UserManager.UserCallback<String>() {
                                                // Failure hides the progress bar and shows the SDK
                                                // error message. The empty-string prefix keeps a
                                                // null message printable as "null" rather than
                                                // throwing.
                                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                    progressBar.setVisibility(View.GONE);
                                                    Toast.makeText(ForgotPinFragment.this.getActivity(), "" + error.getMessage(), Toast.LENGTH_LONG).show();
                                                }

                                                public void onSuccess(String authentication) {
                                                    progressBar.setVisibility(View.GONE);
                                                    // Only a successful update reaches the success
                                                    // screen. It shows the PIN success text and is
                                                    // tagged forgot_pin so that screen can tell which
                                                    // flow led to it.
                                                    NavigationUtils.onBoardNavigation(getActivity(), ScreenType.SUCCESS_RESET_PASSWORD, getResources().getString(R.string.pinSuccessTxt), false, false, 0, 0,"forgot_pin");
                                                }

                                            });
                                        }catch (Exception e){

                                        }
                                    }
                                }
                                // The position-and-tag form of the dialog callback has no action
                                // here. Only the PIN form above drives this flow.
                                @Override
                                public void itemClicked(boolean isOk, int position, int tag) {

                                }
                            });
                        }
                    });
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

/*
 * Runs the code-entry step of a forgot-password flow: the user types a one-time code, which is
 * sent with the stored email, username or number to verifyOTP, and success opens the
 * RESET_PASSWORD screen. Arguments unpacked in onAttach supply that input string and the reference
 * ID used by resend requests. A single CountDownTimer, first started in onCreate and restarted on
 * every resend, keeps the resend button disabled and shows the seconds left. Each SDK callback
 * checks getActivity() before touching the UI, because a reply can arrive after the fragment has
 * left its activity.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.systemfeatures.Features;

public class ForgotOTPVerification extends Fragment {
    private Activity activity;
    private OttSDK ottSDK;
    /**
     * Filled in onAttach from the "referenceID" argument. Bundle.getInt returns 0 for a missing
     * key, so this stays null only when the fragment has no arguments at all.
     */
    private Integer referenceID;
    private String inputString;
    private ScreenType screenType;
    private TextInputLayout otpInputLayout;
    private TextInputEditText otpEditText;
    private AppCompatButton submitOTPButton;
    private AppCompatButton resendOTP;
    View forgotOTPVerificationView;
    ProgressBar progressBar;

    /**
     * Only a fallback: onCreate overwrites it from UiUtils before the first countdown starts.
     */
    private long resendOTPTimerInMilliSecs = 15000;
    /**
     * Holds at most one running countdown; startTimer cancels the previous one before it replaces
     * this reference.
     */
    CountDownTimer countDownTimer;
    private AppCompatButton backButton;
    private Resources resources;

    /**
     * Packs the values that onAttach reads back. The last parameter is the one stored under
     * "referenceID". putInt unboxes it, so passing null throws a NullPointerException here.
     */
    public static ForgotOTPVerification newInstance(ScreenType screenType, String emailOrUsername, int referenceID,
                                             boolean isfromIntro, Integer referenceId) {
        ForgotOTPVerification fragment = new ForgotOTPVerification();
        Bundle bundle = new Bundle();
        bundle.putSerializable(NavigationConstants.SCREEN_TYPE, screenType);
        bundle.putString(NavigationConstants.INPUT_STRING, emailOrUsername);
        bundle.putInt(NavigationConstants.OTP, referenceID);
        bundle.putInt("referenceID", referenceId);
        bundle.putBoolean(NavigationConstants.FROM_INTRO, isfromIntro);
        fragment.setArguments(bundle);
        return fragment;
    }

    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.submitOTP:
                    if (getActivity() != null) {
                        ((LoadScreenActivity) getActivity()).hideKeyBoard(forgotOTPVerificationView);
                    }
                    // Accepts a trimmed length from 1 up to the configured maximum OTP length, the
                    // same limit as the input filter set in onCreateView. For example, with a
                    // maximum of 6, an empty field or "1234567" shows the error and sends nothing.
                    if (otpEditText.getText().toString().trim().length() < 1 ||
                            otpEditText.getText().toString().trim().length() > Integer.valueOf(ApiUtils.Companion.getUtilApplicationConfigs(getActivity()).getMaxOTPLength())) {
                        otpInputLayout.setErrorEnabled(true);
                        otpInputLayout.setError(getResources().getString(R.string.error_valid_otp_password));
                    } else {
                        int OTP = Integer.parseInt(otpEditText.getText().toString());
                        progressBar.setVisibility(View.VISIBLE);
                        boolean phoneNumber = !inputString.matches("[0-9+]+");
                        ottSDK.getUserManager().verifyOTP(inputString, OTP, phoneNumber, new UserManager.UserCallback<String>() {
                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                // The reply may arrive after the fragment has been detached, so it
                                // stops before touching views or showing a Toast.
                                if (getActivity() == null) {
                                    return;
                                }
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(String response) {
                                if (getActivity() == null) {
                                    return;
                                }
                                progressBar.setVisibility(View.INVISIBLE);
                                // Cancels the countdown before leaving, so no tick writes to the
                                // resend button after navigation.
                                stopTimer();
                                // Passes on the verified code and the reference ID, so the reset
                                // screen receives the input it uses for the password change.
                                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.RESET_PASSWORD, inputString, false, false, OTP, referenceID,"forgot_password");

                            }
                        });
                    }

                    break;

                case R.id.backButton:
                    getActivity().onBackPressed();
                    break;

                case R.id.resendOTP:
                    // The button stays disabled and dimmed until the countdown's onFinish, or a
                    // failed resend request, enables it again.
                    resendOTP.setEnabled(false);
                    // The colour change is skipped while the activity is finishing. The disabled
                    // state is still set above.
                    if(getActivity() != null && !getActivity().isFinishing()){
                        if(getActivity().getResources() != null){
                            resendOTP.setTextColor(getActivity().getResources().getColor(R.color.white30));
                        }
                    }
                    resendOTPAPI();
                    break;
            }
        }
    };

    private void resendOTPAPI() {
        // Nothing to resend without a reference ID. In that case no timer starts and the button
        // stays disabled.
        if (referenceID == null) {
            return;
        }
        // The countdown starts before the request. On failure it is stopped and resendOTP is
        // re-enabled there.
        startTimer();
        progressBar.setVisibility(View.VISIBLE);
        Features features = ApiUtils.Companion.getUtilFeatures(getActivity());
        // The encrypted endpoint is used only when every level of the feature config exists and
        // resendOtp equals "true" in any letter case. Otherwise the plain endpoint is called.
        if (features != null && features.getEncryptApisList() != null && features.getEncryptApisList().getFields() != null &&
                features.getEncryptApisList().getFields().getResendOtp() != null && features.getEncryptApisList().getFields().getResendOtp().equalsIgnoreCase("true")) {
            // The encrypted call takes a long, so the boxed Integer is unboxed and widened here.
            ottSDK.getUserManager().resendOTPEnc((long)referenceID, new UserManager.UserCallback<String>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // The spinner is hidden before the detach check, unlike in the verify
                    // callbacks.
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    stopTimer();
                    // Re-enables resend at once after a failure, rather than waiting for the
                    // stopped countdown.
                    resendOTP.setEnabled(true);
                    resendOTP.setTextColor(getActivity().getResources().getColor(R.color.white));
                }

                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() == null) {
                        return;
                    }
                    // On success the button stays disabled until the countdown's onFinish
                    // re-enables it.
                    Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ottSDK.getUserManager().resendOTP(referenceID, new UserManager.UserCallback<String>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    stopTimer();
                    resendOTP.setEnabled(true);
                    resendOTP.setTextColor(getActivity().getResources().getColor(R.color.white));
                }

                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void startTimer() {
        // Below one second there would be no whole-second tick to show, so no countdown is
        // created.
        if (resendOTPTimerInMilliSecs < 1000) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(resendOTPTimerInMilliSecs, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates, so a tick at 9400 ms left shows 9.
                int seconds = (int) (l / 1000);
                // Pads single digits to two places: 15 shows "Resend (00:15)" and 7 shows "Resend
                // (00:07)".
                if (seconds > 9) {
                    resendOTP.setText("Resend (00:" + seconds + ")");
                } else {
                    resendOTP.setText("Resend (00:0" + seconds + ")");
                }
            }

            @Override
            public void onFinish() {
                // Runs when the countdown expires: it restores the resend label, enables the
                // button and sets its colour.
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                resendOTP.setText(getActivity().getResources().getString(R.string.otpResendButton));
                resendOTP.setEnabled(true);
                // Picks the full white colour when the activity is present and not finishing.
                // Otherwise the dimmed colour is used.
                if(getActivity() != null && !getActivity().isFinishing() && getActivity().getResources() != null){
                    resendOTP.setTextColor(getActivity().getResources().getColor(R.color.white));
                }else {
                    resendOTP.setTextColor(getActivity().getResources().getColor(R.color.white30));
                }
            }
        }.start();

    }

    private void stopTimer() {
        // Only cancels the countdown and resets the label. The button's enabled state is left as
        // it was, so callers re-enable it where needed.
        if (countDownTimer != null){
            countDownTimer.cancel();
            resendOTP.setText(getActivity().getResources().getString(R.string.otpResendButton));
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity and resources are cached here, and the arguments are unpacked before
        // onCreate starts the timer.
        this.activity = getActivity();
        this.resources = context.getResources();

        ottSDK = OttSDK.getInstance();
        if (getArguments() != null) {
            screenType = (ScreenType) getArguments().getSerializable(NavigationConstants.SCREEN_TYPE);
            inputString = getArguments().getString(NavigationConstants.INPUT_STRING);
            referenceID = getArguments().getInt("referenceID");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts the shared seconds setting, for example 30 to 30000 ms. A value of 0 makes
        // startTimer return without counting.
        resendOTPTimerInMilliSecs = UiUtils.resendOtpTimerInSecs * 1000L;
        startTimer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        forgotOTPVerificationView = inflater.inflate(R.layout.forgot_otp_verification, container, false);
        otpInputLayout = forgotOTPVerificationView.findViewById(R.id.otpInputLayout);
        otpEditText = forgotOTPVerificationView.findViewById(R.id.otpEditText);
        submitOTPButton = forgotOTPVerificationView.findViewById(R.id.submitOTP);
        resendOTP = forgotOTPVerificationView.findViewById(R.id.resendOTP);
        backButton = forgotOTPVerificationView.findViewById(R.id.backButton);
        progressBar = forgotOTPVerificationView.findViewById(R.id.progressBar);
        // Stops typing beyond the configured maximum length, the same bound the submit check
        // enforces.
        otpEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(ApiUtils.Companion.getUtilApplicationConfigs(getActivity()).getMaxOTPLength()))});
        submitOTPButton.setOnClickListener(onclick);
        backButton.setOnClickListener(onclick);
        resendOTP.setOnClickListener(onclick);
        return forgotOTPVerificationView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so that it can no longer tick on the destroyed fragment's
        // button.
        stopTimer();
    }

}

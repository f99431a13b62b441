/*
 * Reads the identifier and OTP that newInstance put in the arguments and checks the two password
 * fields. Only when both pass does it call the user manager's resetPassword with them. The views
 * are kept in members so reset() can reach them from the button listener and from the async
 * callbacks. Success opens SUCCESS_RESET_PASSWORD with "forgot_password" as its origin, which
 * SuccessResetPasswordFragment turns into sign-in. Failure shows the server message under the new
 * password.
 */
package com.evberen.ott.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The last step of "forgot password": once the OTP sent to the email or mobile number is
 * verified, a new password typed twice is set with that OTP, and the success screen follows.
 */
public class ResetPasswordFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and reset().
     */
    private static final String IDENTIFIER = "identifier";
    private static final String OTP = "otp";

    private TextInputEditText newText, confirmText;
    private TextInputLayout newLayout, confirmLayout;
    private ProgressBar progressBar;

    public static ResetPasswordFragment newInstance(ScreenType type, String identifier, int otp,
                                                    boolean isUserVerification, Integer referenceId) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString(IDENTIFIER, identifier);
        args.putInt(OTP, otp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reset_password, container, false);
        newText = view.findViewById(R.id.newPasswordEditText);
        newLayout = view.findViewById(R.id.newPasswordLayout);
        confirmText = view.findViewById(R.id.confirmPasswordEditText);
        confirmLayout = view.findViewById(R.id.confirmPasswordLayout);
        progressBar = view.findViewById(R.id.progressBar);
        view.findViewById(R.id.resetPasswordButton).setOnClickListener(v -> reset());
        return view;
    }

    private void reset() {
        String password = newText.getText() == null ? "" : newText.getText().toString();
        String confirm = confirmText.getText() == null ? "" : confirmText.getText().toString();
        // Both errors are set before either is checked, so one tap shows every problem; a null
        // clears an error left from an earlier tap.
        newLayout.setError(ValidationUtils.isValidPassword(password) ? null : getString(R.string.errorPassworinvalid));
        // Matching is checked even when the new password is invalid, and compares raw, untrimmed
        // text, so a trailing space makes the two differ.
        confirmLayout.setError(password.equals(confirm) ? null : getString(R.string.error_password_mismatch));
        // The layouts' error state is the validation result: any non-null error stops the request.
        if (newLayout.getError() != null || confirmLayout.getError() != null) {
            return;
        }
        Bundle args = requireArguments();
        progressBar.setVisibility(View.VISIBLE);
        OttSDK.getInstance().getUserManager().resetPassword(args.getString(IDENTIFIER), args.getInt(OTP), password,
                new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        progressBar.setVisibility(View.GONE);
                        // Navigation is skipped if the fragment has left its activity by the time
                        // the reply arrives.
                        if (getActivity() != null) {
                            NavigationUtils.onBoardNavigation(getActivity(), ScreenType.SUCCESS_RESET_PASSWORD,
                                    getString(R.string.password_reset_success), false, false, 0, 0, "forgot_password");
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        progressBar.setVisibility(View.GONE);
                        newLayout.setError(error.getMessage());
                    }
                });
    }
}

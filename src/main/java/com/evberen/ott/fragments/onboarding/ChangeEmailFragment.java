/*
 * Serves two edits, picked by the ScreenType stored under "type" in the arguments. The text is
 * trimmed and checked first. An email then goes to ChangeMobileNoFragment.verifyNewContact, which
 * asks for the OTP and navigates. A name is sent straight to the user manager as the "name"
 * preference. In both branches the layout's error text is the only place a failure shows, whether
 * from validation or from the server. Only the name branch shows the progress bar and ends the
 * activity.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Changes the signed-in user's email (CHANGE_EMAIL_ID: the new email gets an OTP, and verifying
 * it there, "Change Email", makes it the account's) or full name (CHANGE_FULL_NAME: saved at once,
 * result OK).
 */
public class ChangeEmailFragment extends Fragment {

    public static ChangeEmailFragment newInstance(ScreenType type, Bundle bundle) {
        ChangeEmailFragment fragment = new ChangeEmailFragment();
        // Copies the caller's bundle instead of using it as is, so adding "type" never changes the
        // caller's Bundle; a null bundle gives arguments holding only the type.
        Bundle args = bundle == null ? new Bundle() : new Bundle(bundle);
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_contact, container, false);
        TextInputLayout layout = view.findViewById(R.id.newContactLayout);
        TextInputEditText field = view.findViewById(R.id.newContactEditText);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        // Any other type, and a missing one, is handled as the email edit.
        boolean isName = requireArguments().getSerializable("type") == ScreenType.CHANGE_FULL_NAME;
        layout.setHint(getString(isName ? R.string.full_name : R.string.email));
        view.findViewById(R.id.continueButton).setOnClickListener(v -> {
            String value = field.getText() == null ? "" : field.getText().toString().trim();
            // The test flips with the mode: a name only has to be non-empty after trimming, so "
            // " fails, while an email must pass ValidationUtils.isValidEmail.
            if (isName ? value.isEmpty() : !ValidationUtils.isValidEmail(value)) {
                layout.setError(getString(isName ? R.string.error_invalid_first_name : R.string.errorWrongEmailField));
                return;
            }
            // Clears the error from an earlier tap so a stale message does not stay while the
            // request runs.
            layout.setError(null);
            if (!isName) {
                ChangeMobileNoFragment.verifyNewContact(this, layout, value, OTPType.VERIFY_EMAIL, "Change Email");
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            OttSDK.getInstance().getUserManager().updateUserPreference("name", value, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    progressBar.setVisibility(View.GONE);
                    // The reply can arrive after the fragment has left its activity; the result
                    // and finish are then skipped.
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    progressBar.setVisibility(View.GONE);
                    layout.setError(error.getMessage());
                }
            });
        });
        return view;
    }
}

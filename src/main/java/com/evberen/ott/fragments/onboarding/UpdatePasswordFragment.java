/*
 * Reads three password fields through textOf and marks each problem on its own layout.
 * updatePassword is called only when no layout holds an error. The views are members so update()
 * and the async callbacks can reach them. Success shows the server message and goes back; failure
 * puts the server message under the current password.
 */
package com.evberen.ott.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Changes the signed-in user's password (from the account settings): the current password, and
 * the new one typed twice. Done, it goes back to where it was opened from.
 */
public class UpdatePasswordFragment extends Fragment {

    private TextInputEditText currentText, newText, confirmText;
    private TextInputLayout currentLayout, newLayout, confirmLayout;
    private ProgressBar progressBar;

    public static UpdatePasswordFragment newInstance(ScreenType type, String navFrom) {
        return new UpdatePasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.update_password, container, false);
        currentText = view.findViewById(R.id.currentPasswordEditText);
        currentLayout = view.findViewById(R.id.currentPasswordLayout);
        newText = view.findViewById(R.id.newPasswordEditText);
        newLayout = view.findViewById(R.id.newPasswordLayout);
        confirmText = view.findViewById(R.id.confirmPasswordEditText);
        confirmLayout = view.findViewById(R.id.confirmPasswordLayout);
        progressBar = view.findViewById(R.id.progressBar);
        view.findViewById(R.id.updatePasswordButton).setOnClickListener(v -> update());
        return view;
    }

    /**
     * Reads a field without trimming; a null Editable counts as empty.
     */
    private static String textOf(TextInputEditText field) {
        return field.getText() == null ? "" : field.getText().toString();
    }

    private void update() {
        String current = textOf(currentText);
        String password = textOf(newText);
        // The current password is only checked for being non-empty; whether it is correct is left
        // to the server.
        currentLayout.setError(current.isEmpty() ? getString(R.string.error_empty_password) : null);
        newLayout.setError(ValidationUtils.isValidPassword(password) ? null : getString(R.string.errorPassworinvalid));
        // The confirmation is compared with the untrimmed new password, so "abc" and "abc " do not
        // match.
        confirmLayout.setError(password.equals(textOf(confirmText)) ? null : getString(R.string.error_password_mismatch));
        // All three errors are set before this check, and each null clears an error from an
        // earlier tap.
        if (currentLayout.getError() != null || newLayout.getError() != null || confirmLayout.getError() != null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        OttSDK.getInstance().getUserManager().updatePassword(current, password, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String message) {
                progressBar.setVisibility(View.GONE);
                // Skipped when the fragment has left its activity before the reply.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                progressBar.setVisibility(View.GONE);
                // Every server failure, not only a wrong current password, appears under the
                // current password field.
                currentLayout.setError(error.getMessage());
            }
        });
    }
}

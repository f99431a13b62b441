/*
 * Builds every dialog from one layout. newInstance stores the type, parameter map and listener in
 * plain fields. onCreateDialog then shows or hides the layout's views for that type, and every
 * choice goes through choose(), which dismisses first and then reports to the listener. One
 * HashMap collects the typed input and goes to the listener with any choice; it only holds values
 * after the first button has been pressed. The static reference points at the latest instance
 * created until that instance is dismissed.
 */
package com.evberen.ott.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Country;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's dialogs, one for each DialogType, built from the opener's parameters: a title
 * ("msg1" or DIALOG_TITLE), a message ("msg2" or DIALOG_MSG), subtitles, an image and up to three
 * button labels (DIALOG_BUTTON_LABEL1..3). Passcode dialogs ask for the code ("PassCode"), the
 * feedback dialog for a rating and a description, the age dialog for the date of birth and
 * gender, the country dialog for a country from the list UiUtils.countryCodeList fetched. The listener hears the choice:
 * the first button as (true, 1, data), the second as (false, 0, data), the third as (true, 2,
 * data), and a picked list row as (true, its position, data). The parental and after-dark PIN
 * dialogs hand on the PIN entered as the first button's choice and offer "Forgot PIN?" as (true, 1,
 * data). A forced update can't be dismissed.
 */
public class CustomDialogFragment extends DialogFragment {

    /** The dialog now shown, so that a screen can close it; null when none is. */
    public static CustomDialogFragment mCustomDialogFragment;

    /**
     * These fields are not saved in the arguments. A fragment the system recreates therefore has
     * null type and params and takes the early exit in onCreateDialog.
     */
    private DialogType type;
    private HashMap params;
    private DialogListener listener;

    public static CustomDialogFragment newInstance(DialogType type, HashMap params, DialogListener listener) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.type = type;
        // A null map is replaced by an empty one, so param() and the params.get checks below never
        // see null.
        fragment.params = params != null ? params : new HashMap();
        fragment.listener = listener;
        mCustomDialogFragment = fragment;
        return fragment;
    }

    /** The package dialog: the package model has nothing more to show than the dialog's defaults. */
    public static CustomDialogFragment newInstance(DialogType type, Object pack, DialogListener listener) {
        // The cast selects the HashMap overload; pack is never read.
        return newInstance(type, (HashMap) null, listener);
    }

    /**
     * Returns the first key, in the order given, whose value has non-empty text. So "msg1" wins
     * over DIALOG_TITLE when both are set. Values that are not strings become text through
     * toString().
     */
    private String param(Object... keys) {
        for (Object key : keys) {
            Object value = params.get(key);
            if (value != null && !TextUtils.isEmpty(value.toString())) {
                return value.toString();
            }
        }
        return null;
    }

    /**
     * A null text hides the view; this is how missing parameters and a missing third-button label
     * disappear.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (type == null) {
            // recreated by the system without its opener's parameters: nothing to show
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        // Inflated with no parent, because setView attaches it to the AlertDialog later.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.custom_dialog, null);
        show(view.findViewById(R.id.dialog_title), param("msg1", Constants.DIALOG_TITLE, Constants.DIALOG_KEY_MESSAGE_TITLE));
        show(view.findViewById(R.id.dialog_message), param("msg2", Constants.DIALOG_MSG));
        show(view.findViewById(R.id.dialog_subtitle), param(Constants.DIALOG_SUBTITLE));
        show(view.findViewById(R.id.dialog_subtitle1), param(Constants.DIALOG_SUBTITLE1));
        String image = param(Constants.DIALOG_KEY_IMAGE_URL_PATH);
        ImageView imageView = view.findViewById(R.id.dialog_image);
        if (image != null) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(ApiUtils.Companion.getAbsoluteImagePath(requireContext(), image)).into(imageView);
        }
        HashMap<String, String> data = new HashMap<>();
        EditText input = view.findViewById(R.id.dialog_input);
        RatingBar rating = view.findViewById(R.id.dialog_rating);
        EditText dob = view.findViewById(R.id.dialog_dob);
        EditText gender = view.findViewById(R.id.dialog_gender);
        switch (type) {
            case PARENTAL_CONTROL_PASSCODE_DIALOG:
            case USER_PROFILE_PASSCODE_DIALOG:
            case ADD_USER_PROFILE_PASSCODE_DIALOG:
            case AFTER_DARK_PASSCODE_DIALOG:
                // Numeric password input masks the digits. The same EditText is later the PIN
                // source for the first button.
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                input.setVisibility(View.VISIBLE);
                // a refused PIN is asked again with the server's reason and the PIN entered
                input.setText(param("PIN"));
                // A null errorMsg clears any error marker, so the first time the PIN is asked no
                // error shows.
                input.setError(param("errorMsg"));
                break;
            case INSERT_PASSWORD_DIALOG:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                input.setVisibility(View.VISIBLE);
                break;
            case FEEDBACK_RATING_DIALOG:
                rating.setVisibility(View.VISIBLE);
                input.setHint(R.string.description);
                input.setVisibility(View.VISIBLE);
                break;
            case UPDATE_AGE_DOB_DIALOG:
                dob.setVisibility(View.VISIBLE);
                gender.setVisibility(View.VISIBLE);
                break;
            case COUNTRIES_DIALOG:
                List<String> names = new ArrayList<>();
                // Reads the application's shared country list when the dialog is built. Each row
                // is labelled like "France (+33)". The listener receives the row position, which
                // indexes that same list.
                for (Country country : OTTApplication.countries) {
                    names.add(country.getName() + " (+" + country.getIsdCode() + ")");
                }
                ListView list = view.findViewById(R.id.dialog_list);
                list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
                list.setVisibility(View.VISIBLE);
                list.setOnItemClickListener((parent, row, position, id) -> choose(true, position, data));
                break;
            default:
                break;
        }
        Button first = view.findViewById(R.id.dialog_button_positive);
        Button second = view.findViewById(R.id.dialog_button_negative);
        Button third = view.findViewById(R.id.dialog_button_third);
        // the rent/subscribe prompt names its two offers button1 (rent, choice 1) and button2 (subscribe, choice 2)
        String label1 = param(Constants.DIALOG_BUTTON_LABEL1, "button1");
        String label2 = param(Constants.DIALOG_BUTTON_LABEL2);
        String label3 = param(Constants.DIALOG_BUTTON_LABEL3, "button2");
        // the parental and after-dark PIN's openers read the PIN entered as the choice, and 1 as "forgot PIN"
        boolean pinIsChoice = type == DialogType.PARENTAL_CONTROL_PASSCODE_DIALOG || type == DialogType.AFTER_DARK_PASSCODE_DIALOG;
        // Forgot PIN is added unless a third label was given or isShowForgot is the Boolean false.
        // A missing key, or the string "false", still shows it.
        if (pinIsChoice && label3 == null && !Boolean.FALSE.equals(params.get("isShowForgot"))) {
            label3 = getString(R.string.forgot_pin);
        }
        // Applies only when neither the first nor the third label was supplied; if either is
        // given, the labels stay as given.
        if (type == DialogType.SIGNIN_SIGNUP_INFO_DIALOG && label1 == null && label3 == null) {
            // the guest's prompt: sign in is choice 1, sign up choice 2
            label1 = getString(R.string.sign_in);
            label3 = getString(R.string.sign_up);
        }
        // The first button always has text: "update" for APP_UPDATE and "okay" otherwise. The
        // third button has no default and stays hidden without a label.
        first.setText(label1 != null ? label1 : getString(type == DialogType.APP_UPDATE ? R.string.update : R.string.okay));
        second.setText(label2 != null ? label2 : getString(R.string.cancel));
        show(third, label3);
        // Only a Boolean false hides a button. isButton2Show hides the third button, the one
        // showing label3 or "button2", not the second.
        if (Boolean.FALSE.equals(params.get("isButton1Show"))) {
            first.setVisibility(View.GONE);
        }
        if (Boolean.FALSE.equals(params.get("isButton2Show"))) {
            third.setVisibility(View.GONE);
        }
        // Input is collected by which views are visible, so the keys depend on the type:
        // "PassCode" or "description", "rating" as a float string such as "3.5", or "dob" with
        // "gender".
        first.setOnClickListener(v -> {
            if (input.getVisibility() == View.VISIBLE) {
                data.put(type == DialogType.FEEDBACK_RATING_DIALOG ? "description" : "PassCode", input.getText().toString());
            }
            if (rating.getVisibility() == View.VISIBLE) {
                data.put("rating", String.valueOf(rating.getRating()));
            }
            if (dob.getVisibility() == View.VISIBLE) {
                data.put("dob", dob.getText().toString());
                data.put("gender", gender.getText().toString());
            }
            String pin = input.getText().toString();
            if (!pinIsChoice) {
                choose(true, 1, data);
            } else if (pin.matches("\\d{1,9}")) {
                choose(true, Integer.parseInt(pin), data);
            }
        });
        second.setOnClickListener(v -> choose(false, 0, data));
        third.setOnClickListener(v -> choose(true, pinIsChoice ? 1 : 2, data));
        if (type == DialogType.PLAYER_ACTIVE_SCREEN_DIALOG) {
            // the player's stream-limit dialog shows the buttons it names: upgrade plan (choice 0),
            // view active screens (1), close screen (2)
            show(first, label1);
            show(second, label2);
            // These replace the listeners set above. Here the first button reports 0 without
            // reading any input, and the second reports a positive 1.
            first.setOnClickListener(v -> choose(true, 0, data));
            second.setOnClickListener(v -> choose(true, 1, data));
        }
        // Only a Boolean true blocks the back key and outside taps.
        boolean forced = Boolean.TRUE.equals(params.get("forceupdate"));
        setCancelable(!forced);
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }

    /** Closes the dialog without a choice; the listener hears it as the second button when told. */
    public void dialogDismiss(boolean tellListener) {
        // Dismisses before telling the listener, as choose() does. The listener gets a new empty
        // map, not the input collected.
        dismissAllowingStateLoss();
        if (tellListener && listener != null) {
            listener.itemClicked(false, 0, new HashMap<String, String>());
        }
    }

    private void choose(boolean isPositive, int which, HashMap<String, String> data) {
        // Dismisses before reporting, so each choice closes the dialog even if the listener throws
        // or opens another one. The state-loss variant avoids the exception dismiss() raises after
        // the host has saved its state.
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.itemClicked(isPositive, which, data);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the static reference only if it still points at this instance. Dismissing an
        // older dialog therefore does not drop a newer one.
        if (mCustomDialogFragment == this) {
            mCustomDialogFragment = null;
        }
    }
}

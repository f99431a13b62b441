/*
 * Builds one CheckBox per network from the application manager's list, tags each with its network
 * code, and ticks those whose code is in the saved comma-separated preference. The boxes list,
 * shared with the save listener, is the only link between building and saving. Saving walks it in
 * list order, joins the ticked codes with commas, overwrites the preference and goes back.
 */
package com.evberen.ott.fragments.onboarding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Networks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The content filter: the content partners (networks) whose content the user wants, ticked from
 * the saved SUBSCRIBED_CONTENT_PARTNERS codes; "save" keeps the ticked codes, comma separated.
 */
public class NewContentFilterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_filter, container, false);
        LinearLayout partnersLayout = view.findViewById(R.id.partnersLayout);
        Preferences preferences = Preferences.instance(requireContext());
        String saved = preferences.getStringPreference(Constants.SUBSCRIBED_CONTENT_PARTNERS);
        // Split on commas only, with no trimming: "a,b" gives "a" and "b", while "a, b" gives "
        // b", which does not match a code "b".
        List<String> subscribed = saved == null ? new ArrayList<>() : Arrays.asList(saved.split(","));
        List<Networks> networks = OttSDK.getInstance().getApplicationManager().getNetworkList();
        List<CheckBox> boxes = new ArrayList<>();
        // A null network list leaves the screen with no boxes, and saving then stores an empty
        // string.
        if (networks != null) {
            for (Networks network : networks) {
                CheckBox box = new CheckBox(requireContext());
                box.setText(network.getTitle());
                box.setTag(network.getCode());
                box.setChecked(subscribed.contains(network.getCode()));
                partnersLayout.addView(box);
                boxes.add(box);
            }
        }
        view.findViewById(R.id.saveButton).setOnClickListener(v -> {
            List<String> codes = new ArrayList<>();
            for (CheckBox box : boxes) {
                if (box.isChecked()) {
                    codes.add((String) box.getTag());
                }
            }
            // Example: ticked boxes tagged "x" and "z" store "x,z"; no ticked box stores an empty
            // string.
            preferences.setStringPreference(Constants.SUBSCRIBED_CONTENT_PARTNERS, TextUtils.join(",", codes));
            requireActivity().onBackPressed();
        });
        return view;
    }
}

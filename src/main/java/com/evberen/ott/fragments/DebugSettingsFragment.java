/*
 * Builds a read-only block of build and session text once, when the view is created, and connects
 * one switch to the SDK's global log flag. Nothing refreshes it afterwards, so a new session shows
 * only when the view is created again.
 */
package com.evberen.ott.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evberen.ott.BuildConfig;
import com.evberen.ott.R;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;

/**
 * The settings screen behind the password dialog: the app's build, the tenant it talks to, this
 * device's ids and session, and a switch for the SDK's logs.
 */
public class DebugSettingsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.debug_settings_fragment, container, false);
        StringBuilder info = new StringBuilder()
                .append("Version: ").append(BuildConfig.VERSION_NAME).append(" (").append(BuildConfig.VERSION_CODE).append(")\n")
                .append("Build: ").append(UiUtils.getTenantBuildType(requireContext())).append(" / ")
                .append(UiUtils.getTenantServerType(requireContext()));
        OttSDK sdk = OttSDK.getInstance();
        // The SDK instance may be null. In that case the device and session lines are left out
        // instead of failing.
        PreferenceManager preferences = sdk == null ? null : sdk.getPreferenceManager();
        if (preferences != null) {
            info.append("\nDevice: ").append(preferences.getDeviceUniqueId())
                    .append("\nSession: ").append(preferences.getSessionId());
        }
        ((TextView) view.findViewById(R.id.debug_info)).setText(info);
        Switch logSwitch = view.findViewById(R.id.debug_log_switch);
        // Each toggle goes straight to the static OttSDK.setLogEnabled. The switch's starting
        // position is not read from the SDK here.
        logSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OttSDK.setLogEnabled(isChecked);
            }
        });
        return view;
    }
}

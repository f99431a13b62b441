/*
 * Checks how UiUtils.getCountryText fills a country code field from the country list, with the SDK
 * set up but no app running. The location info is fetched and the country list loaded through
 * countryCodeList before any field is filled.
 */
package com.evberen.ott.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evberen.ott.OTTApplication;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.LocationInfo;
import com.google.android.material.textfield.TextInputEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiUtilsCountryCodeTest {

    @Test
    public void theCountryCodeFieldStartsWithTheUsersCountryAndTakesThePickedOne() throws Exception {
        OttSDK sdk = AccountTestSupport.initSdk();
        PreferenceManager preferences = sdk.getPreferenceManager();
        // Fetched before the country list and before any field is filled.
        AccountTestSupport.<LocationInfo>call(cb -> sdk.getApplicationManager().getLocationInfo(preferences.getTenantCode(),
                preferences.getProductCode(), "android", cb));
        AtomicBoolean fetched = new AtomicBoolean();
        // countryCodeList fills OTTApplication.countries and calls back when done; idleUntil waits
        // for that flag.
        UiUtils.countryCodeList(() -> fetched.set(true));
        AccountTestSupport.idleUntil(fetched::get);

        AppCompatActivity activity = AccountTestSupport.show(new Fragment());
        TextInputEditText field = new TextInputEditText(activity);
        // Index -1 fills the field with the user's own code, +91 here.
        UiUtils.getCountryText(activity, field, -1);
        assertEquals("+91", field.getText().toString());
        // Index 1 gives +1.
        UiUtils.getCountryText(activity, field, 1);
        assertEquals("+1", field.getText().toString());
        // An index equal to the list's size is past its end; the field still reads +1 afterwards.
        UiUtils.getCountryText(activity, field, OTTApplication.countries.size());
        assertEquals("+1", field.getText().toString());
    }
}

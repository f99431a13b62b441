/*
 * Clickable span for the terms link on NewLoginFragment: a tap logs an analytics event through the
 * fragment and opens the configured terms-and-conditions URL in the onboarding web view titled
 * "Terms".
 */
package com.evberen.ott.fragments.onboarding;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.model.user.Configs;

class NewLoginFragmentTermsSpan extends ClickableSpan {

    final Configs config;
    final NewLoginFragment fragment;

    NewLoginFragmentTermsSpan(NewLoginFragment fragment, Configs config) {
        this.fragment = fragment;
        this.config = config;
    }

    /**
     * The activity is looked up from the fragment at tap time rather than stored in the span.
     */
    @Override
    public void onClick(@NonNull View widget) {

        fragment.trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
        NavigationUtils.onBoardWebViewNavigation(fragment.getActivity(),
                NavigationConstants.NAV_FROM_HAMBURGER_TERMS,
                config.getTermsConditionsPageUrl(), "Terms");
    }

    /**
     * Keeps the superclass link styling and adds an underline so the link stands out.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}

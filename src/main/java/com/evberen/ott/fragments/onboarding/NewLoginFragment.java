package com.evberen.ott.fragments.onboarding;

/**
 * The sign-in screen the onboarding router shows: SignInFragment's password, OTP and social
 * sign-in, with its links to sign-up and forgot password.
 */
public class NewLoginFragment extends SignInFragment {
}

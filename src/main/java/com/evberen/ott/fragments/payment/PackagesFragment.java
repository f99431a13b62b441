package com.evberen.ott.fragments.payment;

import com.evberen.ott.fragments.PaymentMainFragment;

/**
 * The packages tab (NavigationUtils.getPackagesFragment): the packages screen inside the home
 * screen's tabs.
 */
public class PackagesFragment extends PaymentMainFragment {
}

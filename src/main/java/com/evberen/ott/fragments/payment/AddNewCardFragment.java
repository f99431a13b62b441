package com.evberen.ott.fragments.payment;

import com.evberen.ott.fragments.CardPaymentFragment;

/**
 * Pays with a new card: the card gateway's page of the order takes the card.
 */
public class AddNewCardFragment extends CardPaymentFragment {
}

package com.evberen.ott.fragments.payment;

/**
 * Updating a card (ScreenType.UPDATE_CARD): the packages paid by card, one of which is then paid
 * with the new card.
 */
public class UpdateCardFragment extends SavedCardsFragment {
}

/*
 * Takes no arguments; the implementer decides what leaving the search does.
 */
package com.evberen.ott.interfaces;

/**
 * The host of the search screen, told when the user leaves the search.
 */
public interface SearchCallback {
    void isSearchExit();
}

/*
 * Records every query and search-view callback from CustomMaterialSearchView, in the order they
 * arrive, into one list, then compares the whole sequence at the end. Typing into the inner
 * EditText produces a change event. setQuery with submit produces only a submit and no change for
 * "drama". Clicking the up button closes the search and also reports back.
 */
package com.evberen.ott.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.evberen.ott.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomMaterialSearchViewTest {

    @Test
    public void typingAsksForSuggestionsUnlessTheAppSetTheTextAndSearchKeySubmits() {
        // Built through setup(), so the Activity has run its create, start and resume steps before
        // it is used to construct the view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomMaterialSearchView search = new CustomMaterialSearchView(activity, Robolectric.buildAttributeSet().build());
        List<String> heard = new ArrayList<>();
        search.setOnQueryTextListener(new CustomMaterialSearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) { heard.add("submit " + query); return false; }
            public boolean onQueryTextChange(String newText) { heard.add("change " + newText); return false; }
        });
        search.setOnSearchViewListener(new CustomMaterialSearchView.SearchViewListener() {
            public void onSearchViewShown() { heard.add("shown"); }
            public void onSearchViewClosed() { heard.add("closed"); }
            public void onSearchBAckButtonPressed() { heard.add("back"); }
        });

        // Opening without animation makes "shown" the first entry, ahead of the typed change.
        search.showSearch(false);
        EditText field = search.findViewById(R.id.searchTextView);
        field.setText("dra");
        search.makeServiceCall = false;
        search.setQuery("drama", true);
        // One click produces "closed" followed by "back", and leaves isSearchOpen false.
        search.findViewById(R.id.action_up_btn).performClick();

        // Exact list equality: any extra, missing or reordered callback fails the test.
        assertEquals(List.of("shown", "change dra", "submit drama", "closed", "back"), heard);
        assertFalse(search.isSearchOpen());
    }
}

/*
 * Follows search from the tool bar's icon. Before any query the screen shows the configured static
 * cards. Typing brings suggestions, the keyboard's search action swaps the static cards for
 * results, and tapping a result opens the page's template bottom sheet. idle() after each step
 * lets the backend's answers arrive.
 */
package com.evberen.ott.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ottsdk.SdkTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Search as the app opens it from the tool bar's search icon. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    private static void idle() throws InterruptedException {
        StartApp.settle(8);
    }

    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
    }

    @Test
    public void theSearchIconShowsTheStaticMenuThenSuggestionsAndResultsAndACardOpensItsSheet() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        // The icon replaces the content frame's fragment with the search screen.
        activity.findViewById(R.id.searchNav).performClick();
        idle();
        // before a query, the configured static menu's cards
        assertTrue(content(activity) instanceof SearchFragmentNew);
        View screen = content(activity).getView();
        assertTrue(StartApp.texts(screen).contains("City Lights"));

        EditText field = screen.findViewById(R.id.searchTextView);
        // Typing alone, without submitting, must yield exactly one suggestion for "nig".
        field.setText("nig");
        idle();
        ListView suggestions = screen.findViewById(R.id.suggestion_list);
        assertEquals(1, suggestions.getAdapter().getCount());
        assertEquals("Night Train", suggestions.getAdapter().getItem(0));
        // Sends the same action the keyboard's search key sends, which runs the full query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        String texts = StartApp.texts(screen);
        // Results replace the static menu, so City Lights must be gone.
        assertTrue(texts, texts.contains("Night Train") && !texts.contains("City Lights"));

        // a result opens the template sheet of its page, as the home page's cards do
        RecyclerView results = screen.findViewById(R.id.search_results);
        results.getChildAt(0).performClick();
        idle();
        // The sheet is a dialog fragment found by its tag, and its texts are read from its own
        // window.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_bottom_player_rendering");
        assertTrue(StartApp.texts(sheet.getDialog().getWindow().getDecorView()).contains("Night Train"));
    }
}

/*
 * Checks that a deep link to a movie ends on a details page whose body lists the backend's
 * sections as rows. Starting the app with the link and polling the content frame until a
 * DetailsFragment shows the expected text lets the page's network loads finish before any
 * assertion runs.
 */
package com.evberen.ott.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ottsdk.SdkTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A details page's body: the sections of the backend's page, as rows under its header. */
@RunWith(RobolectricTestRunner.class)
public class DetailsFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    @Test
    public void aDetailsPageShowsItsSectionsAsRows() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start("ott://share/movie/city-lights");
        Fragment page = null;
        // Polls at most 30 times, so about 1.5 s of real time and 15 s of simulated main-looper
        // time. It stops early once the content frame holds a DetailsFragment that already shows a
        // row title, so the rows have loaded and not just the fragment.
        for (int i = 0; i < 30 && !(page instanceof DetailsFragment && StartApp.texts(page.getView()).contains("Blue Hills")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Read again each round, because the content frame's fragment can be replaced while
            // the deep link is handled.
            page = activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
        }
        assertTrue(page instanceof DetailsFragment);
        String texts = StartApp.texts(page.getView());
        assertTrue(texts, texts.contains("More Like This") && texts.contains("Blue Hills") && texts.contains("The River"));
    }
}

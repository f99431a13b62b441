/*
 * Opens the full-screen gallery the way the app routes to it: a LoadScreenActivity intent carrying
 * FULL_IMAGE_VIEW_SCREEN, a JSON list of images and a start position. The test then checks that
 * the shown fragment pages through every image, starts on the chosen one, and finishes the
 * activity when its close button is tapped.
 */
package com.evberen.ott.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.SdkTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The full-screen gallery, on its route: the load screen with FULL_IMAGE_VIEW_SCREEN, which
 * NavigationUtils.onBoardNavigation opens (nothing in the app starts that route with images yet).
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenImageFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    @Test
    public void theGalleryShowsTheImagesFromTheChosenOneAndCloses() throws Exception {
        StartApp.start(null);
        // Two images and position 1, so the pager must report a count of 2 and start on the second
        // image, not the first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadScreenActivity.class)
                .putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.FULL_IMAGE_VIEW_SCREEN)
                .putExtra("images", "[{\"imagePath\":\"images/the-river.png\"},{\"imagePath\":\"images/blue-hills.png\"}]")
                .putExtra("position", 1);
        // setup() takes the activity through create, start and resume, so the fragment transaction
        // is issued before the looper is idled.
        LoadScreenActivity activity = Robolectric.buildActivity(LoadScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof FullScreenImageFragment);
        // The fragment's root view is the ViewPager itself, so its adapter and current item can be
        // read straight off it.
        ViewPager pager = (ViewPager) activity.getSupportFragmentManager().findFragmentById(R.id.layout_frame).getView();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Takes the close button from the pager's first child view. Tapping it must finish the
        // whole hosting activity, which the last assertion checks.
        View close = pager.getChildAt(0).findViewById(R.id.btnClose);
        close.performClick();
        assertTrue(activity.isFinishing());
    }
}

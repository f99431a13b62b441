package com.evberen.ott.epg;

import static com.evberen.ott.fragments.account.AccountTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ottsdk.SdkTestSupport;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The TV guide's genre filter, from the backend's tvguide page: a picked genre reloads the guide with its channels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EPGFiltersTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    @Test
    public void aPickedGenreReloadsTheGuideWithThatGenresChannels() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
        idle();
        withText(activity.findViewById(R.id.categories_recycler_view), "Sports").performClick();
        idle();
        // News 24 led the guide; now the sports channel does
        tapFirstChannel(activity);
        assertEquals("channel/sports-one", activity.currentItemtargerPath);
    }

    /** Taps the first channel's row of the guide, in the programmes' area. */
    private static void tapFirstChannel(MainActivity activity) {
        EPGView epg = activity.findViewById(R.id.epg);
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            root.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Resources res = activity.getResources();
        float y = res.getDimensionPixelSize(R.dimen.epg_time_bar_height) + res.getDimensionPixelSize(R.dimen.epg_channel_layout_height) / 2f;
        float x = epg.getWidth() * 0.8f;
        long now = SystemClock.uptimeMillis();
        epg.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        epg.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void idle() throws InterruptedException {
        StartApp.settle(10);
    }
}

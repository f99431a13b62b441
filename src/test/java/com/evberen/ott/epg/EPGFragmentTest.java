package com.evberen.ott.epg;

import static com.evberen.ott.fragments.account.AccountTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import java.util.Set;

/** The TV guide as the app opens it: its tab, the backend's day tabs, channels and programmes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EPGFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    @Test
    public void theGuideTabShowsTheDaysAndATappedProgrammeOpensItsChannel() throws Exception {
        MainActivity activity = openGuide();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof EPGFragment);
        TabLayout days = activity.findViewById(R.id.tabLayout);
        assertEquals(3, days.getTabCount());
        String texts = StartApp.texts(activity.findViewById(R.id.contentframe));
        assertTrue(texts, texts.contains("Today"));
        assertFalse("the first load is not stopped by the page it replaces: " + texts, texts.contains("Socket closed"));
        assertEquals("", activity.currentItemtargerPath);

        // the guide scrolls to the current time as frames are drawn, past yesterday, whose
        // programmes join today's in the rows; then a tap on the first channel's row, in the
        // programmes' area
        drawFrames(activity);
        idle();
        tapFirstChannel(activity);
        // (the test stops before the channel plays: the player belongs to the player's tests)
        assertEquals("channel/news-24", activity.currentItemtargerPath);
    }

    @Test
    public void aDragUpTheShortChannelListKeepsTomorrowsLoadToTheGuidesChannels() throws Exception {
        MainActivity activity = openGuide();
        EPGView epg = activity.findViewById(R.id.epg);
        drawFrames(activity);
        // the two channels fill less than the screen, so a drag up asks for more of them
        drag(epg, epg.getWidth() * 0.8f, epg.getHeight() / 2f, -100);
        idle();
        // scrolled on a day, the guide loads tomorrow's programmes
        epg.scrollTimeBarToPosition(1, false, true);
        drawFrames(activity);
        idle();
        tapFirstChannel(activity);
        assertEquals("channel/news-24", activity.currentItemtargerPath);
    }

    @Test
    public void theGuideKeepsOneMinuteTimerOverItsLoads() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        MainActivity activity = openGuide();
        // each load of the guide starts the timer that moves its time bar on every minute
        withText(activity.findViewById(R.id.categories_recycler_view), "Sports").performClick();
        idle();
        int running = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                thread.join(500);
                running += thread.isAlive() ? 1 : 0;
            }
        }
        assertEquals(1, running);
    }

    private static MainActivity openGuide() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(5).select();
        idle();
        return activity;
    }

    /** Taps the first channel's row of the guide, in the programmes' area. */
    static void tapFirstChannel(MainActivity activity) {
        EPGView epg = activity.findViewById(R.id.epg);
        drawFrames(activity);
        Resources res = activity.getResources();
        float y = res.getDimensionPixelSize(R.dimen.epg_time_bar_height) + res.getDimensionPixelSize(R.dimen.epg_channel_layout_height) / 2f;
        drag(epg, epg.getWidth() * 0.8f, y, 0);
    }

    /** Draws the screen for two seconds, as the guide scrolls to where it was sent. */
    private static void drawFrames(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            root.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A finger down at x, y that moves dy before it lifts: with no move, a tap. */
    private static void drag(View view, float x, float y, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dy != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 25, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static void idle() throws InterruptedException {
        StartApp.settle(10);
    }
}

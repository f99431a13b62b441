/*
 * Opens the guide in the full app against the test backend and drags it back in time. It then taps
 * an ended programme on the first channel and checks that the catch-up page for News 24 shows
 * "Yesterday" and "World Report". Tapping that programme's card must play its recording's stream
 * rather than the live channel. Frames are drawn by hand with the main looper idled between them,
 * because the guide's scrolling advances only as it draws.
 */
package com.evberen.ott.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.epg.EPGView;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.PlaybackTest;
import com.evberen.ottsdk.SdkTestSupport;
import com.google.android.exoplayer2.Player;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Catch-up as the TV guide opens it: a programme that has ended leads to its channel's catch-up page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatchupDetailsFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    private static void idle() throws InterruptedException {
        StartApp.settle(10);
    }

    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
    }

    @Test
    public void aPastProgrammeInTheGuideOpensItsChannelsCatchUpPage() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(5).select();
        idle();
        EPGView epg = activity.findViewById(R.id.epg);
        // As in `EPGFragmentTest`, 20 drawn frames with 100 ms idles let the guide finish
        // scrolling to the current time before any touch.
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            root.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // the viewer drags the guide back by an hour and taps the first channel's programme at
        // the left: one that has ended
        Resources res = activity.getResources();
        // Skips the time bar and lands halfway down the first channel row.
        float y = res.getDimensionPixelSize(R.dimen.epg_time_bar_height) + res.getDimensionPixelSize(R.dimen.epg_channel_layout_height) / 2f;
        // Four pixels past the channel column puts the touch at the left edge of the programmes'
        // area.
        float left = res.getDimensionPixelSize(R.dimen.epg_channel_layout_width) + 4;
        long now = SystemClock.uptimeMillis();
        // The drag moves right in ten steps, 100 ms apart, from `left` to the guide's right edge.
        // For a 1080 px guide and a 204 px column, each step is 87.6 px. Dragging right brings
        // earlier programmes into view.
        epg.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left, y, 0));
        for (int i = 1; i <= 10; i++) {
            epg.dispatchTouchEvent(MotionEvent.obtain(now, now + 100L * i, MotionEvent.ACTION_MOVE, left + (epg.getWidth() - left) * i / 10f, y, 0));
        }
        // The release comes two seconds after the last move, at the right edge.
        epg.dispatchTouchEvent(MotionEvent.obtain(now, now + 3000, MotionEvent.ACTION_UP, epg.getWidth(), y, 0));
        // Ten more frames let the guide settle at its new scroll position before the tap.
        for (int i = 0; i < 10; i++) {
            root.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        now = SystemClock.uptimeMillis();
        // A fresh timestamp starts a separate gesture: a tap at the same left point, now on a
        // programme that has ended.
        epg.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left, y, 0));
        epg.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, left, y, 0));
        idle();
        // The failure message names whatever fragment is shown instead.
        assertTrue(String.valueOf(content(activity)), content(activity) instanceof CatchupDetailsFragment);
        String texts = StartApp.texts(content(activity).getView());
        assertTrue(texts, texts.contains("News 24") && texts.contains("Yesterday") && texts.contains("World Report"));

        // a programme there plays its own recording, not the live channel
        View card = AccountTestSupport.withText(content(activity).getView(), "World Report");
        // Climbs from the "World Report" text to its first clickable ancestor, the programme's
        // card.
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        card.performClick();
        ExoPlayerFragment player = (ExoPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.player_fragment_container);
        // The player may still be null after the click, so both null and a not-ready state keep it
        // waiting, for at most 40 rounds of 200 ms.
        for (int i = 0; i < 40 && (player.player == null || player.player.getPlaybackState() != Player.STATE_READY); i++) {
            PlaybackTest.idle(200);
        }
        // The stream loaded is the recording's own playlist path.
        assertTrue(player.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("media/news-24-world-report/index.m3u8"));
        // Live would mean the channel's stream was loaded instead of the recording.
        assertFalse(player.player.isCurrentMediaItemLive());
        // The player is stopped so playback does not run on after the test.
        player.stopPlayer();
    }
}

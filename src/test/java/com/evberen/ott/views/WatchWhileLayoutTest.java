/*
 * Drives WatchWhileLayout through maximize, minimize, a fullscreen round trip and a horizontal
 * slide-out. After each step it checks the player child's translation and scale, the layout's
 * mState and mMaxY, and the listener events. The player is added first and a 775-pixel content
 * view second. The layout is measured and laid out at 400x1000 before the player is moved.
 */
package com.evberen.ott.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchWhileLayoutTest {

    @Test
    public void thePanelDocksTheSmallPlayerAtTheBottomAndClosesWhenSlidOut() {
        Application app = RuntimeEnvironment.getApplication();
        WatchWhileLayout layout = new WatchWhileLayout(app, Robolectric.buildAttributeSet().build());
        View player = new View(app);
        // The first child added is the one whose translation and scale the later assertions read.
        layout.addView(player, new FrameLayout.LayoutParams(400, 225));
        layout.addView(new View(app), new FrameLayout.LayoutParams(400, 775));
        List<String> heard = new ArrayList<>();
        layout.setListener(new WatchWhileLayout.Listener() {
            public void WWL_onClicked() { heard.add("clicked"); }
            public void WWL_minimized() { heard.add("minimized"); }
            public void WWL_maximized() { heard.add("maximized"); }
            public void WWL_onHided() { heard.add("hidden"); }
            public void WWL_onSliding(float heightDelta) { }
        });

        // maximize(false) fires "maximized" before any measure or layout has happened.
        layout.maximize(false);
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 1000);
        // After layout at height 1000, mMaxY is 775. That equals 1000 minus the player's 225-pixel
        // height.
        assertEquals(775, layout.mMaxY);
        assertEquals(0f, player.getTranslationY(), 0f);

        // Minimizing without animation moves the player down by exactly mMaxY (775) and scales it
        // to 0.5. mState becomes 2.
        layout.minimize(false);
        assertEquals(2, layout.mState);
        assertEquals(775f, player.getTranslationY(), 0f);
        assertEquals(0.5f, player.getScaleX(), 0f);

        // The looper is idled for one simulated second after exiting fullscreen so that posted
        // work runs. This step adds a second "minimized" event and leaves mState at 2.
        layout.enterFullscreen();
        layout.exitFullscreenToMinimize();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, layout.mState);

        // Sliding out without animation sets mState to 0, hides the whole layout with GONE and
        // reports "hidden".
        layout.slideHorizontal(false);
        assertEquals(0, layout.mState);
        assertEquals(View.GONE, layout.getVisibility());
        // No "clicked" appears, because nothing in the test clicks the layout.
        assertEquals(List.of("maximized", "minimized", "minimized", "hidden"), heard);
    }
}

/*
 * Places an INSTREAM_AUDIO slot on a screen with a separate companion container and a grey
 * placeholder, then requests and shows the ad. While the ad plays, a 300-wide image in the
 * container swaps the placeholder for the downloaded companion. When the ad completes, the
 * container is empty, and the server has recorded the audio ad's trackers.
 */
package com.galsavik.taltevan.instream.audio;

import static com.galsavik.taltevan.AdLibraryExample.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galsavik.taltevan.AdLibraryExample;
import com.galsavik.taltevan.adinterfaces.JioAdView;
import com.galsavik.taltevan.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import adserver.AdServer;

/** The audio ad job: the ad plays to its end with its trackers, its companion image shown in the publisher's container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstreamAudioTest {
    @Test
    public void theAdPlaysWithItsCompanionInThePublishersContainer() throws Exception {
        AdServer adServer = AdLibraryExample.adServer();
        LinearLayout screen = AdLibraryExample.screen();
        // The audio slot is placed on the screen before the companion container is added.
        AdLibraryExample.Slot audio = AdLibraryExample.place(screen, "audio-break", JioAdView.AD_TYPE.INSTREAM_AUDIO, 10);
        FrameLayout companion = new FrameLayout(screen.getContext());
        screen.addView(companion);
        // The placeholder is compared by identity, to tell when the downloaded image has replaced
        // it.
        ColorDrawable placeholder = new ColorDrawable(0xFFCCCCCC);
        // SIZE_300x250 gives the image its 300 width, asserted below.
        audio.controller.setInstreamAudioAdContainer(companion, Constants.CompanionAdSize.SIZE_300x250, placeholder, null);

        // On failure, the message lists what the slot heard.
        assertTrue(audio.heard.toString(), AdLibraryExample.requestAndShow(audio));
        ImageView image = (ImageView) companion.getChildAt(0);
        assertEquals(300, image.getLayoutParams().width);
        // The image view exists at once, but its companion image arrives later.
        idleUntil(() -> image.getDrawable() != null && image.getDrawable() != placeholder);

        idleUntil(() -> audio.view.isCompleted());
        // Completion removes the companion from the publisher's container.
        assertEquals(0, companion.getChildCount());
        // containsAll means event order and extra events do not affect the result.
        idleUntil(() -> adServer.trackedEvents().containsAll(Arrays.asList("radio-spot:impression", "radio-spot:creativeView",
                "radio-spot:start", "radio-spot:midpoint", "radio-spot:complete")));
    }
}

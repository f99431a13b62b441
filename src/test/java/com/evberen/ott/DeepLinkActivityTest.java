package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.SdkTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import pushservice.PushService;

/** A tapped notification's launch URL, through DeepLinkActivity and the start, to its content page. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    @Test
    public void aTappedNotificationOpensItsContentPage() throws Exception {
        PushService.open("{\"id\":\"n3\",\"actionType\":\"1\",\"additionalData\":\"{\\\"launchurl\\\":\\\"movie/blue-hills\\\"}\"}");
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity activity = (MainActivity) StartApp.startWith(tap);
        Fragment page = null;
        for (int i = 0; i < 20 && !(page instanceof DetailsFragment); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            page = activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
        }
        assertTrue(page instanceof DetailsFragment);
        assertEquals("blue-hills", page.getArguments().getString(NavigationConstants.TARGET_PAGE));
    }
}

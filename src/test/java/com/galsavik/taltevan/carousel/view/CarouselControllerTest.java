/*
 * Runs CarouselController on two items whose images come from the test ad server. It waits until
 * the controller has put its list into the container, then lays the RecyclerView out by hand so
 * its rows exist. It clicks the second row and checks two things: the activity started carries
 * that item's click URL, and the callback heard only that item. The fallback callback fails the
 * test, so the click must take the success path.
 */
package com.galsavik.taltevan.carousel.view;

import static com.evberen.ott.fragments.account.AccountTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.taltevan.adinterfaces.JioAdView;
import com.galsavik.taltevan.carousel.data.CarouselData;
import com.galsavik.taltevan.carousel.data.CarouselData.CarouselItem;
import com.galsavik.taltevan.controller.AdViewDataSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import adserver.AdServer;
import com.galsavik.taltevan.AdServerSupport;

/** The carousel ad job: its items' images are downloaded and shown in order; a tapped item opens its click URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarouselControllerTest {
    /**
     * Image URLs are built from this server's baseUrl(), so the downloads go to the test server.
     */
    private static final AdServer adServer = AdServerSupport.server();

    @Test
    public void itemsAreShownAndATapOpensTheItemsClickUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No metadata is given. The proxy's getAdState reads the "AdState" key, so the put below
        // makes the view report PREPARED.
        AdViewDataSupport data = new AdViewDataSupport(app, "spot", JioAdView.AD_TYPE.BANNER, Collections.emptyMap());
        data.values.put("AdState", JioAdView.AdState.PREPARED);
        // Each item gets a downloadable image URL on the test server, an outside click URL and the
        // ratio "1:1".
        CarouselItem first = new CarouselItem("Spring", null, adServer.baseUrl() + "media/spring-sale.png",
                "https://shop.example/spring", null, "1:1");
        CarouselItem second = new CarouselItem("Phone", null, adServer.baseUrl() + "media/new-phone.png",
                "https://phones.example/new", null, "1:1");
        List<CarouselItem> clicked = new ArrayList<>();
        FrameLayout container = new FrameLayout(app);
        new CarouselController(data.view, data.controller().getAdConfig(), container,
                new CarouselData("tag", "unit", Arrays.asList(first, second)), android.R.layout.simple_list_item_1,
                new CarouselCallback() {
                    @Override public void onItemClickSuccess(CarouselItem item) { clicked.add(item); }
                    // Any fallback fails the test, so only the success path is allowed for the
                    // tap.
                    @Override public void onItemClickFallback() { fail("fallback"); }
                }, false);

        // Once the list appears, the first item's bitmap is already set, as the next line asserts.
        idleUntil(() -> container.getChildCount() > 0);
        assertNotNull(first.getBitmap());
        RecyclerView list = (RecyclerView) container.getChildAt(0);
        // The list is not attached to a window, so it is measured and laid out at 1000x300 by
        // hand; without this, no view holders are bound and findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);
        assertEquals(2, list.getAdapter().getItemCount());
        // Adapter position 1 is the second item, the phone ad.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The next started activity's data string is the click URL of the tapped item, not of the
        // first one.
        assertEquals("https://phones.example/new", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(Collections.singletonList(second), clicked);
    }
}

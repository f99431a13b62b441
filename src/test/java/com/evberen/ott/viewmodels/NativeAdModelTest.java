/*
 * Binds one NativeAdModel to one holder three times and checks which of the holder's two template
 * views is visible after each bind. Between binds the test changes adType, and then data. Because
 * the same holder is reused, each bind has to set both visibilities and not just the one it shows.
 */
package com.evberen.ott.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.evberen.ott.R;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdModelTest {

    @Test
    public void adTypeRPicksTheSmallTemplateAnyOtherTheMediumAndANonAdShowsNeither() {
        Application app = RuntimeEnvironment.getApplication();
        // Inflated with a null parent, so the item is not attached anywhere. The holder then takes
        // its template views from this root.
        View item = LayoutInflater.from(app).inflate(R.layout.native_ad_item, null);
        NativeAdModel model = new NativeAdModel();
        // The holder is created without a parent and then bound to the inflated item. The last
        // assertion checks that its fields point into that item.
        NativeAdModel.NativeAdHolder holder = model.createNewHolder(null);
        holder.bindView(item);
        // An empty anonymous NativeAd subclass is enough for the first two binds. The last bind
        // swaps in a String to show what happens when the data is not a NativeAd.
        NativeAd ad = new NativeAd() { };

        model.data = ad;
        model.adType = "R";
        model.bind(holder);
        assertEquals(View.VISIBLE, holder.smallTemplate.getVisibility());
        assertEquals(View.GONE, holder.mediumTemplate.getVisibility());

        // The same holder, recycled for a large slot: the small template must not stay up.
        model.adType = "large";
        model.bind(holder);
        assertEquals(View.GONE, holder.smallTemplate.getVisibility());
        assertEquals(View.VISIBLE, holder.mediumTemplate.getVisibility());

        // A String in data hides both templates, even though adType is still "large" from the
        // previous bind.
        model.data = "not an ad";
        model.bind(holder);
        assertEquals(View.GONE, holder.smallTemplate.getVisibility());
        assertEquals(View.GONE, holder.mediumTemplate.getVisibility());
        // Confirms that bindView looked up the small template inside the inflated item rather than
        // creating a new view.
        assertSame(item.findViewById(R.id.nativeTemplateViewSmall), holder.smallTemplate);
    }
}

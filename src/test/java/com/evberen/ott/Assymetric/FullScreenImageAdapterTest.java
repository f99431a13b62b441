/*
 * Builds the full-screen image adapter in a bare activity, over two images parsed from JSON. It
 * checks that there is one page per image, that the page it instantiates is added to the pager,
 * and that clicking that page's close button finishes the activity.
 */
package com.evberen.ott.Assymetric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evberen.ott.R;
import com.evberen.ott.models.ItemImage;
import com.evberen.ottsdk.SdkTestSupport;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullScreenImageAdapterTest {

    @Test
    public void eachImageIsAPageAndCloseLeavesTheGallery() throws Exception {
        SdkTestSupport.backend(); // image paths resolve through the SDK, which points at the backend stand-in
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        Gson gson = new Gson();
        FullScreenImageAdapter adapter = new FullScreenImageAdapter(activity, Arrays.asList(
                gson.fromJson("{\"imagePath\":\"a.png\"}", ItemImage.class),
                gson.fromJson("{\"imagePath\":\"b.png\"}", ItemImage.class)));
        assertEquals(2, adapter.getCount());

        // Only the requested page is added: the pager has exactly one child after position 1 is
        // instantiated.
        View page = (View) adapter.instantiateItem(pager, 1);
        // The page view is itself the key object the pager keeps for that page.
        assertTrue(adapter.isViewFromObject(page, page));
        assertEquals(1, pager.getChildCount());

        page.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
    }
}

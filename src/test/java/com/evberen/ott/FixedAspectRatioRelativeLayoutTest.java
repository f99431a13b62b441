/*
 * Checks that an aspectRatio attribute of 200% makes the width twice the height, whichever side is
 * measured exactly.
 */
package com.evberen.ott;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FixedAspectRatioRelativeLayoutTest {

    @Test
    public void theExactSideFixesTheOtherByTheRatio() {
        // The ratio is given as a percentage string and read as width over height.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRatio, "200%").build();
        FixedAspectRatioRelativeLayout layout = new FixedAspectRatioRelativeLayout(RuntimeEnvironment.getApplication(), attrs);

        // Width is exact at 1000 and height is free, so height becomes 1000 / 2 = 500.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(500, layout.getMeasuredHeight());

        // Height is exact at 500 and width is free, so width becomes 500 × 2 = 1000.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        assertEquals(1000, layout.getMeasuredWidth());
    }
}

/*
 * Checks the generated data-binding class for the reels item layout, and the app's binder mapper,
 * under Robolectric. The `Application` override means the app's own startup class is not created.
 * The first test inflates the layout and checks the view fields. It then follows the
 * pending-bindings flag through the first bind, which waits for the main looper, and a second bind
 * run by hand after a variable changes. The second test hands the mapper a root whose tag names
 * another layout and checks both of its refusals.
 */
package com.evberen.ott.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evberen.ott.BR;
import com.evberen.ott.DataBinderMapperImpl;
import com.evberen.ott.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReelsItemRecyclerBindingTest {

    @Test
    public void inflatingBindsEveryViewAndAChangedVariableRebindsOnce() {
        ReelsItemRecyclerBinding binding = ReelsItemRecyclerBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));

        // The `parent` field and the inflated root are the same object, so code holding either one
        // reaches the same view.
        assertSame(binding.getRoot(), binding.parent);
        assertEquals(R.id.item_video_exoplayer, binding.itemVideoExoplayer.getId());
        assertNotNull(binding.showMoreTV);
        assertNotNull(binding.cardViewShare);
        // Binding a root that already has a binding gives back that binding, not a second one.
        assertSame(binding, ReelsItemRecyclerBinding.bind(binding.getRoot()));

        // The first full bind waits for the main looper.
        assertTrue(binding.hasPendingBindings());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.hasPendingBindings());

        // `setVariable` returns true only for a variable the layout declares; index is one, so the
        // new value is stored and a rebind is pending again.
        assertTrue(binding.setVariable(BR.index, 4));
        assertEquals(4, binding.getIndex());
        assertTrue(binding.hasPendingBindings());
        // Running the bind by hand clears the flag at once, without idling the looper as the first
        // bind needed.
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
        // `BR._all` is not a variable of this layout, so `setVariable` reports false rather than
        // accepting the null.
        assertFalse(binding.setVariable(BR._all, null));
    }

    @Test
    public void theMapperRefusesARootOfAnotherLayout() {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        root.setTag("layout/other_0");
        try {
            // The root's tag names a different layout than the id asked for, so the mapper must
            // throw; reaching `fail()` means it bound anyway.
            new DataBinderMapperImpl().getDataBinder(null, root, R.layout.reels_item_recycler);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // For the `row_item` id, the same mismatched root gives null instead of an exception.
        assertEquals(null, new DataBinderMapperImpl().getDataBinder(null, (View) root, R.layout.row_item));
    }
}

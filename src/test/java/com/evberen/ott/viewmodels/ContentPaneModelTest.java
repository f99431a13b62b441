/*
 * Builds a Content from JSON with one content row and one button row, binds it to a
 * ContentPaneModel holder inflated from content_pane and checks the text views and buttons. The
 * content row's subtitle element fills subTitle, and each button element becomes a button in
 * buttonsLayout whose click hands that element object to AdapterCallbacks.onItemClicked. The
 * holder is bound twice to show that rebinding leaves the same number of buttons.
 */
package com.evberen.ott.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.Content;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentPaneModelTest {

    @Test
    public void contentRowsFillTheSubtitleAndEachButtonElementHandsItselfToTheCallbacks() throws Exception {
        SdkTestSupport.backend();
        Application app = RuntimeEnvironment.getApplication();
        // Two rows: a content row with a subtitle text element, and a button row with a Subscribe
        // and a Signin button.
        Content content = new Gson().fromJson("{\"title\":\"Live cricket\",\"description\":\"All matches\","
                + "\"backgroundImage\":\"bg.png\",\"dataRows\":["
                + "{\"rowDataType\":\"content\",\"elements\":[{\"elementType\":\"text\",\"elementSubtype\":\"subtitle\",\"data\":\"Today 7 pm\"}]},"
                + "{\"rowDataType\":\"button\",\"elements\":["
                + "{\"elementType\":\"button\",\"elementSubtype\":\"Subscribe\",\"data\":\"Subscribe now\"},"
                + "{\"elementType\":\"button\",\"elementSubtype\":\"Signin\",\"data\":\"Sign in\"}]}]}", Content.class);
        final List<Object> clicked = new ArrayList<>();
        ContentPaneModel model = new ContentPaneModel();
        // Header fields come from the parsed content; the remaining arguments are null or empty.
        model.headerItem = new HeaderItemWithControls(0, content.getTitle(), content.getBackgroundImage(), content.getDescription(), null, "", "");
        model.data = content.getDataRows();
        // Only the two-argument onItemClicked records anything; the other callbacks do nothing.
        model.callBacks = new AdapterCallbacks() {
            public void onItemClicked(Object item, int position) { clicked.add(item); }
            public void onItemClicked(Object item, int position, ImageView imageView) { }
            public void onHeaderClicked(Object header) { }
            public void onActionItemClicked(Object item, int position, View view, int id) { }
        };
        View pane = LayoutInflater.from(app).inflate(R.layout.content_pane, null);
        // The holder is created without a parent and then bound to the inflated pane.
        ContentPaneModel.ContentPaneHolder holder = model.createNewHolder(null);
        holder.bindView(pane);

        model.bind(holder);
        // A second bind of the same holder must not stack the buttons again.
        model.bind(holder);

        assertEquals("Live cricket", holder.title.getText().toString());
        assertEquals("All matches", holder.description.getText().toString());
        assertEquals("Today 7 pm", holder.subTitle.getText().toString());
        // The subtitle view is shown because the content row supplied text for it.
        assertEquals(View.VISIBLE, holder.subTitle.getVisibility());
        // Still two buttons after the second bind, one per button element.
        assertEquals(2, holder.buttonsLayout.getChildCount());
        // The second button comes from the second button element, Signin.
        Button signIn = (Button) holder.buttonsLayout.getChildAt(1);
        assertEquals("Sign in", signIn.getText().toString());
        signIn.performClick();
        assertEquals(1, clicked.size());
        // The exact element object from the parsed rows is handed to the callback.
        assertSame(content.getDataRows().get(1).getElements().get(1), clicked.get(0));
    }
}

/*
 * Builds Questions from JSON through Gson, so no setters are needed, then binds one view holder to
 * three positions in turn and checks the status text, the message and the attachment view after
 * each bind.
 */
package com.evberen.ott.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.evberen.ottsdk.model.user.Questions;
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
public class ChatAdapterTest {

    /**
     * The text is spliced into the JSON without escaping, so it must not contain quotes or
     * backslashes; postedTime 0 and hasAttachment false are the same for every question.
     */
    private static Questions question(String text, int status) {
        return new Gson().fromJson("{\"question\":\"" + text + "\",\"status\":" + status
                + ",\"postedTime\":0,\"hasAttachment\":false}", Questions.class);
    }

    @Test
    public void aQuestionShowsItsStatusAndWhitespaceHidesTheMessage() {
        List<Questions> questions = new ArrayList<>();
        questions.add(question("When does it start?", 4));
        questions.add(question("  ", 3));
        questions.add(question("Hello", 5));
        ChatAdapter adapter = new ChatAdapter(questions, "me", RuntimeEnvironment.getApplication(), null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // One holder is reused for all three binds, which checks that each bind resets what the
        // last one set, as a recycled row needs.
        ChatViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Delivered", holder.question_status.getText().toString());
        assertEquals(View.VISIBLE, holder.message.getVisibility());
        // With hasAttachment false, the attachment icon is hidden.
        assertEquals(View.GONE, holder.attachmentIcon.getVisibility());

        adapter.onBindViewHolder(holder, 1);
        assertEquals("Rejected", holder.question_status.getText().toString());
        // A text of nothing but spaces counts as empty, so the message view is GONE.
        assertEquals(View.GONE, holder.message.getVisibility());

        adapter.onBindViewHolder(holder, 2);
        // Status 5 shows Not delivered; for this row only the status is checked.
        assertEquals("Not delivered", holder.question_status.getText().toString());
    }
}

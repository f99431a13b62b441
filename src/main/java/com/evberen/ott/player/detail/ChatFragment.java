/*
 * Connects to a publish/subscribe chat service with the app's chat keys, subscribes one listener
 * to the channel of the current item, and lists the incoming messages that are this viewer's
 * questions. updateItem always leaves the previous channel first, so at most one channel is joined
 * at a time; deinitPubnub unsubscribes and empties the list. Sending publishes a question message
 * to the channel and clears the box. The list grows only when a message comes in through the
 * listener and toQuestion accepts it as the viewer's own.
 */
package com.evberen.ott.player.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.adapters.ChatAdapter;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Questions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import chatservice.ChatService;

/**
 * The live channel's chat beside the player: the viewer's questions to the channel, each with its
 * status, and a box to ask one. updateItem joins the chat of the item's channel (its page path);
 * deinitPubnub leaves it.
 */
public class ChatFragment extends Fragment {
    private static final String TYPE_QUESTION = "question";
    private static final int STATUS_DELIVERED = 1;

    private final List<Questions> questions = new ArrayList<>();
    /**
     * One instance for the fragment's life, so the object passed to unsubscribe is the one passed
     * to subscribe.
     */
    private final ChatService.Listener listener = (channel, message) -> onMessage(message);
    private ChatAdapter adapter;
    private RecyclerView chatList;
    private EditText input;
    private String channel;

    /** The chat service of the app's chat keys. */
    public static ChatService chatService() {
        // A connection is asked for on every call, always with the same two keys.
        return ChatService.connect(Constants.CHAT_PUBLISH_KEY, Constants.CHAT_SUBSCRIBE_KEY);
    }

    /** The viewer's name in the chats: the signed-in user's id, or this device's id for a guest. */
    public static String chatUsername() {
        User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
        // A user with no id counts as a guest, so the device id is used as the name.
        return user != null && user.getUserId() != null ? String.valueOf(user.getUserId())
                : OttSDK.getInstance().getPreferenceManager().getDeviceUniqueId();
    }

    /** The question in a chat message if the viewer asked it, else null. */
    public static Questions toQuestion(JSONObject message, String username) {
        // Messages of another type, or from another user, give null, so only the viewer's own
        // questions are listed.
        if (!TYPE_QUESTION.equals(message.optString(Constants.CHAT_JSON_TYPE))
                || !username.equals(message.optString(Constants.CHAT_JSON_USER))) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("question", message.optString(Constants.CHAT_JSON_MESSAGE));
        // Every accepted question gets status 1 (delivered) and the request-id field as its posted
        // time, read as 0 when absent.
        json.addProperty("status", STATUS_DELIVERED);
        json.addProperty("postedTime", message.optLong(Constants.CHAT_JSON_REQUEST_ID));
        json.addProperty("hasAttachment", false);
        // Built as JSON and read through Gson, which fills the Questions fields that match these
        // keys.
        return new Gson().fromJson(json, Questions.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        chatList = view.findViewById(R.id.chat_list);
        input = view.findViewById(R.id.chat_input);
        chatList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds the same questions list that onMessage and deinitPubnub change, so
        // each change must be reported to it.
        adapter = new ChatAdapter(questions, chatUsername(), getActivity(), null);
        chatList.setAdapter(adapter);
        view.findViewById(R.id.chat_send).setOnClickListener(v -> send());
        return view;
    }

    /** Joins the chat of the item's channel (a page or a card), leaving the one before. */
    public void updateItem(Object item) {
        // An item that is neither a page nor a card leaves channel null after this call, so no
        // chat is joined.
        deinitPubnub();
        if (item instanceof ContentPage) {
            channel = ((ContentPage) item).getPageInfo().getPath();
        } else if (item instanceof Card) {
            channel = ((Card) item).getTarget().getPath();
        }
        if (channel != null) {
            chatService().subscribe(channel, listener);
        }
    }

    /** Leaves the channel's chat and clears its questions. */
    public void deinitPubnub() {
        if (channel != null) {
            chatService().unsubscribe(channel, listener);
            channel = null;
        }
        // The list is emptied even when no channel was joined; the adapter is told only once the
        // view exists.
        questions.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void hidekeyboard() {
        if (input != null) {
            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    private void send() {
        String text = input.getText().toString();
        // Nothing is sent with no channel joined or with blank text; non-blank text is sent
        // untrimmed.
        if (channel == null || text.trim().isEmpty()) {
            return;
        }
        try {
            chatService().publish(channel, new JSONObject().put(Constants.CHAT_JSON_TYPE, TYPE_QUESTION)
                    .put(Constants.CHAT_JSON_USER, chatUsername()).put(Constants.CHAT_JSON_MESSAGE, text));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // The question is not added here; it shows only when it comes back through onMessage.
        input.setText(null);
    }

    private void onMessage(JSONObject message) {
        Questions question = toQuestion(message, chatUsername());
        // Messages that arrive before onCreateView are dropped, since the adapter is still null.
        if (question != null && adapter != null) {
            questions.add(question);
            // Appended at the end and scrolled to, so the newest question stays in view.
            adapter.notifyItemInserted(questions.size() - 1);
            chatList.scrollToPosition(questions.size() - 1);
        }
    }
}

/*
 * Builds the list once, when the view is created. Each message in the chat service's history is
 * turned into a Questions entry by ChatFragment.toQuestion with the current chat username, and
 * messages it returns null for are dropped. What is left feeds a ChatAdapter in a vertical list,
 * and the empty label shows only when nothing is left.
 */
package com.evberen.ott.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.adapters.ChatAdapter;
import com.evberen.ott.player.detail.ChatFragment;
import com.evberen.ottsdk.model.user.Questions;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * My questions (from the settings menu): the questions the viewer asked in the live channels'
 * chats, oldest first, each with its status.
 */
public class MyQuestionFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_questions, container, false);
        // The same username goes to toQuestion and to the adapter, so both use the same viewer.
        String username = ChatFragment.chatUsername();
        List<Questions> questions = new ArrayList<>();
        // The history is read as it stands now; messages that arrive later only appear when the
        // view is created again.
        for (JSONObject message : ChatFragment.chatService().history()) {
            Questions question = ChatFragment.toQuestion(message, username);
            if (question != null) {
                questions.add(question);
            }
        }
        RecyclerView list = view.findViewById(R.id.my_questions_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new ChatAdapter(questions, username, getActivity(), null));
        view.findViewById(R.id.my_questions_empty).setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }
}

/*
 * Reads the MockTest from the arguments once in onCreateView and gives its tests to a private
 * adapter. Each bound row's click goes back to onTestPicked, which hands the test to MainActivity.
 * With no arguments, no MockTest or no tests the page shows an empty list and a null title instead
 * of failing.
 */
package com.evberen.ott.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.models.MockTest;
import com.evberen.ott.models.MockTestList;

import java.util.ArrayList;
import java.util.List;

/**
 * The take-a-test page: the tests of the MockTest given as "params". Picking one shows its
 * pop-up and then opens the page the test is taken on (MainActivity.showWebViewNavigationPopupTest).
 */
public class TestFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        MockTest mockTest = getArguments() == null ? null : (MockTest) getArguments().getParcelable("params");
        // Missing tests give an empty list, so getItemCount and get never see null.
        List<MockTestList> tests = mockTest == null || mockTest.getTests() == null ? new ArrayList<MockTestList>() : mockTest.getTests();
        ((TextView) view.findViewById(R.id.test_title)).setText(mockTest == null ? null : mockTest.getTitle());
        RecyclerView recyclerView = view.findViewById(R.id.test_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new TestAdapter(tests));
        return view;
    }

    private void onTestPicked(MockTestList test) {
        // Under any other activity a pick does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showWebViewNavigationPopupTest(test, false);
        }
    }

    private class TestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<MockTestList> tests;

        /**
         * Keeps the given list, not a copy.
         */
        TestAdapter(List<MockTestList> tests) {
            this.tests = tests;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // onBindViewHolder casts the whole row to TextView, so the root of test_item must be a
            // TextView.
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_item, parent, false);
            // An empty anonymous holder is enough, since binding works on itemView alone.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Final so the click listener can capture it; every bind sets a new listener, so a
            // recycled row opens the test it now shows.
            final MockTestList test = tests.get(position);
            ((TextView) holder.itemView).setText(test.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTestPicked(test);
                }
            });
        }

        @Override
        public int getItemCount() {
            return tests.size();
        }
    }
}

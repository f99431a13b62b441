package com.evberen.ott.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;

/**
 * First-run intro: a pager of slides (title and description from the intro arrays). Next moves
 * one slide on; on the last slide, or on skip, the main screen opens and the splash finishes.
 */
public class IntroFragment extends Fragment {

    private ViewPager2 pager;
    private AppCompatButton nextButton;
    private String[] titles;
    private String[] descriptions;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.intro_fragment, container, false);
        titles = getResources().getStringArray(R.array.intro_titles);
        descriptions = getResources().getStringArray(R.array.intro_descriptions);

        pager = root.findViewById(R.id.intro_pager);
        nextButton = root.findViewById(R.id.intro_button);
        pager.setAdapter(new SlideAdapter());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                nextButton.setText(isLastSlide() ? R.string.intro_get_started : R.string.intro_next);
            }
        });
        nextButton.setOnClickListener(v -> {
            if (isLastSlide()) {
                openMainScreen();
            } else {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        root.findViewById(R.id.intro_skip).setOnClickListener(v -> openMainScreen());
        return root;
    }

    private boolean isLastSlide() {
        return pager.getCurrentItem() == titles.length - 1;
    }

    /** The same way into the main screen as the splash takes after its start-up calls. */
    private void openMainScreen() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("splashscreen", true);
        startActivity(intent);
        getActivity().finish();
    }

    private class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.SlideHolder> {

        @NonNull
        @Override
        public SlideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SlideHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.intro_slide_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SlideHolder holder, int position) {
            holder.title.setText(titles[position]);
            holder.description.setText(descriptions[position]);
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }

        class SlideHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView description;

            SlideHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.intro_title);
                description = itemView.findViewById(R.id.intro_description);
            }
        }
    }
}

/*
 * Lists offline downloads in a RecyclerView and keeps the list current while the fragment is
 * started. The arguments set the mode: whether the list is shown as up-next, and which path is
 * current. Both are passed to the background task that reads the data. Refreshes come from onStart
 * and from each DownloadTracker change, and updateOfflineList replaces the adapter's contents with
 * a given list and toggles the empty message.
 */
package com.evberen.ott.player.offlinedownload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads page ("My Downloads", also the screen shown when the app starts offline): the
 * signed-in user's downloads with their progress; a finished one plays on a tap. Shown in the
 * up-next panel of a downloaded item, it lists the other finished downloads.
 */
public class OfflineDownloadListFragment extends Fragment implements DownloadTracker.Listener {
    /**
     * Backing list shared with DownloadsAdapter; only updateOfflineList changes it.
     */
    private final List<OfflineDownloadData> downloads = new ArrayList<>();
    private final DownloadsAdapter adapter = new DownloadsAdapter();
    private TextView emptyView;
    private boolean upNext;
    /**
     * Empty, not null, when no arguments or no path were given, so the task gets a string even
     * without arguments.
     */
    private String currentPath = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_download_list, container, false);
        Bundle args = getArguments();
        if (args != null) {
            // Only the exact up-next value of NAV_COMING_FROM sets the mode; a missing key
            // compares as false.
            upNext = NavigationConstants.NAV_COMING_UpNext.equals(args.getString(NavigationConstants.NAV_COMING_FROM));
            currentPath = args.getString(NavigationConstants.NAV_TARGET_PATH, "");
        }
        RecyclerView list = view.findViewById(R.id.offline_download_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        emptyView = view.findViewById(R.id.offline_download_empty);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered here and removed in onStop, so tracker changes refresh the
        // list only while the fragment is visible. onStart also refreshes once, which catches
        // changes made while the fragment was stopped.
        OTTApplication.getInstance().getDownloadTracker().addListener(this);
        refreshOfflineListView();
    }

    @Override
    public void onStop() {
        OTTApplication.getInstance().getDownloadTracker().removeListener(this);
        super.onStop();
    }

    @Override
    public void onDownloadsChanged() {
        refreshOfflineListView();
    }

    /** Reads the downloads again. */
    public void refreshOfflineListView() {
        new UiUtils.GetOfflineDataAsyncTask(this, currentPath, upNext, getActivity()).execute();
    }

    public void updateOfflineList(List<OfflineDownloadData> list) {
        // The list is replaced, not merged, so an empty input clears it and shows the empty
        // message.
        downloads.clear();
        downloads.addAll(list);
        adapter.notifyDataSetChanged();
        // emptyView is set in onCreateView, so this must run only after the view exists.
        emptyView.setVisibility(downloads.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.DownloadViewHolder> {
        @NonNull
        @Override
        public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DownloadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_download_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DownloadViewHolder holder, int position) {
            OfflineDownloadData data = downloads.get(position);
            holder.title.setText(data.getTitle());
            holder.subTitle.setText(data.getSubTitle());
            // A null progress flag counts as finished, just like FALSE.
            boolean running = Boolean.TRUE.equals(data.getDownloadInProgress());
            // Running rows show the percentage through the progress string; other rows show the
            // content's duration.
            holder.status.setText(running
                    ? getString(R.string.offline_download_progress, data.getDownloadedPercentage())
                    : data.getContentDuration());
            Glide.with(holder.image).load(data.getImageUrl()).placeholder(R.drawable.default_img).into(holder.image);
            // The listener captures this row's data and state at bind time, and a rebind replaces
            // it. Taps on running downloads, or outside MainActivity, do nothing.
            holder.itemView.setOnClickListener(v -> {
                if (!running && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).goToDetail(data);
                }
            });
        }

        @Override
        public int getItemCount() {
            return downloads.size();
        }

        class DownloadViewHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView title;
            final TextView subTitle;
            final TextView status;

            DownloadViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.offline_download_image);
                title = itemView.findViewById(R.id.offline_download_title);
                subTitle = itemView.findViewById(R.id.offline_download_subtitle);
                status = itemView.findViewById(R.id.offline_download_status);
            }
        }
    }
}

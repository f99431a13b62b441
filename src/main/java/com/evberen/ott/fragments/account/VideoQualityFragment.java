/*
 * Shows a screen where the user picks one video quality from a list and saves the pick as a
 * preference. onAttach reads the saved quality code. onCreateView loads the quality settings,
 * drops entries above the configured maximum bit rate, and, when the client flag is on, drops
 * entries below the configured minimum; it then finds the row whose code matches the saved one.
 * Binding the selected row writes its code back to preferences, so a choice is stored as soon as
 * that row is rebound. Row clicks and radio changes both move selectedPosition and request
 * rebinds, and itemClicked stops the radio listener from acting for 100 ms after a click.
 */
package com.evberen.ott.fragments.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.VideoQualitySetting;

import java.util.Iterator;
import java.util.List;

public class VideoQualityFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private FragmentHost fragmentHost;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private TextView toolbarTitle;
    private ImageView toolbarLogo;
    private User mUser;
    private Preferences preferences;
    private List<VideoQualitySetting> videoQualityList;
    private VideoQualityRecyclerViewAdapter      mVideoQualityRecyclerViewAdapter;
    /**
     * Index into the filtered videoQualityList. It stays -1 until onCreateView sets it, and
     * becomes 0 when the list is empty or no code matches the saved one.
     */
    private int                                  selectedPosition  = -1;
    private Button okButton;
    /**
     * True from a row click until a runnable posted 100 ms later clears it.
     */
    private boolean itemClicked = false;
    /**
     * Saved quality code loaded in onAttach; the bind step overwrites it with the selected row's
     * code.
     */
    private String videoQuality = "";


    /**
     * Needs toolbarTitle and toolbarLogo to be looked up first, since it uses both directly; the
     * logo then acts as a back button.
     */
    public void handleToolbar(String title) {
        toolbarTitle.setText(title);
        toolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement FragmentHost.
        this.fragmentHost = (FragmentHost) context;
        preferences = Preferences.instance(context);
        // Read here because onAttach runs before onCreateView, which matches rows against this
        // code.
        videoQuality = preferences.getVideoQuality();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_quality, container, false);
        initBasicViews(view);
        recyclerView = view.findViewById(R.id.video_quality_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        toolbar = view.findViewById(R.id.toolBarLayout);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        if(getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).updateToolBar(false,"",false, null);
        }
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarLogo = view.findViewById(R.id.toolbar_logo);
        appBarLayout.setVisibility(View.VISIBLE);
        // getActivity() must be non-null at this point or the resource lookup throws.
        handleToolbar(getActivity().getResources().getString(R.string.video_quality));
        mVideoQualityRecyclerViewAdapter = new VideoQualityRecyclerViewAdapter();


        // The filtering below removes entries from this very list object with iterator.remove.
        videoQualityList = ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getVideoQualitySettings();
        Configs appliConfigs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());

        // The max value must parse as an int or parseInt throws NumberFormatException. For
        // example, a max of 3000 removes a setting whose max bit rate is 4500, and keeps one at
        // 2500 and any setting with a null max.
        if(videoQualityList!=null && appliConfigs!=null && appliConfigs.getMaxBitRate()!=null && appliConfigs.getMaxBitRate().trim().length()>0
        ){
            List<VideoQualitySetting> settingList = ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getVideoQualitySettings();
            int maxQuality = Integer.parseInt(appliConfigs.getMaxBitRate());
            // A zero or negative configured maximum leaves the list unfiltered.
            if(maxQuality>0) {
                Iterator<VideoQualitySetting> iterator = videoQualityList.listIterator();
                while(iterator.hasNext()){
                    VideoQualitySetting setting = iterator.next();
                    if(setting.getMaxBitRate()!=null && setting.getMaxBitRate() > maxQuality){
                        iterator.remove();
                    }
                }
            }
        }

        // Runs only when ClientConfiguration.ENABLE_SET_MIN_BITRATE is set. For example, a
        // configured minimum of 800 removes a setting whose min bit rate is 500, and keeps
        // settings with a null min.
        if(videoQualityList!=null && ClientConfiguration.ENABLE_SET_MIN_BITRATE && appliConfigs!=null
                && appliConfigs.getMinBitrateAllowed()!=null && appliConfigs.getMinBitrateAllowed().trim().length()>0
        ){
            List<VideoQualitySetting> settingList = ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getVideoQualitySettings();
            int minQuality = Integer.parseInt(appliConfigs.getMinBitrateAllowed());
            if(minQuality>0) {
                Iterator<VideoQualitySetting> iterator = videoQualityList.listIterator();
                while(iterator.hasNext()){
                    VideoQualitySetting setting = iterator.next();
                    if(setting.getMinBitRate()!=null && setting.getMinBitRate() < minQuality){
                        iterator.remove();
                    }
                }
            }
        }

        // Example: a saved code "hd" with codes [SD, HD, FHD] stops the loop at index 1, because
        // the match ignores case. A code found nowhere leaves 0 from the else branch, and an empty
        // saved code or an empty list also gives 0.
        if(videoQualityList!=null && videoQualityList.size()>0){
            int size = videoQualityList.size();
            if(size> 0 && videoQuality.trim().length()>0 && (videoQualityList!=null && videoQualityList.size()>0)){
                for(int i=0;i<size;i++){
                    if(videoQuality.equalsIgnoreCase(videoQualityList.get(i).getCode())){
                        selectedPosition = i;
                        break;
                    }else{
                        selectedPosition = 0;
                    }
                }
            }else{
                selectedPosition = 0;
            }
        }else{
            selectedPosition = 0;
        }

        // Set only after the list and selectedPosition are final, because binding reads both.
        recyclerView.setAdapter(mVideoQualityRecyclerViewAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_bg));
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentHost.setTitle(getResources().getString(R.string.video_quality));
        ((MainActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.button_offFocus_color));

    }

    private class VideoQualityRecyclerViewAdapter extends RecyclerView.Adapter<VideoQualityRecyclerViewAdapter.VideoQualityViewHolder> {

        @Override
        public int getItemCount() {
            // A null list yields zero rows, so onBindViewHolder never indexes into it.
            return videoQualityList!=null ? videoQualityList.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull VideoQualityViewHolder holder, int position) {
            holder.title.setText(videoQualityList.get(position).getDisplayTitle());
            String subTitle = videoQualityList.get(position).getDisplaySubTitle();
            if(subTitle!=null && subTitle.trim().length()>0) {
                holder.subTitle.setVisibility(View.VISIBLE);
                holder.subTitle.setText(subTitle);
            }else{
                holder.subTitle.setVisibility(View.GONE);
            }
            // Detaching the old listener first keeps the setChecked calls below from firing a
            // listener that holds a previous binding's holder state.
            holder.radio_btn.setOnCheckedChangeListener(null);
            // Binding the selected row is also what persists the choice, so every rebind of that
            // row rewrites the preference.
            if (selectedPosition == holder.getBindingAdapterPosition()) {
                videoQuality = videoQualityList.get(selectedPosition).getCode();
                preferences.setVideoQuality(videoQuality);
                if(!holder.radio_btn.isChecked()){
                    holder.radio_btn.setChecked(true);
                }
            } else {
                holder.radio_btn.setChecked(false);
            }
            holder.radio_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CustomLog.e("onCheckedChanged : "+position, " "+isChecked);
                    CustomLog.e("onCheckedChanged bindadapterpos : "+holder.getBindingAdapterPosition(), " "+isChecked);
                    // Skip while a row click is already updating the selection
                    if(!itemClicked && isChecked) {
                        int oldPosition = selectedPosition;
                        selectedPosition = holder.getBindingAdapterPosition();
                        notifyItemChanged(oldPosition);
                        notifyItemChanged(selectedPosition);
                    }
                }
            });
        }



        @NonNull
        @Override
        public VideoQualityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_quality_item, parent, false);
            // Row views are made non-focusable; taps still reach the click listener set in the
            // view holder.
            view.setFocusableInTouchMode(false);
            view.setFocusable(false);

            return new VideoQualityViewHolder(view);
        }


        class VideoQualityViewHolder extends RecyclerView.ViewHolder {

            private TextView title;
            private TextView subTitle;
            private CheckBox radioImg;
            private RadioButton radio_btn;

            public VideoQualityViewHolder(@NonNull View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.title);
                subTitle = itemView.findViewById(R.id.subTitle);
                radioImg = itemView.findViewById(R.id.radio_image);
                radio_btn = itemView.findViewById(R.id.radio_btn);


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Raised before the rebind and kept for 100 ms, so the radio listener
                        // ignores a check that arrives in that window and the click alone sets the
                        // selection.
                        itemClicked = true;
                        selectedPosition = getAdapterPosition();
                        // A full rebind unchecks every other row, and binding the newly selected
                        // row saves its code.
                        notifyDataSetChanged();

                        // The no-argument Handler binds to the calling thread's looper, which is
                        // the main thread for click callbacks.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                itemClicked = false;
                            }
                        }, 100);
                    }
                });

            }
        }
    }
}

/*
 * Shows a full-screen dialog with a two-column grid of filter items for one filter type and lets
 * the user select some of them. The type, the item list and the multi-select flag travel in the
 * arguments Bundle, are read in onCreateView and are handed to ListRecyclerViewAdapter. Save
 * gathers the selected items from the adapter's FiltersViewHolder and stores them in the
 * preference-backed map under the filter type. It then logs an analytics event and passes the
 * comma-joined codes to the target fragment. Cancel first restores the view holder's selections
 * from that stored map and then dismisses.
 */
package com.evberen.ott.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.adapters.FiltersViewHolder;
import com.evberen.ott.adapters.ListRecyclerViewAdapter;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.model.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomFilterDialogFragment extends DialogFragment implements ItemClickListener {

    private RecyclerView recyclerView;
    private ProgressBar mProgressBar;

    private AppCompatButton saveButton;
    private AppCompatButton clearButton;
    private AppCompatButton cancelButton;

    /**
     * Key under which this dialog's selections are stored in the preference map; it is also sent
     * as the analytics filter-type attribute.
     */
    private String filterType;

    /**
     * Overwritten in onCreateView by the parcelable taken from the arguments.
     */
    Filter filtersList = new Filter();
    private ListRecyclerViewAdapter mlistAdapter;

    /**
     * The default is replaced by the argument value in onCreateView.
     */
    private boolean isMultiSelectedFlag = true;


    public ArrayList<Filter.FilterItem> getLanguagesList() {
        return null;
    }

    public int getSelectedPosition() {
        return 0;
    }

    /**
     * The values go into the arguments Bundle rather than fields so they survive fragment
     * recreation; onCreateView reads them back under the same NavigationConstants keys.
     */
    public static CustomFilterDialogFragment newInstance(String FiltersTypeName, Filter filtersList,
                                                         boolean isMultiSelectedFlag) {
        CustomFilterDialogFragment fragment = new CustomFilterDialogFragment();
        Bundle args = new Bundle();
        args.putString(NavigationConstants.FILTERS_TYPE, FiltersTypeName);
        args.putBoolean(NavigationConstants.FILTERS_MULTISELECTION, isMultiSelectedFlag);
        args.putParcelable(NavigationConstants.FILTERS_LIST, filtersList);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Sends nothing for a null or empty value string, and adds the filter-type attribute only when
     * filterType is non-empty. A NullPointerException from the analytics call is swallowed, so
     * saving still completes.
     */
    private void trackEvent(String filterValues) {
        if (filterValues != null && filterValues.length() > 0) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                if (filterType != null && filterType.length() > 0) {
                    params.put(AnalyticsV2.ATTRIBUTE_FILTER_TYPE, filterType);
                }
                params.put(AnalyticsV2.ATTRIBUTE_FILTER_VALUES, filterValues);
                AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_FILTERS, params);
            } catch (NullPointerException e) {

            }
        }
    }

    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.cancelButton:
                    if (getActivity() != null) {
                        // Loads the selections saved earlier, keyed by filter type.
                        HashMap<String, List<Filter.FilterItem>> filtersList = ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getFiltersList();

                        if (filtersList != null) {
                            if (mlistAdapter != null && mlistAdapter.getFiltersViewHolder() != null) {
                                // Puts the view holder back to the saved items for this type, so
                                // toggles made since the last save are dropped; get returns null
                                // if this type was never saved.
                                mlistAdapter.getFiltersViewHolder().resetToExistingList(filtersList.get(filterType));
                            }
                        }
                    }
                    dismiss();
                    break;
                case R.id.saveButton:

                    ((FiltersSelectionListener) getTargetFragment()).onSaveFilters(getSelectedFilters());
                    dismiss();


                case R.id.clearButton:
                    break;
            }
        }
    };

    /**
     * Walks the view holder's item list, collecting selected items and their codes. For example,
     * if items with codes "en" and "hi" are selected, the loop builds "en,hi," and the trim gives
     * "en,hi". Needs mlistAdapter, so it only works after onCreateView.
     */
    String getSelectedFilters() {

        String savedFilters = "";
        HashMap<String, List<Filter.FilterItem>> filtersList = null;
        if (getActivity() != null) {
            filtersList = ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getFiltersList();
        }
        List<Filter.FilterItem> filterItems = new ArrayList<>();

        FiltersViewHolder viewHolder = mlistAdapter.getFiltersViewHolder();
        if (viewHolder != null) {
            // Copies the holder's list before iterating over it.
            List<Filter.FilterItem> list = new ArrayList<>();
            if (mlistAdapter.getFiltersViewHolder().getFiltersList() != null) {
                list.addAll(mlistAdapter.getFiltersViewHolder().getFiltersList());


                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsSelected()) {
                        savedFilters += list.get(i).getCode() + ",";
                        filterItems.add(list.get(i));
                    }
                }
            }

            // Drops the single trailing comma left by the loop; an empty string is left as is.
            if (savedFilters != null && savedFilters.endsWith(",")) {
                savedFilters = savedFilters.substring(0, savedFilters.length() - 1);
            }
        }

        // Only this filter type's entry is replaced, and entries for other types are kept. With no
        // view holder, an empty list is stored and "" is returned, so trackEvent sends nothing.
        if (filtersList == null)
            filtersList = new HashMap<>();
        filtersList.put(filterType, filterItems);
        // Writes the whole map back to preferences.
        ApiUtils.Companion.getUtilPreferenceManager(getActivity()).setFiltersList(filtersList);

        trackEvent(savedFilters);
        CustomLog.e("savedFilters : ", "+++++++++++" + savedFilters);
        return savedFilters;
    }

    @Override
    public void onClickAction(int type, Object result) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog starts with an empty RelativeLayout. Its window has no title bar and is sized
        // to match the parent in both directions.
        RelativeLayout layout = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.YELLOW));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.filters_dialog_fragment, container);

        recyclerView = v.findViewById(R.id.view_filters);
        mProgressBar = v.findViewById(R.id.progressBar);
        saveButton = v.findViewById(R.id.saveButton);
        clearButton = v.findViewById(R.id.clearButton);
        cancelButton = v.findViewById(R.id.cancelButton);


        recyclerView.setHasFixedSize(true);
        // Items are laid out two per row.
        int numberOfColumns = 2;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), numberOfColumns);
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(5, 5, false));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        saveButton.setOnClickListener(onclick);
        clearButton.setOnClickListener(onclick);
        cancelButton.setOnClickListener(onclick);

        // Arguments are read here, before the adapter is created, because the adapter is built
        // from them.
        filtersList = getArguments().getParcelable(NavigationConstants.FILTERS_LIST);
        filterType = getArguments().getString(NavigationConstants.FILTERS_TYPE);
        isMultiSelectedFlag = getArguments().getBoolean(NavigationConstants.FILTERS_MULTISELECTION);



        mlistAdapter = new ListRecyclerViewAdapter(getActivity(), ScreenType.VIEW_FILTERS, filtersList, isMultiSelectedFlag);
        recyclerView.setAdapter(mlistAdapter);
        // Item clicks come back to this fragment's onClick and onClickAction.
        mlistAdapter.setItemClickListener(this);
        return v;
    }

    /**
     * Ignores the position and object. It sets the adapter's colorArrayIndex to -1 and redraws
     * every item.
     */
    @Override
    public void onClick(int postion, Object object) {
        mlistAdapter.colorArrayIndex = -1;
        mlistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}

/*
 * Shows one of three lists in a RecyclerView, chosen by the screen type: content languages, filter
 * choices or user profiles. The screen type drives both the view type and the holder that is
 * built, so every row of a list is the same kind, and updateData can swap the list and its kind
 * together. Language and filter rows get the list and the click listener when they are created and
 * handle their own ticks. This class only binds text and ticked state, and keeps the last holder
 * bound. Profile rows are handled here: a tap activates the profile through the SDK, then tells
 * the profiles fragment to move on.
 */
package com.evberen.ott.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.ProfilesFragment;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.model.user.UserProfile;

import java.util.List;

/**
 * Backs the onboarding lists: the content languages to tick (VIEW_LANGUAGES) and the profile tiles
 * of "who is watching" (USER_PROFILES). A profile tile switches to that profile; the tile without
 * a profile id is "Add Profile", which opens the profile web page.
 */
public class ListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to find the profiles fragment and to show the failure toast.
     */
    private final FragmentActivity activity;
    private ScreenType screenType;
    /**
     * A raw list whose element type follows the screen type: ContentLanguage, Filter.FilterItem or
     * UserProfile. Binding casts each element to that type.
     */
    private List items;
    /**
     * Passed to language and filter holders only when they are created, so it has to be set before
     * the first layout to reach them.
     */
    private ItemClickListener itemClickListener;
    private LanguageViewHolder languageViewHolder;
    private FiltersViewHolder filtersViewHolder;
    /**
     * Read only when a filter holder is created.
     */
    private boolean multiSelection;
    /** The row drawn highlighted, -1 for none. */
    public int colorArrayIndex = -1;

    public ListRecyclerViewAdapter(FragmentActivity activity, ScreenType screenType, List items) {
        this.activity = activity;
        this.screenType = screenType;
        this.items = items;
    }

    /** A filter's choices (VIEW_FILTERS), one or several of which can be ticked. */
    public ListRecyclerViewAdapter(FragmentActivity activity, ScreenType screenType, Filter filter, boolean multiSelection) {
        // The list shown is the filter's item list itself, not a copy.
        this(activity, screenType, filter.getFilterItems());
        this.multiSelection = multiSelection;
    }

    /** The last filter row bound; its list is the filter's choices. */
    public FiltersViewHolder getFiltersViewHolder() {
        return filtersViewHolder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Changing the screen type here changes the view type too, so holders of the old kind are not
     * reused for the new list.
     */
    public void updateData(List items, ScreenType screenType) {
        this.items = items;
        this.screenType = screenType;
        notifyDataSetChanged();
    }

    /** The last language row bound; its list is the languages list itself. */
    public LanguageViewHolder getLanguageViewHolder() {
        return languageViewHolder;
    }

    public void selectAllLanguages() {
        setAllLanguagesSelected(true);
    }

    /** Unticks every language. */
    public void getClearLanguages() {
        setAllLanguagesSelected(false);
    }

    /**
     * Every item is cast to ContentLanguage, so this suits only the languages list. One redraw
     * follows the whole loop.
     */
    private void setAllLanguagesSelected(boolean selected) {
        for (Object language : items) {
            ((ContentLanguage) language).setIsSelected(selected);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows of a list share one view type. The +1 keeps 0 for a null screen type apart from
        // the enum's first constant: the first constant gives 1, and null gives 0.
        return screenType == null ? 0 : screenType.ordinal() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The choice reads the screenType field rather than viewType. The two agree because the
        // view type is derived from that field.
        if (screenType == ScreenType.VIEW_LANGUAGES) {
            return new LanguageViewHolder(inflater.inflate(R.layout.language_list_item, parent, false), itemClickListener, items);
        }
        if (screenType == ScreenType.VIEW_FILTERS) {
            return new FiltersViewHolder(inflater.inflate(R.layout.filter_list_item, parent, false), itemClickListener, items, multiSelection);
        }
        // Any other screen type, null included, gets a profile tile.
        return new ProfileViewHolder(inflater.inflate(R.layout.item_user_profile_setting_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LanguageViewHolder) {
            // Kept so callers can reach a bound row. It is whichever row was bound last, and rows
            // are bound as they scroll into view.
            languageViewHolder = (LanguageViewHolder) holder;
            ContentLanguage language = (ContentLanguage) items.get(position);
            languageViewHolder.langNameTV.setText(language.getName());
            languageViewHolder.tvDisplayName.setText(language.getCode());
            // A null selection flag shows unticked.
            languageViewHolder.langCheckbox.setChecked(Boolean.TRUE.equals(language.getIsSelected()));
        } else if (holder instanceof FiltersViewHolder) {
            filtersViewHolder = (FiltersViewHolder) holder;
            Filter.FilterItem item = (Filter.FilterItem) items.get(position);
            filtersViewHolder.title.setText(item.getTitle());
            filtersViewHolder.checkBox.setChecked(Boolean.TRUE.equals(item.getIsSelected()));
            // Only the row at colorArrayIndex is activated. With 2, row 2 is activated and every
            // other rebound row is cleared, so after a redraw the highlight follows the index.
            holder.itemView.setActivated(position == colorArrayIndex);
        } else {
            UserProfile profile = (UserProfile) items.get(position);
            ((ProfileViewHolder) holder).name.setText(profile.getName());
            // The listener is set on each bind, so a recycled tile always acts for the profile it
            // now shows.
            holder.itemView.setOnClickListener(v -> onProfileClicked(profile));
        }
    }

    private void onProfileClicked(UserProfile profile) {
        // The tap does nothing unless a ProfilesFragment is attached under this tag.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("userprofiles");
        if (!(fragment instanceof ProfilesFragment)) {
            return;
        }
        ProfilesFragment profilesFragment = (ProfilesFragment) fragment;
        // A tile without a profile id is the add-profile tile.
        if (profile.getProfileId() == null) {
            profilesFragment.launchWebviewForUsrProfiles("add-profile");
            return;
        }
        // On success the progress is not hidden here; handleNavigation runs while it is still
        // shown.
        profilesFragment.showHideProgress(true);
        OttSDK.getInstance().getUserManager().activateUserProfile(profile.getProfileId(), null, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String response) {
                profilesFragment.handleNavigation();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                profilesFragment.showHideProgress(false);
                // The SDK error's message is shown as given.
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    static class ProfileViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ProfileViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.profile_name);
        }
    }
}

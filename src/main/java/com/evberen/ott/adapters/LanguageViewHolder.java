/*
 * Row holder for a language picker. A tap toggles isSelected on the ContentLanguage at the row's
 * adapter position, unless isLanguageSelectionLimitReached returns true, and then reports the
 * position and item to an ItemClickListener. Other helpers resolve the initial single selection
 * from the logged-in user's language or the stored preferred language. They also decide whether a
 * language appears in the stored preference list.
 */
package com.evberen.ott.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.ContentLanguage;

import java.util.ArrayList;
import java.util.List;

public class LanguageViewHolder extends RecyclerView.ViewHolder {
    public TextView langNameTV;
    public TextView tvDisplayName;
    public RelativeLayout lang_btn_layout;
    public AppCompatCheckBox langCheckbox;
    ArrayList<ContentLanguage> languagesList = new ArrayList<>();

    /**
     * Static, so one value is shared by every holder. -1 means not yet resolved, and
     * getSelectedPosition caches its first match here until resetSelectedPosition is called.
     */
    public static int selectedPosition = -1;

    public LanguageViewHolder(View view, ItemClickListener itemClickListener, List contentLanguageList) {
        super(view);
        lang_btn_layout = (RelativeLayout) view.findViewById(R.id.lang_btn_layout);
        langNameTV = (TextView) view.findViewById(R.id.languageTV);
        tvDisplayName = (TextView) view.findViewById(R.id.tvDisplayName);
        langCheckbox = (AppCompatCheckBox) view.findViewById(R.id.language_checkBox);
        // The cast keeps the same list object, so selection toggles made here are seen by whoever
        // passed it. It requires the list to be an ArrayList of ContentLanguage.
        languagesList = (ArrayList<ContentLanguage>) contentLanguageList;

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if(isLanguageSelectionLimitReached(getAdapterPosition())){
                    Toast.makeText(v.getContext(),"You can select only max 4",Toast.LENGTH_SHORT).show();
                }else {
                    // getAdapterPosition is negative when the holder is not bound to an adapter
                    // item, so the toggle and the callback are skipped then.
                    if (getAdapterPosition() >= 0) {
                        ContentLanguage c = (ContentLanguage) contentLanguageList.get(getAdapterPosition());
                        // The new value is read from contentLanguageList and written through
                        // languagesList, which are the same list.
                        languagesList.get(getAdapterPosition()).setIsSelected(!c.getIsSelected());
                    }
                    if (itemClickListener != null&& getAdapterPosition() >= 0) {
                        itemClickListener.onClick(getAdapterPosition(), contentLanguageList.get(getAdapterPosition()));
                    }
                }

            }
        });

    }

    public int getSelectedPosition() {
        if (selectedPosition == -1) {
            User loggedUser;
            // A logged-in user's language code wins; the stored preferred language is used only
            // when no user is logged in and it is non-empty.
            if ((loggedUser = OttSDK.getInstance().getPreferenceManager().getLoggedUser()) != null) {
                for (int i = 0; i < languagesList.size(); i++) {
                    // Codes match ignoring case, and the first match stops the search; with no
                    // match, selectedPosition stays -1.
                    if (loggedUser.getLanguages().equalsIgnoreCase(languagesList.get(i).getCode())) {
                        selectedPosition = i;
                        languagesList.get(i).setIsSelected(true);
                        break;

                    }
                }
            } else if(OttSDK.getInstance().getPreferenceManager().getPreferedeLanguages()!=null && !OttSDK.getInstance().getPreferenceManager().getPreferedeLanguages().isEmpty()){
                for (int i = 0; i < languagesList.size(); i++) {
                    if (OttSDK.getInstance().getPreferenceManager().getPreferedeLanguages().equalsIgnoreCase(languagesList.get(i).getCode())) {
                        selectedPosition = i;
                        languagesList.get(i).setIsSelected(true);
                        break;

                    }
                }

            }
        }
        else {
            // A cached position is marked selected again in this holder's list on every call.
            languagesList.get(selectedPosition).setIsSelected(true);
        }
        return selectedPosition;
    }

    public void resetSelectedPosition() {
        selectedPosition = -1;
    }

    public boolean getCheckStatus(ContentLanguage c) {
        String[] prefLanguages = null;
        String preferedeLanguages = OttSDK.getInstance().getPreferenceManager().getPreferedMultiLanguages();
        // A non-blank multi-language preference is kept as is; otherwise the single preferred
        // language is used.
        if(preferedeLanguages!=null&&preferedeLanguages.trim().length()!=0) {

        }else {
            preferedeLanguages = OttSDK.getInstance().getPreferenceManager().getPreferedeLanguages();
        }

        if (preferedeLanguages != null && preferedeLanguages.length() > 0) {

            // Without a comma, the whole string is compared as one code. For example, "en,hi"
            // splits into en and hi, so a language with code HI is checked.
            if (preferedeLanguages.contains(",")) {
                prefLanguages = preferedeLanguages.split(",");
            }
            if (prefLanguages != null) {
                for (int i = 0; i < prefLanguages.length; i++) {
                    if (c.getCode().equalsIgnoreCase(prefLanguages[i])) {
                        return true;
                    }
                }
            } else {
                if (c.getCode().equalsIgnoreCase(preferedeLanguages)) {
                    return true;
                }
            }
        }
        return false;
    }

    public ArrayList<ContentLanguage> getLanguagesList(){
        return languagesList;
    }

    /**
     * An already selected item yields false here, so deselecting it is not blocked.
     */
    public boolean isLanguageSelectionLimitReached(int clickednewposition) {
        ContentLanguage c1;
        if(getAdapterPosition()>0) {
            c1 = languagesList.get(getAdapterPosition());
            if(c1.getIsSelected()) {
                return false;
            }
            else {
                boolean isSelectionLimitReached=false;
                for(int i =0 ;i<languagesList.size();i++)
                {
                    c1 = languagesList.get(i);
                    if(c1.getIsSelected())
                        isSelectionLimitReached=true;

                }
            }
        }

        return false;
    }

}

/*
 * The search overlay comes from an inflated layout and starts hidden. showSearch and closeSearch
 * switch it on and off together with the open flag, the focus and the keyboard. Every text change
 * goes through onTextChange, which sets the clear and voice buttons and, unless makeServiceCall
 * was cleared, calls the query listener and shows the suggestions. submitQuery is the only way a
 * query leaves the view, and it is reached from the keyboard action, from setQuery with submit, or
 * from a picked suggestion.
 */
package com.evberen.ott.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evberen.ott.R;

/**
 * The search bar over the tool bar: a query field with back, clear and voice buttons, and the list
 * of suggestions under it. Typing asks the query listener for suggestions (unless makeServiceCall
 * was cleared for a text set by the app); the keyboard's search key, or a picked suggestion with
 * submit on click, submits the query. Voice search asks the system's recognizer, whose result
 * reaches the activity with request code 9999.
 */
public class CustomMaterialSearchView extends FrameLayout {
    /**
     * Nothing in this view reads the recognizer's result; the text reaches the field only if the
     * activity passes it in, for example through setQuery.
     */
    public static final int REQUEST_VOICE = 9999;

    public interface OnQueryTextListener {
        /**
         * Returning true means the listener handled the submit itself, and submitQuery then leaves
         * the suggestions and the keyboard as they are.
         */
        boolean onQueryTextSubmit(String query);

        /**
         * This view ignores the returned value.
         */
        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();

        /**
         * Called after closeSearch when the up button is pressed.
         */
        void onSearchBAckButtonPressed();
    }

    /** Whether the next text change asks for suggestions; a text the app sets clears it once. */
    public boolean makeServiceCall = true;
    /**
     * Public, so callers can reach the list and the clear button directly; the view also sets
     * their visibility itself on text changes.
     */
    public ListView mSuggestionsListView;
    public View mEmptyBtn;

    private final EditText mSearchSrcTextView;
    private final View mVoiceBtn;
    private OnQueryTextListener mOnQueryChangeListener;
    private SearchViewListener mSearchViewListener;
    private boolean mIsSearchOpen;
    private boolean mSubmit;

    public CustomMaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_view, this, true);
        mSearchSrcTextView = findViewById(R.id.searchTextView);
        mSuggestionsListView = findViewById(R.id.suggestion_list);
        mEmptyBtn = findViewById(R.id.action_empty_btn);
        mVoiceBtn = findViewById(R.id.action_voice_btn);
        // closeSearch runs first, so the listener hears onSearchViewClosed, if the view was open,
        // before onSearchBAckButtonPressed.
        findViewById(R.id.action_up_btn).setOnClickListener(v -> {
            closeSearch();
            if (mSearchViewListener != null) {
                mSearchViewListener.onSearchBAckButtonPressed();
            }
        });
        // Emptying the field runs onTextChange with empty text, which hides the clear button and
        // the suggestions and shows the voice button if it is enabled.
        mEmptyBtn.setOnClickListener(v -> mSearchSrcTextView.setText(null));
        mVoiceBtn.setOnClickListener(v -> startVoiceSearch());
        // The picked item's string form is put into the field; that text change goes to the query
        // listener too, unless makeServiceCall was cleared.
        mSuggestionsListView.setOnItemClickListener((parent, view, position, id) ->
                setQuery(String.valueOf(parent.getItemAtPosition(position)), mSubmit));
        // Every editor action, not only search, submits the query, and the action is always
        // consumed.
        mSearchSrcTextView.setOnEditorActionListener((v, actionId, event) -> {
            submitQuery();
            return true;
        });
        mSearchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextChange(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setVisibility(GONE);
    }

    private void onTextChange(CharSequence text) {
        // Example: typing a first letter makes empty false, so the clear button shows and the
        // voice button hides. Deleting back to empty reverses both, and the voice button returns
        // only if setVoiceSearch enabled it.
        boolean empty = TextUtils.isEmpty(text);
        mEmptyBtn.setVisibility(empty ? GONE : VISIBLE);
        mVoiceBtn.setVisibility(empty && mVoiceBtn.isEnabled() ? VISIBLE : GONE);
        // A one-shot flag: it suppresses exactly one change and then resets, so the next change
        // calls the listener again. The list's visibility is left untouched for the suppressed
        // change.
        if (!makeServiceCall) {
            makeServiceCall = true;
            return;
        }
        if (mOnQueryChangeListener != null) {
            mOnQueryChangeListener.onQueryTextChange(text.toString());
        }
        mSuggestionsListView.setVisibility(empty ? GONE : VISIBLE);
    }

    private void submitQuery() {
        CharSequence query = mSearchSrcTextView.getText();
        // Blank text is not submitted. Example: "  " has a trimmed length of 0 and nothing
        // happens, while "cat" with no listener, or with a listener that returns false, hides the
        // suggestions and the keyboard.
        if (query != null && TextUtils.getTrimmedLength(query) > 0
                && (mOnQueryChangeListener == null || !mOnQueryChangeListener.onQueryTextSubmit(query.toString()))) {
            mSuggestionsListView.setVisibility(GONE);
            hideKeyboardEdit();
        }
    }

    private void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        // Without an activity context nothing is started, and the button press has no effect.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_VOICE);
        }
    }

    /** Shows the voice button when asked and the device can recognise speech. */
    public void setVoiceSearch(boolean voiceSearch) {
        // Asks the package manager whether any activity handles the speech intent. If none does,
        // the button stays disabled and hidden even when voiceSearch is true, and because it is
        // disabled onTextChange will not show it later.
        boolean available = voiceSearch && !getContext().getPackageManager()
                .queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
        mVoiceBtn.setEnabled(available);
        mVoiceBtn.setVisibility(available ? VISIBLE : GONE);
    }

    /** Whether a long query shows as one line cut with an ellipsis. */
    public void setEllipsize(boolean ellipsize) {
        mSearchSrcTextView.setSingleLine(ellipsize);
        mSearchSrcTextView.setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
    }

    public void setCursorDrawable(int drawable) {
        mSearchSrcTextView.setTextCursorDrawable(drawable);
    }

    /** Whether picking a suggestion submits it at once (unless the app listens to the picks itself). */
    public void setSubmitOnClick(boolean submit) {
        mSubmit = submit;
    }

    public void setAdapter(ListAdapter adapter) {
        mSuggestionsListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mSuggestionsListView.setOnItemClickListener(listener);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }

    /** Puts the query in the field, and submits it when asked. */
    public void setQuery(CharSequence query, boolean submit) {
        // setText fires onTextChange, so the query listener hears the new text unless
        // makeServiceCall was cleared beforehand.
        mSearchSrcTextView.setText(query);
        if (query != null) {
            // Puts the cursor at the end of the new text.
            mSearchSrcTextView.setSelection(mSearchSrcTextView.length());
        }
        if (submit) {
            submitQuery();
        }
    }

    public boolean isSearchOpen() {
        return mIsSearchOpen;
    }

    public void showSearch(boolean animate) {
        // Calls made while the view is already open do nothing, so the listener hears
        // onSearchViewShown once per opening.
        if (mIsSearchOpen) {
            return;
        }
        setVisibility(VISIBLE);
        mIsSearchOpen = true;
        mSearchSrcTextView.requestFocus();
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        if (!mIsSearchOpen) {
            return;
        }
        if (mSearchSrcTextView.length() > 0) {
            // The field is cleared only when it holds text, and the flag is dropped just before
            // that so the change is not passed on to the query listener.
            makeServiceCall = false;
            mSearchSrcTextView.setText(null);
        }
        mSuggestionsListView.setVisibility(GONE);
        clearFocus();
        hideKeyboardEdit();
        setVisibility(GONE);
        mIsSearchOpen = false;
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewClosed();
        }
    }

    public void hideKeyboardEdit() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token; flags of 0 place no condition on hiding the keyboard.
        imm.hideSoftInputFromWindow(mSearchSrcTextView.getWindowToken(), 0);
    }
}

/*
 * Concrete binding for the reels item: it collects the layout's views into a 17-slot array, hands
 * them to the base class, and turns the three variables into one call that loads the item's
 * preview video. Each setter records a bit in mDirtyFlags and asks for a rebind. executeBindings
 * later takes and clears those bits under the object lock. If any bit was set, it reads the card's
 * preview URL and poster image URL and passes them, with the index, callback, player view,
 * progress bar and thumbnail, to PlayerViewAdapter.loadVideo. Setters called before that pass
 * share one load.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.evberen.ott.R;
import com.evberen.ott.shorts.utils.PlayerStateCallback;
import com.evberen.ott.shorts.utils.PlayerViewAdapter;
import com.evberen.ottsdk.model.Card;

public class ReelsItemRecyclerBindingImpl extends ReelsItemRecyclerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0, the root, and slot 1, the
        // player view, have no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.media_container, 2);
        sViewsWithIds.put(R.id.thumbnail, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.buttons_linear, 5);
        sViewsWithIds.put(R.id.like_layout, 6);
        sViewsWithIds.put(R.id.card_view_like, 7);
        sViewsWithIds.put(R.id.like_image, 8);
        sViewsWithIds.put(R.id.like_text_view, 9);
        sViewsWithIds.put(R.id.share_layout, 10);
        sViewsWithIds.put(R.id.card_view_share, 11);
        sViewsWithIds.put(R.id.share_image, 12);
        sViewsWithIds.put(R.id.description_text, 13);
        sViewsWithIds.put(R.id.userName, 14);
        sViewsWithIds.put(R.id.userDescription, 15);
        sViewsWithIds.put(R.id.showMoreTV, 16);
    }

    public ReelsItemRecyclerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size, covering slots 0 through 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ReelsItemRecyclerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are tracked, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (CardView) bindings[7]
            , (CardView) bindings[11]
            , (RelativeLayout) bindings[13]
            , (PlayerView) bindings[1]
            , (ImageView) bindings[8]
            , (RelativeLayout) bindings[6]
            , (TextView) bindings[9]
            , (FrameLayout) bindings[2]
            , (LinearLayout) bindings[0]
            , (ProgressBar) bindings[4]
            , (ImageView) bindings[12]
            , (RelativeLayout) bindings[10]
            , (TextView) bindings[16]
            , (ImageView) bindings[3]
            , (TextView) bindings[15]
            , (TextView) bindings[14]
            );
        // Clears the tags that marked these two views for binding lookup, so neither keeps a
        // leftover tag.
        this.itemVideoExoplayer.setTag(null);
        this.parent.setTag(null);
        // Ties the root view to this binding, so a later bind on the same view can find it;
        // invalidateAll then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 3, replacing the all-ones start value; executeBindings tests mask
                // 0xf, so this single bit forces a full load.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids are the binding property ids: 2 is the card, 3 the index and 1 the callback. For id
        // 3, a null value fails on unboxing and a non-Integer value fails on the cast; an unknown
        // id changes nothing and returns false.
        if (2 == variableId) {
            setDataModel((com.evberen.ottsdk.model.Card) variable);
        }
        else if (3 == variableId) {
            setIndex((java.lang.Integer) variable);
        }
        else if (1 == variableId) {
            setCallbackstate((com.evberen.ott.shorts.utils.PlayerStateCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDataModel(@Nullable com.evberen.ottsdk.model.Card DataModel) {
        // The field is written before the lock; the flag bit set under the lock tells the next
        // pass that something changed.
        this.mDataModel = DataModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setIndex(int Index) {
        this.mIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setCallbackstate(@Nullable com.evberen.ott.shorts.utils.PlayerStateCallback Callbackstate) {
        this.mCallbackstate = Callbackstate;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step, so a setter running during this pass
        // sets its bit again and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Card dataModel = mDataModel;
        int index = mIndex;
        PlayerStateCallback callbackstate = mCallbackstate;

        // Mask 0xf covers all four flags, so any change, even to the index alone, reloads the
        // video with every current value.
        if ((dirtyFlags & 0xfL) != 0) {
            Card.PosterDisplay dataModelDisplay = null;
            Card.Metadata dataModelMetadata = null;
            Card.KeyValue dataModelMetadataPreviewUrl = null;
            String dataModelDisplayImageUrl = null;
            String dataModelMetadataPreviewUrlValue = null;

            // Walks card, then display and metadata, then previewUrl, then its value, stopping at
            // the first null. For example, a card with a display but no metadata yields a poster
            // URL and a null video URL, and loadVideo still runs.
            if (dataModel != null) {
                dataModelDisplay = dataModel.getDisplay();
                dataModelMetadata = dataModel.getMetadata();
            }

            if (dataModelDisplay != null) {
                dataModelDisplayImageUrl = dataModelDisplay.getImageUrl();
            }

            if (dataModelMetadata != null) {
                dataModelMetadataPreviewUrl = dataModelMetadata.getPreviewUrl();
            }

            if (dataModelMetadataPreviewUrl != null) {
                dataModelMetadataPreviewUrlValue = dataModelMetadataPreviewUrl.getValue();
            }

            // Both URLs may be null here, and that case is passed on to loadVideo as is.
            PlayerViewAdapter.loadVideo(this.itemVideoExoplayer, dataModelMetadataPreviewUrlValue, callbackstate, this.progressBar, index, false, this.thumbnail, dataModelDisplayImageUrl);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8 before
     * any pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dataModel
        flag 1 (0x2L): index
        flag 2 (0x4L): callbackstate
        flag 3 (0x8L): null
    flag mapping end*/
}

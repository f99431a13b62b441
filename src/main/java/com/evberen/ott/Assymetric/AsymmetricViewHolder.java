package com.evberen.ott.Assymetric;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.ViewHolder} which wraps another {@link RecyclerView.ViewHolder}
 * @param <VH> the internal {@link RecyclerView.ViewHolder} to use
 */
public class AsymmetricViewHolder<VH extends RecyclerView.ViewHolder> extends RecyclerView.ViewHolder {

    /**
     * Null when the holder was built from a bare view rather than by wrapping another holder.
     */
    final VH wrappedViewHolder;

    public AsymmetricViewHolder(VH wrappedViewHolder) {
        super(wrappedViewHolder.itemView);
        this.wrappedViewHolder = wrappedViewHolder;
    }

    /**
     * Leaves wrappedViewHolder null, so callers must check it before use.
     */
    public AsymmetricViewHolder(View view) {
        super(view);
        wrappedViewHolder = null;
    }
}

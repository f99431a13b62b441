/*
 * Declares the chainable setup calls for a spinner model: an id, a layout, a span override and
 * four lifecycle listeners. Each call returns the builder, so a whole item can be configured in
 * one expression before it is added to a controller. There are no data setters because the model
 * holds no data.
 */
package com.evberen.ott.viewmodels;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder for LoaderModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface LoaderModelBuilder {

    LoaderModelBuilder id(long id);

    LoaderModelBuilder id(long id1, long id2);

    LoaderModelBuilder id(@Nullable CharSequence key);

    LoaderModelBuilder id(@Nullable CharSequence key, long id);

    /**
     * Builds one id from a first key plus any number of further keys, each possibly null.
     */
    LoaderModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    LoaderModelBuilder id(@Nullable Number... keys);

    LoaderModelBuilder layout(@LayoutRes int layoutRes);

    LoaderModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * Listener types name LoaderModel_, so callbacks receive the concrete model instance rather
     * than the base type.
     */
    LoaderModelBuilder onBind(OnModelBoundListener<LoaderModel_, View> onBind);

    LoaderModelBuilder onUnbind(OnModelUnboundListener<LoaderModel_, View> onUnbind);

    LoaderModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LoaderModel_, View> onVisibilityStateChanged);

    LoaderModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LoaderModel_, View> onVisibilityChanged);

}

/*
 * Declares the chainable setters that TestModel_ implements, so a caller can build a row with its
 * title, an id, a layout, a span size and lifecycle listeners in one expression. Every method
 * returns the builder, which is what lets the calls be chained. The listener types name TestModel_
 * and TestHolder, so each callback receives the concrete model and its holder.
 */
package com.evberen.ott.viewmodels;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder for TestModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface TestModelBuilder {

    TestModelBuilder title(String title);

    TestModelBuilder id(long id);

    TestModelBuilder id(long id1, long id2);

    TestModelBuilder id(@Nullable CharSequence key);

    TestModelBuilder id(@Nullable CharSequence key, long id);

    /**
     * The id overloads let a row be keyed by numbers, strings or a mix of both; Epoxy uses the id
     * to match rows between rebuilds.
     */
    TestModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    TestModelBuilder id(@Nullable Number... keys);

    TestModelBuilder layout(@LayoutRes int layoutRes);

    TestModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    TestModelBuilder onBind(OnModelBoundListener<TestModel_, TestModel.TestHolder> onBind);

    TestModelBuilder onUnbind(OnModelUnboundListener<TestModel_, TestModel.TestHolder> onUnbind);

    TestModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TestModel_, TestModel.TestHolder> onVisibilityStateChanged);

    TestModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TestModel_, TestModel.TestHolder> onVisibilityChanged);

}

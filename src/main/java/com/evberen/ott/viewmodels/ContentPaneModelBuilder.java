/*
 * Declares the chained setters used to set up a content pane before it is added to a controller.
 * Each setter returns the builder so calls can be chained. The listener setters pass
 * ContentPaneModel_ back as the model type.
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
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.widget.HeaderItemWithControls;

import java.util.List;

/**
 * Builder for ContentPaneModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface ContentPaneModelBuilder {

    /**
     * This must be set before bind, which reads the item's name, type and code without checking it
     * for null.
     */
    ContentPaneModelBuilder headerItem(HeaderItemWithControls headerItem);

    /**
     * Items must be Content.DataRow. A null list is allowed and shows no logo, subtitle or
     * buttons.
     */
    ContentPaneModelBuilder data(List data);

    /**
     * onItemClicked receives the element behind the clicked button and the selected position.
     */
    ContentPaneModelBuilder callBacks(AdapterCallbacks callBacks);

    ContentPaneModelBuilder selectedPosition(int selectedPosition);

    /**
     * Epoxy matches models across rebuilds by id, so panes within one controller need different
     * ids.
     */
    ContentPaneModelBuilder id(long id);

    ContentPaneModelBuilder id(long id1, long id2);

    ContentPaneModelBuilder id(@Nullable CharSequence key);

    ContentPaneModelBuilder id(@Nullable CharSequence key, long id);

    ContentPaneModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    ContentPaneModelBuilder id(@Nullable Number... keys);

    /**
     * A replacement layout must contain pane_background, pane_logo, title, sub_title, description
     * and pane_buttons, because the holder looks up all six.
     */
    ContentPaneModelBuilder layout(@LayoutRes int layoutRes);

    ContentPaneModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    ContentPaneModelBuilder onBind(OnModelBoundListener<ContentPaneModel_, ContentPaneModel.ContentPaneHolder> onBind);

    ContentPaneModelBuilder onUnbind(OnModelUnboundListener<ContentPaneModel_, ContentPaneModel.ContentPaneHolder> onUnbind);

    ContentPaneModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ContentPaneModel_, ContentPaneModel.ContentPaneHolder> onVisibilityStateChanged);

    ContentPaneModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ContentPaneModel_, ContentPaneModel.ContentPaneHolder> onVisibilityChanged);

}

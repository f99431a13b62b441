/*
 * Holds a pane's header item, raw data list, callbacks and selected position, and offers chained
 * setters and getters for them plus four optional lifecycle listeners. A controller calls addTo,
 * which registers the model and starts debug validation. Before and after each bind, handlePreBind
 * and handlePostBind check that this state has not changed. For that reason equals and hashCode
 * must cover every field that changes what is drawn. The listener fields are called from
 * handlePostBind, unbind and the two visibility callbacks, each time alongside the base behaviour,
 * and reset returns every field to its default so the instance can be reused.
 */
package com.evberen.ott.viewmodels;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.widget.HeaderItemWithControls;

import java.util.List;

/**
 * The generated model of ContentPaneModel. Every setter calls onMutation() first, so changing a model
 * after it has been added to a controller is reported instead of silently desyncing the list.
 */
public class ContentPaneModel_
    extends ContentPaneModel
    implements GeneratedModel<ContentPaneModel.ContentPaneHolder>, ContentPaneModelBuilder {
  /**
   * Called after each bind with this model, the holder and the adapter position; null means no
   * callback.
   */
  private OnModelBoundListener<ContentPaneModel_, ContentPaneHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ContentPaneModel_, ContentPaneHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ContentPaneModel_, ContentPaneHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ContentPaneModel_, ContentPaneHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base registration runs first, then the debug validation that handlePreBind and
    // handlePostBind later rely on.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ContentPaneModel_)) return false;
    if (!super.equals(o)) return false;
    ContentPaneModel_ that = (ContentPaneModel_) o;
    // Listeners are compared only on whether they are set. A fresh listener instance on each
    // rebuild therefore leaves the model equal and causes no rebind, while adding or removing one
    // does.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (headerItem != null ? !headerItem.equals(that.headerItem) : that.headerItem != null) {
      return false;
    }
    // data is a List, so it is compared element by element under the List contract, and two
    // distinct lists with the same contents count as equal.
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    // A different selectedPosition makes the model unequal, so moving the selection is seen as a
    // change to this pane.
    if (selectedPosition != that.selectedPosition) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the fields in the same order as equals, using the 31 multiplier. Each listener adds 1
    // when set and 0 when not, matching equals. Because selectedPosition is added last, two models
    // that differ only in selection, say 1 and 2, end with hashes exactly 1 apart.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (headerItem != null ? headerItem.hashCode() : 0);
    // A list's hash depends on its elements, so changing the stored list's contents in place after
    // addTo changes this value and trips the bind-time check.
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + selectedPosition;
    return result;
  }

  @Override
  public String toString() {
    // Listeners are left out of the text, and the base class's description is appended at the end.
    return "ContentPaneModel_{"
        + "headerItem=" + headerItem
        + ", data=" + data
        + ", callBacks=" + callBacks
        + ", selectedPosition=" + selectedPosition
        + "}"
        + super.toString();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final ContentPaneModel.ContentPaneHolder object, final int position) {
    // Runs just before the bind and reports, with this message and position, any change to hashed
    // state made since addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ContentPaneModel.ContentPaneHolder object, int position) {
    // The bound listener runs before the check, so a change it makes to the model is also caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ContentPaneModel_ onBind(
      OnModelBoundListener<ContentPaneModel_, ContentPaneHolder> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    // Passing null clears the listener, which also changes equals and hashCode, because they count
    // only whether it is set.
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public ContentPaneModel_ onUnbind(
      OnModelUnboundListener<ContentPaneModel_, ContentPaneHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public ContentPaneModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ContentPaneModel_, ContentPaneHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public ContentPaneModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ContentPaneModel_, ContentPaneHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(ContentPaneModel.ContentPaneHolder object) {
    // Base unbind runs first, then the listener, so the listener sees the holder after the base
    // cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final ContentPaneModel.ContentPaneHolder object) {
    // The listener is told first, then the base implementation handles the same event.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final ContentPaneModel.ContentPaneHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ContentPaneModel_ callBacks(AdapterCallbacks callBacks) {
    onMutation();
    this.callBacks = callBacks;
    return this;
  }

  public AdapterCallbacks callBacks() {
    return callBacks;
  }

  @Override
  public ContentPaneModel_ data(List data) {
    onMutation();
    // The list is stored as given, so the caller and this model share the same instance.
    this.data = data;
    return this;
  }

  public List data() {
    return data;
  }

  @Override
  public ContentPaneModel_ headerItem(HeaderItemWithControls headerItem) {
    onMutation();
    this.headerItem = headerItem;
    return this;
  }

  public HeaderItemWithControls headerItem() {
    return headerItem;
  }

  @Override
  public ContentPaneModel_ selectedPosition(int selectedPosition) {
    onMutation();
    this.selectedPosition = selectedPosition;
    return this;
  }

  public int selectedPosition() {
    return selectedPosition;
  }

  @Override
  public ContentPaneModel_ id(long id) {
    // Each id overload only delegates to the base and narrows the return type, so chained calls
    // stay on ContentPaneModel_.
    super.id(id);
    return this;
  }

  @Override
  public ContentPaneModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ContentPaneModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ContentPaneModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ContentPaneModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ContentPaneModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ContentPaneModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ContentPaneModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ContentPaneModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ContentPaneModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ContentPaneModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public ContentPaneModel_ reset() {
    // Clears listeners and attributes before the base reset. selectedPosition returns to 0, the
    // same value an unset int has, and this is returned for chaining.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.headerItem = null;
    this.data = null;
    this.callBacks = null;
    this.selectedPosition = 0;
    super.reset();
    return this;
  }
}

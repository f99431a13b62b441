/*
 * Carries a row's settings on top of RowModel and connects them to Epoxy's lifecycle. Each setter
 * stores its value after onMutation() and returns this. equals and hashCode decide, for Epoxy's
 * diffing, whether a rebuilt row differs from the shown one. The bind, unbind and visibility hooks
 * validate state and call the optional listeners, and reset puts every field back to its default
 * so the instance can be filled again.
 */
package com.evberen.ott.viewmodels;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.widget.HeaderItemWithControls;

import java.util.List;

/**
 * The generated model of RowModel. Every setter calls onMutation() first, so changing a model
 * after it has been added to a controller is reported instead of silently desyncing the list.
 */
public class RowModel_
    extends RowModel
    implements GeneratedModel<RowModel.ColorHolder>, RowModelBuilder {
  /**
   * Optional lifecycle listeners, null until set; only their presence, not their identity, feeds
   * equals and hashCode.
   */
  private OnModelBoundListener<RowModel_, ColorHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<RowModel_, ColorHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<RowModel_, ColorHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<RowModel_, ColorHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // Registration through the base class comes first, then the debug validation that the pre-bind
    // and post-bind checks depend on.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RowModel_)) return false;
    // The base class's comparison runs first and short-circuits, so row fields are only compared
    // when it passes.
    if (!super.equals(o)) return false;
    RowModel_ that = (RowModel_) o;
    // Listener fields are matched on null-ness alone, so two rows with different listener
    // instances still compare equal.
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
    // models and rawData are compared with List.equals, element by element in order, so the same
    // items in a new order count as a change.
    if (models != null ? !models.equals(that.models) : that.models != null) {
      return false;
    }
    // headerItem uses its own equals(), and two nulls are treated as equal.
    if (headerItem != null ? !headerItem.equals(that.headerItem) : that.headerItem != null) {
      return false;
    }
    if (rawData != null ? !rawData.equals(that.rawData) : that.rawData != null) {
      return false;
    }
    // clickListener and recycledViewPool are compared only on whether they are set, so a new
    // instance of either does not make the rows unequal.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    if (itemType != that.itemType) {
      return false;
    }
    if ((recycledViewPool == null) != (that.recycledViewPool == null)) {
      return false;
    }
    if (position != that.position) {
      return false;
    }
    // numItemsExpectedOnDisplay takes part in equality like the other ints, so any change to it
    // makes the rows differ.
    if (numItemsExpectedOnDisplay != that.numItemsExpectedOnDisplay) {
      return false;
    }
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    if (carouselPosition != that.carouselPosition) {
      return false;
    }
    // selectedPosition is a plain int comparison, so moving the selection alone makes the rows
    // unequal and changes hashCode.
    if (selectedPosition != that.selectedPosition) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Terms are folded in the same order as equals checks them; ints go in directly, and
    // presence-only fields add 1 or 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (models != null ? models.hashCode() : 0);
    result = 31 * result + (headerItem != null ? headerItem.hashCode() : 0);
    result = 31 * result + (rawData != null ? rawData.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    result = 31 * result + itemType;
    // Example: with every other term equal, a row with a view pool hashes 31^5 = 28,629,151 higher
    // than one without, modulo int wraparound, since the 1 added here is multiplied by 31 in each
    // of the five later steps.
    result = 31 * result + (recycledViewPool != null ? 1 : 0);
    result = 31 * result + position;
    result = 31 * result + numItemsExpectedOnDisplay;
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + carouselPosition;
    result = 31 * result + selectedPosition;
    return result;
  }

  @Override
  public String toString() {
    // Lists each attribute, then appends the base class's own toString() text.
    return "RowModel_{"
        + "models=" + models
        + ", headerItem=" + headerItem
        + ", rawData=" + rawData
        + ", clickListener=" + clickListener
        + ", itemType=" + itemType
        + ", recycledViewPool=" + recycledViewPool
        + ", position=" + position
        + ", numItemsExpectedOnDisplay=" + numItemsExpectedOnDisplay
        + ", callBacks=" + callBacks
        + ", carouselPosition=" + carouselPosition
        + ", selectedPosition=" + selectedPosition
        + "}"
        + super.toString();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final RowModel.ColorHolder object, final int position) {
    // Checked before binding; reports this message if any attribute changed between addTo and now.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(RowModel.ColorHolder object, int position) {
    // The bound listener is called before the check, so edits it makes are caught and reported as
    // happening during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public RowModel_ onBind(
      OnModelBoundListener<RowModel_, ColorHolder> onModelBoundListener_epoxyGeneratedModel) {
    // Setting a listener is treated as a mutation like any attribute, since the presence of each
    // listener feeds equals and hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public RowModel_ onUnbind(
      OnModelUnboundListener<RowModel_, ColorHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public RowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RowModel_, ColorHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public RowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<RowModel_, ColorHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(RowModel.ColorHolder object) {
    // The base unbind runs before the unbound listener; the two visibility hooks below do the
    // reverse and call their listener before the base class.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final RowModel.ColorHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The visibility state int is handed to the listener exactly as received.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final RowModel.ColorHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // All four measurements are forwarded unchanged and in the same order.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public RowModel_ callBacks(AdapterCallbacks callBacks) {
    onMutation();
    this.callBacks = callBacks;
    return this;
  }

  /**
   * Getters return the stored field directly and make no mutation check.
   */
  public AdapterCallbacks callBacks() {
    return callBacks;
  }

  @Override
  public RowModel_ carouselPosition(int carouselPosition) {
    onMutation();
    this.carouselPosition = carouselPosition;
    return this;
  }

  public int carouselPosition() {
    return carouselPosition;
  }

  @Override
  public RowModel_ clickListener(
      final OnModelClickListener<RowModel_, ColorHolder> clickListener) {
    // Passing null clears the listener but still counts as a mutation.
    onMutation();
    if (clickListener == null) {
      this.clickListener = null;
    } else {
      // Wrapping lets the model-aware listener live in the View.OnClickListener field. Each call
      // builds a new wrapper, which equality ignores since it only tests presence.
      this.clickListener = new WrappedEpoxyModelClickListener<>(clickListener);
    }
    return this;
  }

  @Override
  public RowModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    // Sets the same field as the other overload, so the later call replaces the earlier one.
    this.clickListener = clickListener;
    return this;
  }

  public View.OnClickListener clickListener() {
    return clickListener;
  }

  @Override
  public RowModel_ headerItem(HeaderItemWithControls headerItem) {
    onMutation();
    this.headerItem = headerItem;
    return this;
  }

  public HeaderItemWithControls headerItem() {
    return headerItem;
  }

  @Override
  public RowModel_ itemType(int itemType) {
    onMutation();
    this.itemType = itemType;
    return this;
  }

  public int itemType() {
    return itemType;
  }

  @Override
  public RowModel_ models(List models) {
    onMutation();
    // The list reference itself is kept, not a copy, so changing its contents after addTo alters
    // what equals and hashCode see.
    this.models = models;
    return this;
  }

  public List models() {
    return models;
  }

  @Override
  public RowModel_ numItemsExpectedOnDisplay(int numItemsExpectedOnDisplay) {
    onMutation();
    this.numItemsExpectedOnDisplay = numItemsExpectedOnDisplay;
    return this;
  }

  public int numItemsExpectedOnDisplay() {
    return numItemsExpectedOnDisplay;
  }

  @Override
  public RowModel_ position(@ColorInt int position) {
    onMutation();
    // The value is stored as given; nothing here checks its range.
    this.position = position;
    return this;
  }

  @ColorInt
  public int position() {
    return position;
  }

  @Override
  public RowModel_ rawData(List rawData) {
    onMutation();
    this.rawData = rawData;
    return this;
  }

  public List rawData() {
    return rawData;
  }

  @Override
  public RowModel_ recycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
    onMutation();
    // Held by reference; since equality only checks for a pool, switching pools alone leaves
    // equals true.
    this.recycledViewPool = recycledViewPool;
    return this;
  }

  public RecyclerView.RecycledViewPool recycledViewPool() {
    return recycledViewPool;
  }

  @Override
  public RowModel_ selectedPosition(int selectedPosition) {
    onMutation();
    this.selectedPosition = selectedPosition;
    return this;
  }

  public int selectedPosition() {
    return selectedPosition;
  }

  @Override
  public RowModel_ id(long id) {
    // These id, layout, span and visibility overrides just narrow the return type to RowModel_ so
    // chaining keeps the row's setters; they do not call onMutation() here.
    super.id(id);
    return this;
  }

  @Override
  public RowModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RowModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public RowModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public RowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public RowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public RowModel_ reset() {
    // Every attribute and listener returns to null or 0 before the base reset. A new field left
    // out here, or from equals, hashCode and toString, would survive reuse or be ignored in
    // diffing.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.models = null;
    this.headerItem = null;
    this.rawData = null;
    this.clickListener = null;
    this.itemType = 0;
    this.recycledViewPool = null;
    this.position = 0;
    this.numItemsExpectedOnDisplay = 0;
    this.callBacks = null;
    this.carouselPosition = 0;
    this.selectedPosition = 0;
    super.reset();
    return this;
  }
}

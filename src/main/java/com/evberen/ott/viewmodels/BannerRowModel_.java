/*
 * Extends the banner row model with Epoxy's runtime support: chained setters and getters for every
 * attribute, optional bind, unbind and visibility listeners, and the equality and hashing that
 * Epoxy's diffing uses to decide whether a row must be rebound. Adding the model to a controller
 * records its state. Before and after each bind that state is checked again, so a model changed
 * after being added fails with the given message. reset returns every field to its default so the
 * instance can be configured again.
 */
package com.evberen.ott.viewmodels;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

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
 * The generated model of BannerRowModel. Every setter calls onMutation() first, so changing a model
 * after it has been added to a controller is reported instead of silently desyncing the list.
 */
public class BannerRowModel_
    extends BannerRowModel
    implements GeneratedModel<BannerRowModel.BannerRowHolder>, BannerRowModelBuilder {
  /**
   * Optional hook called after each bind. It stays null unless onBind is called.
   */
  private OnModelBoundListener<BannerRowModel_, BannerRowHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<BannerRowModel_, BannerRowHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<BannerRowModel_, BannerRowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<BannerRowModel_, BannerRowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // Runs the normal add first, then Epoxy's debug validation for that controller.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BannerRowModel_)) return false;
    if (!super.equals(o)) return false;
    BannerRowModel_ that = (BannerRowModel_) o;
    // Listeners are compared only by whether they are set. Two models with different listeners of
    // the same kind still compare equal, so a new listener instance alone never forces a rebind.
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
    // List.equals compares the banners element by element. A fresh list holding equal banners in
    // the same order therefore counts as unchanged.
    if (rawData != null ? !rawData.equals(that.rawData) : that.rawData != null) {
      return false;
    }
    if (itemType != that.itemType) {
      return false;
    }
    // Only the presence of the pool matters here, which matches its exclusion from the hash.
    if ((recycledViewPool == null) != (that.recycledViewPool == null)) {
      return false;
    }
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    // A changed selectedPosition makes the models unequal, so the row is rebound and the pager
    // scrolls to the new position.
    if (selectedPosition != that.selectedPosition) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step multiplies by 31 and adds the next field's share. Listeners and the pool add 1
    // when set and 0 otherwise. For example, with super.hashCode() equal to h and only onBind set,
    // this first step gives 31*h + 1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (headerItem != null ? headerItem.hashCode() : 0);
    result = 31 * result + (rawData != null ? rawData.hashCode() : 0);
    // Int fields are added as they are. Overflow wraps around, which still yields a usable hash.
    result = 31 * result + itemType;
    result = 31 * result + (recycledViewPool != null ? 1 : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + selectedPosition;
    return result;
  }

  @Override
  public String toString() {
    // The base model's own description follows the closing brace.
    return "BannerRowModel_{"
        + "headerItem=" + headerItem
        + ", rawData=" + rawData
        + ", itemType=" + itemType
        + ", recycledViewPool=" + recycledViewPool
        + ", callBacks=" + callBacks
        + ", selectedPosition=" + selectedPosition
        + "}"
        + super.toString();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final BannerRowModel.BannerRowHolder object, final int position) {
    // Fails with this message if the state recorded at add time no longer matches, for example
    // after rawData was replaced between add and bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(BannerRowModel.BannerRowHolder object, int position) {
    // The bound listener runs before the post-bind check, so a listener that changes the model is
    // caught by that check as well.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public BannerRowModel_ onBind(
      OnModelBoundListener<BannerRowModel_, BannerRowHolder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation runs before the assignment, so a change to a model that is already added is
    // checked against its recorded state.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public BannerRowModel_ onUnbind(
      OnModelUnboundListener<BannerRowModel_, BannerRowHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public BannerRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BannerRowModel_, BannerRowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public BannerRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BannerRowModel_, BannerRowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(BannerRowModel.BannerRowHolder object) {
    // The base unbind runs first and clears the pager. The unbound listener therefore sees a
    // holder whose pager is already cleared.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final BannerRowModel.BannerRowHolder object) {
    // The listener is told first, then Epoxy's base handling of the new state runs.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final BannerRowModel.BannerRowHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public BannerRowModel_ callBacks(AdapterCallbacks callBacks) {
    onMutation();
    this.callBacks = callBacks;
    return this;
  }

  /**
   * Getters return the stored value with no check and no mutation.
   */
  public AdapterCallbacks callBacks() {
    return callBacks;
  }

  @Override
  public BannerRowModel_ headerItem(HeaderItemWithControls headerItem) {
    onMutation();
    this.headerItem = headerItem;
    return this;
  }

  public HeaderItemWithControls headerItem() {
    return headerItem;
  }

  @Override
  public BannerRowModel_ itemType(int itemType) {
    onMutation();
    this.itemType = itemType;
    return this;
  }

  public int itemType() {
    return itemType;
  }

  @Override
  public BannerRowModel_ rawData(List rawData) {
    onMutation();
    this.rawData = rawData;
    return this;
  }

  public List rawData() {
    return rawData;
  }

  @Override
  public BannerRowModel_ recycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
    // Sets the pool alone. Header, banners and item type are left untouched.
    onMutation();
    this.recycledViewPool = recycledViewPool;
    return this;
  }

  public RecyclerView.RecycledViewPool recycledViewPool() {
    return recycledViewPool;
  }

  @Override
  public BannerRowModel_ selectedPosition(int selectedPosition) {
    // The pager scrolls to this index on every bind, so changing it moves a bound row.
    onMutation();
    this.selectedPosition = selectedPosition;
    return this;
  }

  public int selectedPosition() {
    return selectedPosition;
  }

  @Override
  public BannerRowModel_ id(long id) {
    // The id, layout and span overloads forward to the base model and only narrow the return type,
    // so chaining keeps this class's setters in reach.
    super.id(id);
    return this;
  }

  @Override
  public BannerRowModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BannerRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BannerRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BannerRowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public BannerRowModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BannerRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BannerRowModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public BannerRowModel_ show() {
    // show, show(boolean) and hide forward to the base model and return this for chaining.
    super.show();
    return this;
  }

  @Override
  public BannerRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BannerRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public BannerRowModel_ reset() {
    // Listeners and attributes are cleared first; super.reset then restores the base model's own
    // state.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.headerItem = null;
    this.rawData = null;
    // Numeric attributes fall back to 0, so a reset row starts at the first banner with item type
    // 0.
    this.itemType = 0;
    this.recycledViewPool = null;
    this.callBacks = null;
    this.selectedPosition = 0;
    super.reset();
    return this;
  }
}

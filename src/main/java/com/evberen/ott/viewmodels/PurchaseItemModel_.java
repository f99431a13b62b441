/*
 * Concrete row model that the list instantiates for a purchase plan. It stores the attributes and
 * four optional lifecycle listeners, and hooks them into Epoxy's bind, unbind and visibility
 * callbacks. equals and hashCode cover every attribute, so the controller's diff rebinds a row
 * only when one of them changes. All setters must run before addTo: addTo records the model's
 * state, and the pre-bind and post-bind hooks check that state again, so a field set afterwards is
 * reported instead of shown. reset returns the instance to its blank state for reuse.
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
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;

/**
 * The generated model of PurchaseItemModel. Every setter calls onMutation() first, so changing a model
 * after it has been added to a controller is reported instead of silently desyncing the list.
 */
public class PurchaseItemModel_
    extends PurchaseItemModel
    implements GeneratedModel<PurchaseItemModel.PurchaseItemHolder>, PurchaseItemModelBuilder {
  /**
   * Lifecycle listeners are held here rather than in PurchaseItemModel. They take part in equals
   * and hashCode only by whether they are set.
   */
  private OnModelBoundListener<PurchaseItemModel_, PurchaseItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<PurchaseItemModel_, PurchaseItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<PurchaseItemModel_, PurchaseItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<PurchaseItemModel_, PurchaseItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo, so the state it records is the model as added; the bind hooks later
    // compare against that recorded state.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // The instanceof test admits only this model type. super.equals then compares the base model's
    // own fields before the attributes below are checked.
    if (!(o instanceof PurchaseItemModel_)) return false;
    if (!super.equals(o)) return false;
    PurchaseItemModel_ that = (PurchaseItemModel_) o;
    // Listeners are compared only by whether they are null. A controller that creates a fresh
    // lambda on every build therefore does not make the row look changed and trigger a rebind each
    // time.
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
    // data and callBacks use their own equals, so a PurchaseItem with identity-based equals makes
    // every new instance count as a change, even when its contents are the same.
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    if (cardPosition != that.cardPosition) {
      return false;
    }
    if (parentViewType != that.parentViewType) {
      return false;
    }
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    if (position != that.position) {
      return false;
    }
    if (isSubscribed != that.isSubscribed) {
      return false;
    }
    if (isPackSubscribed != that.isPackSubscribed) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals term by term: each step multiplies by 31 and adds one field. For example,
    // with all else unchanged, flipping isSubscribed from false to true adds exactly 31 to the
    // final result, and flipping isPackSubscribed adds 1; int overflow wraps silently.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + cardPosition;
    result = 31 * result + parentViewType;
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + position;
    result = 31 * result + (isSubscribed ? 1 : 0);
    result = 31 * result + (isPackSubscribed ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the attributes but not the listeners, and appends the base model's text after the
    // closing brace.
    return "PurchaseItemModel_{"
        + "data=" + data
        + ", cardPosition=" + cardPosition
        + ", parentViewType=" + parentViewType
        + ", callBacks=" + callBacks
        + ", position=" + position
        + ", isSubscribed=" + isSubscribed
        + ", isPackSubscribed=" + isPackSubscribed
        + "}"
        + super.toString();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final PurchaseItemModel.PurchaseItemHolder object, final int position) {
    // Runs just before bind; a setter called between addTo and binding makes this check report the
    // change with the message below.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(PurchaseItemModel.PurchaseItemHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs after bind but before the check, so a listener that edits the
      // model is reported as a change made during bind.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PurchaseItemModel_ onBind(
      OnModelBoundListener<PurchaseItemModel_, PurchaseItemHolder> onModelBoundListener_epoxyGeneratedModel) {
    // Each listener setter calls onMutation before storing, so it is checked the same way as an
    // attribute setter; passing null removes the listener.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public PurchaseItemModel_ onUnbind(
      OnModelUnboundListener<PurchaseItemModel_, PurchaseItemHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public PurchaseItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PurchaseItemModel_, PurchaseItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public PurchaseItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PurchaseItemModel_, PurchaseItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(PurchaseItemModel.PurchaseItemHolder object) {
    // super.unbind runs first and clears the row's click handler; the unbound listener then
    // receives the holder that is already unbound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final PurchaseItemModel.PurchaseItemHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener hears the visibility change before the base model handles it, which is the
      // reverse of the order used in unbind.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final PurchaseItemModel.PurchaseItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public PurchaseItemModel_ callBacks(AdapterCallbacks callBacks) {
    // Every attribute setter follows this pattern: call onMutation, store the value, then return
    // this typed as PurchaseItemModel_, so chained calls keep access to the concrete class's
    // methods.
    onMutation();
    this.callBacks = callBacks;
    return this;
  }

  /**
   * Getters take the setter's name with no argument and return the stored field itself.
   */
  public AdapterCallbacks callBacks() {
    return callBacks;
  }

  @Override
  public PurchaseItemModel_ cardPosition(int cardPosition) {
    onMutation();
    this.cardPosition = cardPosition;
    return this;
  }

  public int cardPosition() {
    return cardPosition;
  }

  @Override
  public PurchaseItemModel_ data(PaymentsFragment.PurchaseItem data) {
    onMutation();
    this.data = data;
    return this;
  }

  public PaymentsFragment.PurchaseItem data() {
    return data;
  }

  @Override
  public PurchaseItemModel_ isPackSubscribed(boolean isPackSubscribed) {
    onMutation();
    this.isPackSubscribed = isPackSubscribed;
    return this;
  }

  public boolean isPackSubscribed() {
    return isPackSubscribed;
  }

  @Override
  public PurchaseItemModel_ isSubscribed(boolean isSubscribed) {
    onMutation();
    this.isSubscribed = isSubscribed;
    return this;
  }

  public boolean isSubscribed() {
    return isSubscribed;
  }

  @Override
  public PurchaseItemModel_ parentViewType(int parentViewType) {
    onMutation();
    this.parentViewType = parentViewType;
    return this;
  }

  public int parentViewType() {
    return parentViewType;
  }

  @Override
  public PurchaseItemModel_ position(int position) {
    onMutation();
    this.position = position;
    return this;
  }

  public int position() {
    return position;
  }

  @Override
  public PurchaseItemModel_ id(long id) {
    // The id overloads, like layout, spanSizeOverride, show and hide below, only delegate to the
    // base model and narrow the return type; they add no onMutation call of their own.
    super.id(id);
    return this;
  }

  @Override
  public PurchaseItemModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PurchaseItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PurchaseItemModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PurchaseItemModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public PurchaseItemModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PurchaseItemModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PurchaseItemModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public PurchaseItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PurchaseItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PurchaseItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public PurchaseItemModel_ reset() {
    // Clears every attribute and listener to Java defaults before the base reset, so a reused
    // instance carries nothing over from its last row. position becomes 0, and a tap would report
    // that value if the row were bound without setting it again.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.data = null;
    this.cardPosition = 0;
    this.parentViewType = 0;
    this.callBacks = null;
    this.position = 0;
    this.isSubscribed = false;
    this.isPackSubscribed = false;
    super.reset();
    return this;
  }
}

/*
 * Adds Epoxy's runtime plumbing to the pack card model: fluent setters that return the concrete
 * type, optional bound, unbound and visibility listeners, and equals and hashCode over every
 * attribute so the controller can tell which cards changed between builds. A model passes through
 * addTo, handlePreBind, the inherited bind, handlePostBind and later unbind, in that order. The
 * two bind hooks compare the model's current state with its state when it was added. reset returns
 * every field to its default so the instance can be reused.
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

import java.util.List;

/**
 * The generated model of PaymentCardModel. Every setter calls onMutation() first, so changing a model
 * after it has been added to a controller is reported instead of silently desyncing the list.
 */
public class PaymentCardModel_
    extends PaymentCardModel
    implements GeneratedModel<PaymentCardModel.PaymentCardHolder>, PaymentCardModelBuilder {
  /**
   * Each listener field is optional; while it is null, the matching lifecycle or visibility event
   * is simply not forwarded.
   */
  private OnModelBoundListener<PaymentCardModel_, PaymentCardHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<PaymentCardModel_, PaymentCardHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<PaymentCardModel_, PaymentCardHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<PaymentCardModel_, PaymentCardHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The debug validation step ties the model to this controller, so the later
    // validateStateHasNotChangedSinceAdded checks have an added state to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PaymentCardModel_)) return false;
    // The base model's own comparison runs first, and this class's fields are compared only if it
    // passes.
    if (!super.equals(o)) return false;
    PaymentCardModel_ that = (PaymentCardModel_) o;
    // Listeners count only by whether they are set, not by identity, so rebuilding a card with a
    // fresh lambda each time does not mark it as changed.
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
    if (packTitle != null ? !packTitle.equals(that.packTitle) : that.packTitle != null) {
      return false;
    }
    // models is compared with List.equals, element by element, so a rebuilt list of equal plan
    // models leaves the card unchanged, while one differing plan marks the whole card as changed.
    if (models != null ? !models.equals(that.models) : that.models != null) {
      return false;
    }
    if (parentViewType != that.parentViewType) {
      return false;
    }
    if (isPackSubscribed != that.isPackSubscribed) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals term for term, so equal models always share a hash. For example, a subscribed
    // card and an otherwise identical unsubscribed one differ only in the last term, by exactly 1.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (packTitle != null ? packTitle.hashCode() : 0);
    result = 31 * result + (models != null ? models.hashCode() : 0);
    result = 31 * result + parentViewType;
    result = 31 * result + (isPackSubscribed ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners are left out of the text, and the base model's description is appended after the
    // closing brace.
    return "PaymentCardModel_{"
        + "packTitle=" + packTitle
        + ", models=" + models
        + ", parentViewType=" + parentViewType
        + ", isPackSubscribed=" + isPackSubscribed
        + "}"
        + super.toString();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final PaymentCardModel.PaymentCardHolder object, final int position) {
    // Runs before bind. It compares the current state with the state recorded at addTo and raises
    // this message if an attribute was set in between.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(PaymentCardModel.PaymentCardHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener fires after bind has finished, and the check that follows then catches
      // a bind or a listener that changed the model's attributes.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PaymentCardModel_ onBind(
      OnModelBoundListener<PaymentCardModel_, PaymentCardHolder> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    // Every listener setter follows the same pattern, and returning this lets listener calls chain
    // with attribute setters in either order.
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public PaymentCardModel_ onUnbind(
      OnModelUnboundListener<PaymentCardModel_, PaymentCardHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public PaymentCardModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PaymentCardModel_, PaymentCardHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public PaymentCardModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PaymentCardModel_, PaymentCardHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(PaymentCardModel.PaymentCardHolder object) {
    // The card's own unbind runs first and clears the carousel; only then is the listener told
    // that the holder is released.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final PaymentCardModel.PaymentCardHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener hears the new visibility state before the base model's handling runs; the
      // same order holds for onVisibilityChanged below.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final PaymentCardModel.PaymentCardHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public PaymentCardModel_ isPackSubscribed(boolean isPackSubscribed) {
    // Attribute setters change fields that bind reads, so they belong before addTo; onMutation is
    // there to flag calls that come later.
    onMutation();
    this.isPackSubscribed = isPackSubscribed;
    return this;
  }

  public boolean isPackSubscribed() {
    return isPackSubscribed;
  }

  @Override
  public PaymentCardModel_ models(List models) {
    onMutation();
    // The list reference itself is stored, so later changes the caller makes to that list also
    // change what the card binds and how it compares.
    this.models = models;
    return this;
  }

  public List models() {
    return models;
  }

  @Override
  public PaymentCardModel_ packTitle(String packTitle) {
    onMutation();
    this.packTitle = packTitle;
    return this;
  }

  public String packTitle() {
    return packTitle;
  }

  @Override
  public PaymentCardModel_ parentViewType(int parentViewType) {
    onMutation();
    this.parentViewType = parentViewType;
    return this;
  }

  public int parentViewType() {
    return parentViewType;
  }

  @Override
  public PaymentCardModel_ id(long id) {
    // The id, layout and span setters defer to the base model and only narrow the return type, so
    // a chain keeps the concrete PaymentCardModel_.
    super.id(id);
    return this;
  }

  @Override
  public PaymentCardModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PaymentCardModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PaymentCardModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PaymentCardModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public PaymentCardModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PaymentCardModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PaymentCardModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public PaymentCardModel_ show() {
    // show and hide likewise defer to the base model; none of the card's own attributes depends on
    // them.
    super.show();
    return this;
  }

  @Override
  public PaymentCardModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PaymentCardModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public PaymentCardModel_ reset() {
    // Clears the listeners and attributes to Java defaults, which are null for objects, 0 for
    // parentViewType and false for isPackSubscribed, before the base model resets its own state.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.packTitle = null;
    this.models = null;
    this.parentViewType = 0;
    this.isPackSubscribed = false;
    super.reset();
    return this;
  }
}

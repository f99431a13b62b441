/*
 * Adds the chainable attribute setters, four optional lifecycle listeners and the bind, unbind and
 * visibility hooks to the native-ad model. Each setter records a mutation and then assigns its
 * field. addTo registers the model and records its state, and the pre-bind and post-bind hooks
 * compare against that state. Equality and hashing cover all seven attributes plus which listeners
 * are set, so changing any attribute marks the item as changed when lists are compared. reset puts
 * every field back to null or zero.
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

/**
 * The generated model of NativeAdModel. Every setter calls onMutation() first, so changing a model
 * after it has been added to a controller is reported instead of silently desyncing the list.
 */
public class NativeAdModel_
    extends NativeAdModel
    implements GeneratedModel<NativeAdModel.NativeAdHolder>, NativeAdModelBuilder {
  /**
   * Optional callback that runs after each bind. It and the three fields below stay null until
   * their setter is called, and they become null again after reset.
   */
  private OnModelBoundListener<NativeAdModel_, NativeAdHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<NativeAdModel_, NativeAdHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<NativeAdModel_, NativeAdHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<NativeAdModel_, NativeAdHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // Registration comes first, and addWithDebugValidation then keeps a baseline of the model's
    // state for the later validation checks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    // The same object is equal at once, while an object of another class, or one whose base state
    // differs, is not equal.
    if (o == this) return true;
    if (!(o instanceof NativeAdModel_)) return false;
    if (!super.equals(o)) return false;
    NativeAdModel_ that = (NativeAdModel_) o;
    // Listeners count only by presence, so replacing one listener with another of the same kind
    // leaves two models equal.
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
    // Object attributes use their own equals, and two nulls count as equal. For data, this means
    // the ad object's own equality decides whether the item has changed.
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    if (adType != null ? !adType.equals(that.adType) : that.adType != null) {
      return false;
    }
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    // The int attributes are compared directly, so the same ad at a different position or in a
    // different carousel makes the two models unequal.
    if (position != that.position) {
      return false;
    }
    if (parentViewType != that.parentViewType) {
      return false;
    }
    if (carouselPosition != that.carouselPosition) {
      return false;
    }
    if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds in the same fields in the same order as equals, each time taking 31 times the running
    // total plus the field's hash. A null counts as 0 and a set listener as 1. For example, two
    // models that differ only by 1 in position differ by 29791 here, because position is followed
    // by three more steps of multiplying by 31.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + (adType != null ? adType.hashCode() : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + position;
    result = 31 * result + parentViewType;
    result = 31 * result + carouselPosition;
    result = 31 * result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists every attribute by value, followed by the base model's description.
    return "NativeAdModel_{"
        + "data=" + data
        + ", adType=" + adType
        + ", callBacks=" + callBacks
        + ", position=" + position
        + ", parentViewType=" + parentViewType
        + ", carouselPosition=" + carouselPosition
        + ", carouselTitle=" + carouselTitle
        + "}"
        + super.toString();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final NativeAdModel.NativeAdHolder object, final int position) {
    // Here position is the adapter position parameter, which shadows the model's position
    // attribute; the parameter, not the attribute, is what gets passed to the check.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(NativeAdModel.NativeAdHolder object, int position) {
    // The bound listener runs after bind, and the check follows it so that edits made inside the
    // listener are reported as well.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public NativeAdModel_ onBind(
      OnModelBoundListener<NativeAdModel_, NativeAdHolder> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public NativeAdModel_ onUnbind(
      OnModelUnboundListener<NativeAdModel_, NativeAdHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public NativeAdModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeAdModel_, NativeAdHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public NativeAdModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeAdModel_, NativeAdHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(NativeAdModel.NativeAdHolder object) {
    // Base unbind runs first, and then the unbound listener receives the holder being released.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final NativeAdModel.NativeAdHolder object) {
    // In both visibility hooks the listener runs before the base handling, which is the reverse of
    // the order in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final NativeAdModel.NativeAdHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NativeAdModel_ adType(String adType) {
    onMutation();
    this.adType = adType;
    return this;
  }

  /**
   * Each plain getter returns the current field as it is; only the setters go through onMutation.
   */
  public String adType() {
    return adType;
  }

  @Override
  public NativeAdModel_ callBacks(AdapterCallbacks callBacks) {
    onMutation();
    this.callBacks = callBacks;
    return this;
  }

  public AdapterCallbacks callBacks() {
    return callBacks;
  }

  @Override
  public NativeAdModel_ carouselPosition(int carouselPosition) {
    onMutation();
    this.carouselPosition = carouselPosition;
    return this;
  }

  public int carouselPosition() {
    return carouselPosition;
  }

  @Override
  public NativeAdModel_ carouselTitle(String carouselTitle) {
    onMutation();
    this.carouselTitle = carouselTitle;
    return this;
  }

  public String carouselTitle() {
    return carouselTitle;
  }

  /**
   * The value is stored as given, and the check that it is a NativeAd happens only in bind.
   */
  @Override
  public NativeAdModel_ data(Object data) {
    onMutation();
    this.data = data;
    return this;
  }

  public Object data() {
    return data;
  }

  @Override
  public NativeAdModel_ parentViewType(int parentViewType) {
    onMutation();
    this.parentViewType = parentViewType;
    return this;
  }

  public int parentViewType() {
    return parentViewType;
  }

  /**
   * Setting an unchanged value still calls onMutation, so it counts as a mutation even though
   * equality stays the same.
   */
  @Override
  public NativeAdModel_ position(int position) {
    onMutation();
    this.position = position;
    return this;
  }

  public int position() {
    return position;
  }

  @Override
  public NativeAdModel_ id(long id) {
    // The id overloads forward to the base and return this narrowed type, so attribute setters can
    // follow in the same chain.
    super.id(id);
    return this;
  }

  @Override
  public NativeAdModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NativeAdModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NativeAdModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NativeAdModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public NativeAdModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NativeAdModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public NativeAdModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * show, show(boolean) and hide only forward to the base and return this type for chaining.
   */
  @Override
  public NativeAdModel_ show() {
    super.show();
    return this;
  }

  @Override
  public NativeAdModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NativeAdModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public NativeAdModel_ reset() {
    // Every listener and attribute returns to null or 0, the same values a new instance starts
    // with, before super.reset() restores the base state.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.data = null;
    this.adType = null;
    this.callBacks = null;
    this.position = 0;
    this.parentViewType = 0;
    this.carouselPosition = 0;
    this.carouselTitle = null;
    super.reset();
    return this;
  }
}

/*
 * Extends the band poster model with optional bind, unbind and visibility listeners, change checks
 * and value equality. addTo records the model's state with its controller; handlePreBind and
 * handlePostBind then compare that state before binding and again after the bound listener runs,
 * so a change made in between is reported with a message naming when it happened. equals and
 * hashCode cover every setting so the list can tell whether a row needs rebinding, but listeners
 * count only by whether they are set. Getters never call onMutation, so reading an added model is
 * always allowed. reset clears every field before the base reset.
 */
package com.evberen.ott.viewmodels;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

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
import com.evberen.ottsdk.model.Card;

/**
 * The generated model of BandPosterModel. Every setter calls onMutation() first, so changing a model
 * after it has been added to a controller is reported instead of silently desyncing the list.
 */
public class BandPosterModel_
    extends BandPosterModel
    implements GeneratedModel<BandPosterModel.BandPosterHolder>, BandPosterModelBuilder {
  /**
   * Each listener is null until set and is called with this model next to the base model's own
   * handling of the same event.
   */
  private OnModelBoundListener<BandPosterModel_, BandPosterHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<BandPosterModel_, BandPosterHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<BandPosterModel_, BandPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<BandPosterModel_, BandPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo, recording the state the bind hooks later compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    // Checks run cheapest first: identity, type, then the base model's fields, before this model's
    // own settings.
    if (o == this) return true;
    if (!(o instanceof BandPosterModel_)) return false;
    if (!super.equals(o)) return false;
    BandPosterModel_ that = (BandPosterModel_) o;
    // Listeners are compared only by whether each is set, so a new lambda created on every rebuild
    // does not make two otherwise equal models differ and force a rebind.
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
    // Object fields use their own equals, with two nulls counting as equal; int fields compare
    // directly.
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    if (parentViewType != that.parentViewType) {
      return false;
    }
    if (carouselPosition != that.carouselPosition) {
      return false;
    }
    if (position != that.position) {
      return false;
    }
    if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) {
      return false;
    }
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    // Like the listeners, only presence matters here, so a wrapped model-aware listener and a
    // plain one compare the same.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Follows equals field by field with the usual 31 multiplier; set listeners add 1 and unset
    // ones 0, so models equal under equals always share a hash.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + parentViewType;
    result = 31 * result + carouselPosition;
    result = 31 * result + position;
    result = 31 * result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BandPosterModel_{"
        + "data=" + data
        + ", parentViewType=" + parentViewType
        + ", carouselPosition=" + carouselPosition
        + ", position=" + position
        + ", carouselTitle=" + carouselTitle
        + ", callBacks=" + callBacks
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final BandPosterModel.BandPosterHolder object, final int position) {
    // Catches changes made after addTo but before this bind began, failing with the position in
    // the message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(BandPosterModel.BandPosterHolder object, int position) {
    // The bound listener runs before the second check, so a listener that changes this model is
    // reported too.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public BandPosterModel_ onBind(
      OnModelBoundListener<BandPosterModel_, BandPosterHolder> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public BandPosterModel_ onUnbind(
      OnModelUnboundListener<BandPosterModel_, BandPosterHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public BandPosterModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BandPosterModel_, BandPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public BandPosterModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BandPosterModel_, BandPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(BandPosterModel.BandPosterHolder object) {
    // The base unbind finishes first; the listener is then told with the same holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final BandPosterModel.BandPosterHolder object) {
    // Here the listener is called before the base handling, the reverse of unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final BandPosterModel.BandPosterHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    // The percentages and pixel sizes are passed on unchanged.
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public BandPosterModel_ callBacks(AdapterCallbacks callBacks) {
    onMutation();
    this.callBacks = callBacks;
    return this;
  }

  /**
   * Getters return the current field without calling onMutation.
   */
  public AdapterCallbacks callBacks() {
    return callBacks;
  }

  @Override
  public BandPosterModel_ carouselPosition(int carouselPosition) {
    onMutation();
    this.carouselPosition = carouselPosition;
    return this;
  }

  public int carouselPosition() {
    return carouselPosition;
  }

  @Override
  public BandPosterModel_ carouselTitle(String carouselTitle) {
    onMutation();
    this.carouselTitle = carouselTitle;
    return this;
  }

  public String carouselTitle() {
    return carouselTitle;
  }

  @Override
  public BandPosterModel_ clickListener(
      final OnModelClickListener<BandPosterModel_, BandPosterHolder> clickListener) {
    onMutation();
    // Null clears click handling; otherwise the model-aware listener is wrapped as a
    // View.OnClickListener so both overloads share one field.
    if (clickListener == null) {
      this.clickListener = null;
    } else {
      this.clickListener = new WrappedEpoxyModelClickListener<>(clickListener);
    }
    return this;
  }

  @Override
  public BandPosterModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  public View.OnClickListener clickListener() {
    return clickListener;
  }

  @Override
  public BandPosterModel_ data(Card data) {
    onMutation();
    this.data = data;
    return this;
  }

  public Card data() {
    return data;
  }

  @Override
  public BandPosterModel_ parentViewType(int parentViewType) {
    onMutation();
    this.parentViewType = parentViewType;
    return this;
  }

  public int parentViewType() {
    return parentViewType;
  }

  @Override
  public BandPosterModel_ position(@ColorInt int position) {
    onMutation();
    this.position = position;
    return this;
  }

  @ColorInt
  public int position() {
    return position;
  }

  @Override
  public BandPosterModel_ id(long id) {
    // id, layout, span and visibility setters defer to the base model and only narrow the return
    // type, keeping this class's setters available when chaining.
    super.id(id);
    return this;
  }

  @Override
  public BandPosterModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BandPosterModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BandPosterModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BandPosterModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public BandPosterModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BandPosterModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BandPosterModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public BandPosterModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BandPosterModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BandPosterModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public BandPosterModel_ reset() {
    // Sets each field to the Java default for its type: null for objects, 0 for ints.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.data = null;
    this.parentViewType = 0;
    this.carouselPosition = 0;
    this.position = 0;
    this.carouselTitle = null;
    this.callBacks = null;
    this.clickListener = null;
    // The base reset runs last, after this class's fields are cleared.
    super.reset();
    return this;
  }
}

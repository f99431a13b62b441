/*
 * Extends the spinner model with four optional lifecycle listeners and with the hooks the list
 * framework calls around adding, binding, unbinding and visibility changes. A model is set up
 * through the chainable setters, registered with addTo and then bound. The pre-bind and post-bind
 * hooks compare its state with the state recorded when it was added, so an edit made in between is
 * reported. Equality and hashing use only the base model and which listeners are set. reset
 * returns the instance to its unconfigured state.
 */
package com.evberen.ott.viewmodels;

import android.view.View;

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

/**
 * The generated model of LoaderModel. Every setter calls onMutation() first, so changing a model
 * after it has been added to a controller is reported instead of silently desyncing the list.
 */
public class LoaderModel_
    extends LoaderModel
    implements GeneratedModel<View>, LoaderModelBuilder {
  /**
   * Set by onBind and run after each bind, with null meaning there is no callback. The three
   * fields below follow the same pattern for unbind and the two visibility events.
   */
  private OnModelBoundListener<LoaderModel_, View> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<LoaderModel_, View> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<LoaderModel_, View> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<LoaderModel_, View> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // Registration comes first, and the next call records a baseline of the model's state for the
    // later validation checks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LoaderModel_)) return false;
    if (!super.equals(o)) return false;
    LoaderModel_ that = (LoaderModel_) o;
    // Listeners are compared only by presence, so two models holding different non-null bound
    // listeners are still equal. Swapping one listener for another therefore does not count as a
    // change when lists are diffed.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener adds 1 if it is set and 0 if it is not. With base hash h and
    // only the bound listener set, the result is 31*(31*(31*(31h+1))) = 923521h + 29791, which
    // wraps on int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // There are no attributes to print, so the braces stay empty and the base model's description
    // follows them.
    return "LoaderModel_{"
        + "}"
        + super.toString();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final View object, final int position) {
    // Runs before bind, so a setter called after addTo is reported here together with the adapter
    // position it was passed.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(View object, int position) {
    // The bound listener runs after bind has finished. The state check follows it, so edits made
    // by the listener itself are reported as well.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public LoaderModel_ onBind(
      OnModelBoundListener<LoaderModel_, View> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation runs before the field is assigned so that the base model can flag a change to a
    // model that was already added. The other listener setters use the same order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public LoaderModel_ onUnbind(
      OnModelUnboundListener<LoaderModel_, View> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public LoaderModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LoaderModel_, View> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public LoaderModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<LoaderModel_, View> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(View object) {
    // Base unbind runs first, and then the unbound listener receives the view the model is being
    // released from.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final View object) {
    // Unlike unbind, the listener runs before the base handling, both here and in
    // onVisibilityChanged.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final View object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public LoaderModel_ id(long id) {
    // Each id overload only forwards to the base and narrows the return type, so chained calls
    // keep access to the listener setters.
    super.id(id);
    return this;
  }

  @Override
  public LoaderModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LoaderModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public LoaderModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LoaderModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public LoaderModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public LoaderModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public LoaderModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public LoaderModel_ show() {
    super.show();
    return this;
  }

  @Override
  public LoaderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LoaderModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public LoaderModel_ reset() {
    // Listeners are cleared before super.reset(), which leaves the instance with no callbacks and
    // with the base defaults.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }
}

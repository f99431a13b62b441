/*
 * Describes one promo poster item for an Epoxy list, holding a card, carousel details, a target
 * path, callbacks and a click listener. Each fluent setter calls onMutation, then assigns its
 * field and returns this, so calls can be chained while the model is being built. equals and
 * hashCode compare the value fields but only whether each listener is present, and Epoxy diffing
 * uses them. The bind hooks forward to optional listeners and check that the model has not changed
 * since addTo registered it with a controller.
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

public class PromoPosterModel_
    extends PromoPosterModel
    implements GeneratedModel<PromoPosterModel.PromoPosterHolder>, PromoPosterModelBuilder {
  /**
   * Runs in handlePostBind after the holder is bound; null means no callback. equals and hashCode
   * look only at whether it is set.
   */
  private OnModelBoundListener<PromoPosterModel_, PromoPosterHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Runs in unbind after the base class has unbound the holder.
   */
  private OnModelUnboundListener<PromoPosterModel_, PromoPosterHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Called before the base class handles a visibility state change.
   */
  private OnModelVisibilityStateChangedListener<PromoPosterModel_, PromoPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Called before the base class handles visibility percentage and size changes.
   */
  private OnModelVisibilityChangedListener<PromoPosterModel_, PromoPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base class adds the model to the controller first, then addWithDebugValidation records
    // its state, so the bind-time checks have something to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PromoPosterModel_)) return false;
    if (!super.equals(o)) return false;
    PromoPosterModel_ that = (PromoPosterModel_) o;
    // Only the presence of each listener is compared. Replacing one non-null listener with another
    // leaves two models equal, so a diff will not rebind the item for that change alone.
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
    // Object fields use equals, and two nulls count as equal. Int fields use ==.
    if (targetPath != null ? !targetPath.equals(that.targetPath) : that.targetPath != null) {
      return false;
    }
    if (carouselPosition != that.carouselPosition) {
      return false;
    }
    if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) {
      return false;
    }
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    if (parentViewType != that.parentViewType) {
      return false;
    }
    if (position != that.position) {
      return false;
    }
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    // Both clickListener overloads write this field, so a wrapped typed listener and a plain View
    // listener compare the same.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Follows the same fields as equals, with each listener adding 1 or 0. For example, two models
    // that differ only in which non-null click listener they hold give the same hash.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (targetPath != null ? targetPath.hashCode() : 0);
    result = 31 * result + carouselPosition;
    result = 31 * result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + parentViewType;
    result = 31 * result + position;
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the value fields and the click listener but not the four lifecycle listeners, then
    // appends the base description.
    return "PromoPosterModel_{"
        + "targetPath=" + targetPath
        + ", carouselPosition=" + carouselPosition
        + ", carouselTitle=" + carouselTitle
        + ", data=" + data
        + ", parentViewType=" + parentViewType
        + ", position=" + position
        + ", callBacks=" + callBacks
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }

  @Override
  public PromoPosterModel_ callBacks(AdapterCallbacks callBacks) {
    // onMutation comes before the assignment so the base model can reject changes made after the
    // model was added to a controller.
    onMutation();
    this.callBacks = callBacks;
    return this;
  }

  @Override
  public PromoPosterModel_ carouselPosition(int carouselPosition) {
    onMutation();
    this.carouselPosition = carouselPosition;
    return this;
  }

  @Override
  public PromoPosterModel_ carouselTitle(String carouselTitle) {
    onMutation();
    this.carouselTitle = carouselTitle;
    return this;
  }

  @Override
  public PromoPosterModel_ data(Card data) {
    onMutation();
    this.data = data;
    return this;
  }

  @Override
  public void handlePostBind(PromoPosterModel.PromoPosterHolder holder, int position) {
    // The listener gets this model, the holder and the adapter position.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    // Runs after the listener, so a listener that changes the model during binding is caught here.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final PromoPosterModel.PromoPosterHolder object, final int position) {
    // Catches changes made between addTo and the start of binding, before any view is touched.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public PromoPosterModel_ hide() {
    // Returns this model's own type so chained setters stay available after the base call.
    super.hide();
    return this;
  }

  @Override
  public PromoPosterModel_ onBind(
      OnModelBoundListener<PromoPosterModel_, PromoPosterHolder> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public PromoPosterModel_ onUnbind(
      OnModelUnboundListener<PromoPosterModel_, PromoPosterHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public PromoPosterModel_ parentViewType(int parentViewType) {
    onMutation();
    this.parentViewType = parentViewType;
    return this;
  }

  @Override
  public PromoPosterModel_ position(@ColorInt int position) {
    onMutation();
    this.position = position;
    return this;
  }

  @Override
  public PromoPosterModel_ reset() {
    // Puts every field back to null or 0 without calling onMutation, then lets the base class
    // reset its own state.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.targetPath = null;
    this.carouselPosition = 0;
    this.carouselTitle = null;
    this.data = null;
    this.parentViewType = 0;
    this.position = 0;
    this.callBacks = null;
    this.clickListener = null;
    super.reset();
    return this;
  }

  @Override
  public PromoPosterModel_ targetPath(String targetPath) {
    onMutation();
    this.targetPath = targetPath;
    return this;
  }

  @Override
  public PromoPosterModel_ clickListener(
      OnModelClickListener<PromoPosterModel_, PromoPosterHolder> clickListener) {
    onMutation();
    // Passing null clears the field. A non-null typed listener is wrapped as a
    // View.OnClickListener that passes this model and its holder to it on each click.
    if (clickListener == null) {
      this.clickListener = null;
    } else {
      this.clickListener = new WrappedEpoxyModelClickListener<>(clickListener);
    }
    return this;
  }

  @Override
  public PromoPosterModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PromoPosterModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PromoPosterModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void unbind(PromoPosterModel.PromoPosterHolder holder) {
    // The base class unbinds first, so the unbound listener sees the holder after its own cleanup
    // has run.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  /**
   * Plain getters with no side effects; they return exactly what the setters stored.
   */
  public AdapterCallbacks callBacks() {
    return this.callBacks;
  }

  public int carouselPosition() {
    return this.carouselPosition;
  }

  public String carouselTitle() {
    return this.carouselTitle;
  }

  public Card data() {
    return this.data;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PromoPosterModel.PromoPosterHolder holder) {
    // The listener hears of the change before the base class handles it.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      PromoPosterModel.PromoPosterHolder holder) {
    // Same order as above: the optional listener first, then the base class handling.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  public int parentViewType() {
    return this.parentViewType;
  }

  @ColorInt
  public int position() {
    return this.position;
  }

  @Override
  public PromoPosterModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  public String targetPath() {
    return this.targetPath;
  }

  @Override
  public PromoPosterModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  @Override
  public PromoPosterModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PromoPosterModel_, PromoPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public PromoPosterModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PromoPosterModel_, PromoPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  public View.OnClickListener clickListener() {
    return this.clickListener;
  }

  @Override
  public PromoPosterModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PromoPosterModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PromoPosterModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PromoPosterModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PromoPosterModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public PromoPosterModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
}

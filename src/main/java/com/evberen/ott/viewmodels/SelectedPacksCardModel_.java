/*
 * Completes SelectedPacksCardModel with fluent setters and getters for its three attributes, four
 * optional lifecycle listeners, and value-based equals and hashCode for the Epoxy diff. addTo
 * records the model's state when it joins a controller, and the pre- and post-bind hooks check
 * that this state is unchanged. As a result, a setter called after adding fails in debug instead
 * of showing stale pack data. reset clears everything for reuse.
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
 * The generated model of SelectedPacksCardModel. Every setter calls onMutation() first, so changing a model
 * after it has been added to a controller is reported instead of silently desyncing the list.
 */
public class SelectedPacksCardModel_
    extends SelectedPacksCardModel
    implements GeneratedModel<SelectedPacksCardModel.SelectedPacksCardHolder>, SelectedPacksCardModelBuilder {
  /**
   * Optional listener, run from handlePostBind after the card is bound.
   */
  private OnModelBoundListener<SelectedPacksCardModel_, SelectedPacksCardHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional listener, run from unbind after the parent has removed the remove-button listener.
   */
  private OnModelUnboundListener<SelectedPacksCardModel_, SelectedPacksCardHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Optional listeners fed by the two visibility callbacks below; each is called before the
   * parent's own handling.
   */
  private OnModelVisibilityStateChangedListener<SelectedPacksCardModel_, SelectedPacksCardHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<SelectedPacksCardModel_, SelectedPacksCardHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The parent adds the model before the debug validation records its state, which handlePreBind
    // and handlePostBind later compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Only SelectedPacksCardModel_ instances can match; an instance of the parent class alone
    // never does.
    if (!(o instanceof SelectedPacksCardModel_)) return false;
    if (!super.equals(o)) return false;
    SelectedPacksCardModel_ that = (SelectedPacksCardModel_) o;
    // Listeners count only as set or unset, so a fresh lambda on each rebuild does not make an
    // otherwise identical card look changed.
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
    // The item and callbacks are compared through their own equals, with both null counting as
    // equal, and position is compared by value. So if the same pack moves from index 2 to index 1,
    // the model differs and is rebound with the new index.
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    if (position != that.position) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Follows equals field by field so that equal models hash equally, using 1 or 0 per listener
    // and 0 for null objects. For example, with no listeners, null data and callbacks, position 3
    // and a parent hash of h, the result is h times 31 to the seventh power, plus 3.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + position;
    return result;
  }

  @Override
  public String toString() {
    // Prints the three attributes and then the parent's description; the listeners are left out.
    return "SelectedPacksCardModel_{"
        + "data=" + data
        + ", callBacks=" + callBacks
        + ", position=" + position
        + "}"
        + super.toString();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final SelectedPacksCardModel.SelectedPacksCardHolder object, final int position) {
    // Fails in debug if a setter changed the model after addTo, because the diff has already acted
    // on the earlier state.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(SelectedPacksCardModel.SelectedPacksCardHolder object, int position) {
    // The bound listener runs after bind, so the check that follows also catches any changes it
    // makes.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SelectedPacksCardModel_ onBind(
      OnModelBoundListener<SelectedPacksCardModel_, SelectedPacksCardHolder> onModelBoundListener_epoxyGeneratedModel) {
    // Setting a listener is also a mutation, because whether it is present feeds into equals and
    // hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public SelectedPacksCardModel_ onUnbind(
      OnModelUnboundListener<SelectedPacksCardModel_, SelectedPacksCardHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public SelectedPacksCardModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SelectedPacksCardModel_, SelectedPacksCardHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public SelectedPacksCardModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectedPacksCardModel_, SelectedPacksCardHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(SelectedPacksCardModel.SelectedPacksCardHolder object) {
    // The parent's unbind clears the remove listener before the optional unbound listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final SelectedPacksCardModel.SelectedPacksCardHolder object) {
    // The listener runs first, then the parent's default handling.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final SelectedPacksCardModel.SelectedPacksCardHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SelectedPacksCardModel_ callBacks(AdapterCallbacks callBacks) {
    // Each setter reports the mutation before writing, so a change to a model that has already
    // been added is caught before the field changes.
    onMutation();
    this.callBacks = callBacks;
    return this;
  }

  /**
   * Getters read the stored value without recording a mutation.
   */
  public AdapterCallbacks callBacks() {
    return callBacks;
  }

  @Override
  public SelectedPacksCardModel_ data(PaymentsFragment.PurchaseItem data) {
    onMutation();
    this.data = data;
    return this;
  }

  public PaymentsFragment.PurchaseItem data() {
    return data;
  }

  @Override
  public SelectedPacksCardModel_ position(int position) {
    onMutation();
    this.position = position;
    return this;
  }

  public int position() {
    return position;
  }

  @Override
  public SelectedPacksCardModel_ id(long id) {
    // The id, layout, span and visibility overrides just delegate to EpoxyModel and narrow the
    // return type, so chains stay typed.
    super.id(id);
    return this;
  }

  @Override
  public SelectedPacksCardModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SelectedPacksCardModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SelectedPacksCardModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SelectedPacksCardModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SelectedPacksCardModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SelectedPacksCardModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SelectedPacksCardModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SelectedPacksCardModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SelectedPacksCardModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SelectedPacksCardModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public SelectedPacksCardModel_ reset() {
    // Clears this class's listeners and attributes before the parent resets its own state, so a
    // reused instance keeps no pack, callbacks or listener from its previous use.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.data = null;
    this.callBacks = null;
    this.position = 0;
    super.reset();
    return this;
  }
}

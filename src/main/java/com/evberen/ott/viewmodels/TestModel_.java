/*
 * Concrete model used in place of TestModel. It adds four optional lifecycle listeners and
 * chainable setters, and checks at bind time that nothing was changed after addTo. Equality and
 * hashing cover the title and whether each listener is set, which is what Epoxy compares when it
 * diffs one build against the next. A bind runs handlePreBind, then TestModel.bind, then
 * handlePostBind. Unbind and the two visibility callbacks pass through to their listeners when
 * these are set.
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

/**
 * The generated model of TestModel. Every setter calls onMutation() first, so changing a model
 * after it has been added to a controller is reported instead of silently desyncing the list.
 */
public class TestModel_
    extends TestModel
    implements GeneratedModel<TestModel.TestHolder>, TestModelBuilder {
  /**
   * The listeners stay null until they are set, and every callback below checks for null before
   * calling one.
   */
  private OnModelBoundListener<TestModel_, TestHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TestModel_, TestHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TestModel_, TestHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TestModel_, TestHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state when it is added; the validate calls in handlePreBind and
    // handlePostBind compare against that record.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TestModel_)) return false;
    if (!super.equals(o)) return false;
    TestModel_ that = (TestModel_) o;
    // Listeners are compared only by whether they are set, not by identity. Example: two models
    // titled "x", one holding listener L1 and the other L2, are equal, so a fresh lambda on each
    // build does not by itself make the row differ.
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
    // Null-safe title check: two null titles match, while null against "a" does not.
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals, with each listener adding 1 or 0, so equal models always hash alike.
    // Example: with no listeners and a null title the result is super.hashCode() times 31 to the
    // fifth power.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TestModel_{"
        + "title=" + title
        + "}"
        + super.toString();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final TestModel.TestHolder object, final int position) {
    // Fails when the model's state differs from the one addWithDebugValidation recorded when it
    // was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(TestModel.TestHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the check, so a listener that changes the model is caught by the
      // validation that follows it.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TestModel_ onBind(
      OnModelBoundListener<TestModel_, TestHolder> onModelBoundListener_epoxyGeneratedModel) {
    // Every setter here follows the same order: run the mutation check, store the value, then
    // return this for chaining.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public TestModel_ onUnbind(
      OnModelUnboundListener<TestModel_, TestHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public TestModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TestModel_, TestHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public TestModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TestModel_, TestHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(TestModel.TestHolder object) {
    // The superclass unbind runs first and the listener after it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final TestModel.TestHolder object) {
    // The listener is told before the superclass handles the change, and the same order holds for
    // onVisibilityChanged.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final TestModel.TestHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TestModel_ title(String title) {
    onMutation();
    this.title = title;
    return this;
  }

  /**
   * Getter named like the setter; it skips onMutation because it changes nothing.
   */
  public String title() {
    return title;
  }

  @Override
  public TestModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TestModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TestModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TestModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TestModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TestModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TestModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TestModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TestModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TestModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TestModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TestModel_ reset() {
    // Clears the listeners and the title before the superclass resets its own state, so these
    // fields match a newly built model.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.title = null;
    super.reset();
    return this;
  }
}

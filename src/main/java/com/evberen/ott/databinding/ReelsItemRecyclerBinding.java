/*
 * Declares the typed view holder for the reels_item_recycler layout. It has one final field per
 * view in the layout, plus three bindable variables: a Card, an int position and a
 * PlayerStateCallback. Their setters are abstract, so the subclass stores each value, marks it
 * changed and pushes it into the views on its next binding pass. The static inflate and bind
 * helpers go through ViewDataBinding, which builds the concrete subclass for this layout and
 * returns it typed as this class. The getters only read back the values last stored by the
 * setters.
 */
package com.evberen.ott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.evberen.ott.R;
import com.evberen.ott.shorts.utils.PlayerStateCallback;
import com.evberen.ottsdk.model.Card;

public abstract class ReelsItemRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonsLinear;

  @NonNull
  public final CardView cardViewLike;

  @NonNull
  public final CardView cardViewShare;

  @NonNull
  public final RelativeLayout descriptionText;

  /**
   * Video surface that the subclass hands, together with progressBar and thumbnail, to the video
   * loader on every binding pass.
   */
  @NonNull
  public final PlayerView itemVideoExoplayer;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final RelativeLayout likeLayout;

  @NonNull
  public final TextView likeTextView;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final RelativeLayout shareLayout;

  @NonNull
  public final TextView showMoreTV;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView userDescription;

  @NonNull
  public final TextView userName;

  /**
   * Last card given to setDataModel; it stays null until set and is read on each binding pass.
   */
  @Bindable
  protected Card mDataModel;

  /**
   * Holds 0 until setIndex is first called, since an int field starts at zero.
   */
  @Bindable
  protected int mIndex;

  @Bindable
  protected PlayerStateCallback mCallbackstate;

  /**
   * Stores the view references in parameter order; the subclass fills them from its view array, so
   * each argument must be the view of the matching type and slot.
   */
  protected ReelsItemRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonsLinear, CardView cardViewLike, CardView cardViewShare,
      RelativeLayout descriptionText, PlayerView itemVideoExoplayer, ImageView likeImage,
      RelativeLayout likeLayout, TextView likeTextView, FrameLayout mediaContainer,
      LinearLayout parent, ProgressBar progressBar, ImageView shareImage,
      RelativeLayout shareLayout, TextView showMoreTV, ImageView thumbnail, TextView userDescription,
      TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonsLinear = buttonsLinear;
    this.cardViewLike = cardViewLike;
    this.cardViewShare = cardViewShare;
    this.descriptionText = descriptionText;
    this.itemVideoExoplayer = itemVideoExoplayer;
    this.likeImage = likeImage;
    this.likeLayout = likeLayout;
    this.likeTextView = likeTextView;
    this.mediaContainer = mediaContainer;
    this.parent = parent;
    this.progressBar = progressBar;
    this.shareImage = shareImage;
    this.shareLayout = shareLayout;
    this.showMoreTV = showMoreTV;
    this.thumbnail = thumbnail;
    this.userDescription = userDescription;
    this.userName = userName;
  }

  /**
   * Implementations store the card, mark it changed and schedule a rebind, so the views update on
   * a later pass, not inside this call.
   */
  public abstract void setDataModel(@Nullable Card dataModel);

  @Nullable
  public Card getDataModel() {
    return mDataModel;
  }

  public abstract void setIndex(int index);

  public int getIndex() {
    return mIndex;
  }

  public abstract void setCallbackstate(@Nullable PlayerStateCallback callbackstate);

  @Nullable
  public PlayerStateCallback getCallbackstate() {
    return mCallbackstate;
  }

  /**
   * Uses the default binding component; with attachToParent true the inflated root is added to
   * parent, as LayoutInflater does.
   */
  @NonNull
  public static ReelsItemRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ReelsItemRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReelsItemRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ReelsItemRecyclerBinding>inflateInternal(inflater, R.layout.reels_item_recycler, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ReelsItemRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ReelsItemRecyclerBinding>inflateInternal(inflater, R.layout.reels_item_recycler, null, false, component);
  }

  /**
   * The view must be the root of a reels_item_recycler layout, because the result is cast to this
   * type.
   */
  public static ReelsItemRecyclerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReelsItemRecyclerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ReelsItemRecyclerBinding)bind(component, view, R.layout.reels_item_recycler);
  }
}

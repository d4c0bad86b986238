/*
 * Binds the seven views of the loading layout. It uses the same divider, container and image ids
 * as the trading-filter binding, but has LoadingPlaceholderRoundedRectangleView placeholders where
 * that binding has its two text views. inflate attaches the loading layout to a required parent
 * and binds that parent, so the parent is the binding's root. bind looks up the children by id in
 * field order and either returns a binding with all seven or throws a NullPointerException naming
 * the first missing id.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.LoadingPlaceholderRoundedRectangleView;

import java.util.Objects;

public final class ViewPackageTradingFilterLoadingBinding implements ViewBinding {
  /**
   * Set from bind's argument. Through inflate it is the parent container rather than a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout leftButtonContainer;

  @NonNull
  public final ImageView leftButtonImageView;

  @NonNull
  public final LoadingPlaceholderRoundedRectangleView leftButtonTextViewPlaceholder;

  @NonNull
  public final ConstraintLayout rightButtonContainer;

  @NonNull
  public final ImageView rightButtonImageView;

  @NonNull
  public final LoadingPlaceholderRoundedRectangleView rightButtonTextViewPlaceholder;

  private ViewPackageTradingFilterLoadingBinding(@NonNull View rootView,
      @NonNull View bottomDivider, @NonNull ConstraintLayout leftButtonContainer,
      @NonNull ImageView leftButtonImageView,
      @NonNull LoadingPlaceholderRoundedRectangleView leftButtonTextViewPlaceholder,
      @NonNull ConstraintLayout rightButtonContainer, @NonNull ImageView rightButtonImageView,
      @NonNull LoadingPlaceholderRoundedRectangleView rightButtonTextViewPlaceholder) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.leftButtonContainer = leftButtonContainer;
    this.leftButtonImageView = leftButtonImageView;
    this.leftButtonTextViewPlaceholder = leftButtonTextViewPlaceholder;
    this.rightButtonContainer = rightButtonContainer;
    this.rightButtonImageView = rightButtonImageView;
    this.rightButtonTextViewPlaceholder = rightButtonTextViewPlaceholder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups go in field order under rootView and stop at the first null. A layout missing only
   * right_button_text_view_placeholder passes six lookups, and the exception names that last id.
   * Each found view is cast to its field type, so a view of the wrong class under an id fails with
   * ClassCastException rather than this NullPointerException.
   */
  @NonNull
  public static ViewPackageTradingFilterLoadingBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the exception.
    int id;
    // Each break follows an assignment to id, which keeps id definitely assigned for the message
    // below.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.left_button_container;
      ConstraintLayout leftButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonContainer == null) {
        break missingId;
      }

      id = R.id.left_button_image_view;
      ImageView leftButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonImageView == null) {
        break missingId;
      }

      id = R.id.left_button_text_view_placeholder;
      LoadingPlaceholderRoundedRectangleView leftButtonTextViewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonTextViewPlaceholder == null) {
        break missingId;
      }

      id = R.id.right_button_container;
      ConstraintLayout rightButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonContainer == null) {
        break missingId;
      }

      id = R.id.right_button_image_view;
      ImageView rightButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonImageView == null) {
        break missingId;
      }

      id = R.id.right_button_text_view_placeholder;
      LoadingPlaceholderRoundedRectangleView rightButtonTextViewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonTextViewPlaceholder == null) {
        break missingId;
      }

      return new ViewPackageTradingFilterLoadingBinding(rootView, bottomDivider,
          leftButtonContainer, leftButtonImageView, leftButtonTextViewPlaceholder,
          rightButtonContainer, rightButtonImageView, rightButtonTextViewPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent must be non-null. The layout is attached straight into it and bind then searches it, so
   * getRoot returns parent.
   */
  @NonNull
  public static ViewPackageTradingFilterLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_package_trading_filter_loading, parent);
    return ViewPackageTradingFilterLoadingBinding.bind(parent);
  }
}

/*
 * Binds seven views into final fields: a divider, plus a container, image and text view for each
 * of a left and a right side. inflate attaches the layout to a required parent and passes that
 * parent to bind, so the parent becomes the binding's root. bind looks up each child by id in
 * field order and throws a NullPointerException naming the first id it cannot find, so a binding
 * exists only when all seven views are present.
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
import com.zallatia.dentuicore.ui.views.style.ButtonTextView;

import java.util.Objects;

public final class ViewPackageTradingFilterBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; through inflate, that is the caller's parent.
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
  public final ButtonTextView leftButtonTextView;

  @NonNull
  public final ConstraintLayout rightButtonContainer;

  @NonNull
  public final ImageView rightButtonImageView;

  @NonNull
  public final ButtonTextView rightButtonTextView;

  private ViewPackageTradingFilterBinding(@NonNull View rootView, @NonNull View bottomDivider,
      @NonNull ConstraintLayout leftButtonContainer, @NonNull ImageView leftButtonImageView,
      @NonNull ButtonTextView leftButtonTextView,
      @NonNull ConstraintLayout rightButtonContainer, @NonNull ImageView rightButtonImageView,
      @NonNull ButtonTextView rightButtonTextView) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.leftButtonContainer = leftButtonContainer;
    this.leftButtonImageView = leftButtonImageView;
    this.leftButtonTextView = leftButtonTextView;
    this.rightButtonContainer = rightButtonContainer;
    this.rightButtonImageView = rightButtonImageView;
    this.rightButtonTextView = rightButtonTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * findChildViewById searches under rootView, so rootView is the container, not one of the listed
   * children. If, say, left_button_text_view is absent, the lookups for bottom_divider,
   * left_button_container and left_button_image_view succeed first, and the right-side views are
   * never looked up.
   */
  @NonNull
  public static ViewPackageTradingFilterBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the exception.
    int id;
    // id is set before each possible break, so after the block it is definitely assigned and names
    // the failing lookup.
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

      id = R.id.left_button_text_view;
      ButtonTextView leftButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonTextView == null) {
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

      id = R.id.right_button_text_view;
      ButtonTextView rightButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonTextView == null) {
        break missingId;
      }

      return new ViewPackageTradingFilterBinding(rootView, bottomDivider, leftButtonContainer,
          leftButtonImageView, leftButtonTextView, rightButtonContainer, rightButtonImageView,
          rightButtonTextView);
    }
    // The resource name, in package:type/entry form, tells which required child the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Requires a non-null parent because the layout's contents are attached directly to it and bind
   * searches it. The returned binding's getRoot is that parent.
   */
  @NonNull
  public static ViewPackageTradingFilterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_package_trading_filter, parent);
    return ViewPackageTradingFilterBinding.bind(parent);
  }
}

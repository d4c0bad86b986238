/*
 * Wraps a layout whose root is a PackageSaleListingItemView and exposes twelve required children
 * as final fields. These include a checkbox and its container, a background and a foreground
 * layout group, delete icon and text, amount, price and time text views, and a divider. Both
 * inflate overloads inflate the layout detached, add it to the parent only when attachToParent is
 * true, and hand the root to bind. bind checks the twelve ids one by one, in a fixed order. It
 * either returns a binding with the root cast to its declared type, or throws a
 * NullPointerException naming the first absent child.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.marketplace.PackageSaleListingItemView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.Number1TextView;
import com.zallatia.dentuicore.ui.views.style.Number2TextView;

public final class ViewPackageSaleListingItemBinding implements ViewBinding {
  /**
   * Typed as the custom root view, so getRoot returns it without a cast by the caller.
   */
  @NonNull
  private final PackageSaleListingItemView rootView;

  @NonNull
  public final Number1TextView amountTextView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout cellBackground;

  @NonNull
  public final ConstraintLayout cellForeground;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ConstraintLayout checkboxLayout;

  @NonNull
  public final CaptionTextView creationTimeTextView;

  @NonNull
  public final ImageView deleteIconView;

  @NonNull
  public final CaptionTextView deleteTextView;

  @NonNull
  public final ImageView expirationTimeImageView;

  @NonNull
  public final CaptionTextView expirationTimeTextView;

  @NonNull
  public final Number2TextView priceTextView;

  /**
   * Called only from bind, once all twelve children are found. This keeps the invariant that every
   * public field is non-null.
   */
  private ViewPackageSaleListingItemBinding(@NonNull PackageSaleListingItemView rootView,
      @NonNull Number1TextView amountTextView, @NonNull View bottomDivider,
      @NonNull ConstraintLayout cellBackground, @NonNull ConstraintLayout cellForeground,
      @NonNull CheckBox checkbox, @NonNull ConstraintLayout checkboxLayout,
      @NonNull CaptionTextView creationTimeTextView, @NonNull ImageView deleteIconView,
      @NonNull CaptionTextView deleteTextView, @NonNull ImageView expirationTimeImageView,
      @NonNull CaptionTextView expirationTimeTextView, @NonNull Number2TextView priceTextView) {
    this.rootView = rootView;
    this.amountTextView = amountTextView;
    this.bottomDivider = bottomDivider;
    this.cellBackground = cellBackground;
    this.cellForeground = cellForeground;
    this.checkbox = checkbox;
    this.checkboxLayout = checkboxLayout;
    this.creationTimeTextView = creationTimeTextView;
    this.deleteIconView = deleteIconView;
    this.deleteTextView = deleteTextView;
    this.expirationTimeImageView = expirationTimeImageView;
    this.expirationTimeTextView = expirationTimeTextView;
    this.priceTextView = priceTextView;
  }

  @Override
  @NonNull
  public PackageSaleListingItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageSaleListingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the caller gets a detached root with
    // no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPackageSaleListingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches the view itself. parent, if given, only
    // supplies layout parameters, and attaching is done solely by the addView below.
    View root = inflater.inflate(R.layout.view_package_sale_listing_item, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPackageSaleListingItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing child can be reported.
    int id;
    // Each step sets id before its lookup, so breaking out on a null leaves id naming exactly the
    // child that failed. Example: if the first five children are present but checkbox_layout is
    // not, the sixth lookup breaks with id equal to R.id.checkbox_layout, and the last six lookups
    // never run.
    missingId: {
      id = R.id.amount_text_view;
      Number1TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.cellBackground;
      ConstraintLayout cellBackground = ViewBindings.findChildViewById(rootView, id);
      if (cellBackground == null) {
        break missingId;
      }

      id = R.id.cellForeground;
      ConstraintLayout cellForeground = ViewBindings.findChildViewById(rootView, id);
      if (cellForeground == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_layout;
      ConstraintLayout checkboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLayout == null) {
        break missingId;
      }

      id = R.id.creation_time_text_view;
      CaptionTextView creationTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (creationTimeTextView == null) {
        break missingId;
      }

      id = R.id.delete_icon_view;
      ImageView deleteIconView = ViewBindings.findChildViewById(rootView, id);
      if (deleteIconView == null) {
        break missingId;
      }

      id = R.id.delete_text_view;
      CaptionTextView deleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteTextView == null) {
        break missingId;
      }

      id = R.id.expiration_time_image_view;
      ImageView expirationTimeImageView = ViewBindings.findChildViewById(rootView, id);
      if (expirationTimeImageView == null) {
        break missingId;
      }

      id = R.id.expiration_time_text_view;
      CaptionTextView expirationTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (expirationTimeTextView == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      Number2TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast then throws ClassCastException if
      // rootView is not a PackageSaleListingItemView.
      return new ViewPackageSaleListingItemBinding((PackageSaleListingItemView) rootView,
          amountTextView, bottomDivider, cellBackground, cellForeground, checkbox, checkboxLayout,
          creationTimeTextView, deleteIconView, deleteTextView, expirationTimeImageView,
          expirationTimeTextView, priceTextView);
    }
    // The numeric id becomes its full resource name here. An id that rootView's resources do not
    // know would make getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception rather than returning null means callers never receive a binding
    // with some children unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

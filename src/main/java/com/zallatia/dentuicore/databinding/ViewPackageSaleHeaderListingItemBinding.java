/*
 * Wraps a layout whose root is a PackageSaleHeaderListingItemView and exposes its four required
 * children, three caption or body text views and one image, as final fields. The inflate overloads
 * inflate the layout detached, add it to the given parent only when asked, and then call bind on
 * the new root. bind checks the four children in a fixed order. It either builds the binding with
 * the root cast to its declared type, or stops at the first absent child and throws a
 * NullPointerException that carries that child's resource name.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.marketplace.PackageSaleHeaderListingItemView;
import com.zallatia.dentuicore.ui.views.style.Body1TextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

public final class ViewPackageSaleHeaderListingItemBinding implements ViewBinding {
  @NonNull
  private final PackageSaleHeaderListingItemView rootView;

  @NonNull
  public final Body1TextView amountTextView;

  @NonNull
  public final CaptionTextView creationTimeTextView;

  @NonNull
  public final ImageView expirationTimeImageView;

  @NonNull
  public final CaptionTextView expirationTimeTextView;

  private ViewPackageSaleHeaderListingItemBinding(
      @NonNull PackageSaleHeaderListingItemView rootView, @NonNull Body1TextView amountTextView,
      @NonNull CaptionTextView creationTimeTextView, @NonNull ImageView expirationTimeImageView,
      @NonNull CaptionTextView expirationTimeTextView) {
    this.rootView = rootView;
    this.amountTextView = amountTextView;
    this.creationTimeTextView = creationTimeTextView;
    this.expirationTimeImageView = expirationTimeImageView;
    this.expirationTimeTextView = expirationTimeTextView;
  }

  @Override
  @NonNull
  public PackageSaleHeaderListingItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageSaleHeaderListingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the full overload with no parent and no attaching, so the returned root has
    // no layout parameters from a parent and is not in any view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPackageSaleHeaderListingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the explicit addView below; parent here only guides the layout
    // parameters the inflater creates.
    View root = inflater.inflate(R.layout.view_package_sale_header_listing_item, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPackageSaleHeaderListingItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing child can be reported.
    int id;
    // Lookups stop at the first null, so the error always reports the earliest missing child in
    // this order. Example: if amount_text_view exists but creation_time_text_view does not, the
    // exception names creation_time_text_view even if later children are missing too.
    missingId: {
      id = R.id.amount_text_view;
      Body1TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.creation_time_text_view;
      CaptionTextView creationTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (creationTimeTextView == null) {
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

      // The cast runs after all four lookups, so a root of the wrong type raises
      // ClassCastException only once every child has been found.
      return new ViewPackageSaleHeaderListingItemBinding((PackageSaleHeaderListingItemView) rootView,
          amountTextView, creationTimeTextView, expirationTimeImageView, expirationTimeTextView);
    }
    // getResourceName gives the full resource name for id, which makes the NullPointerException
    // message identify the absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Collects the seven required children of a placeholder layout, two layout groups and five
 * rounded-rectangle placeholder views, into public final fields. inflate puts the layout's content
 * directly into a parent that is required, then binds that same parent, so getRoot hands back the
 * parent, not a new view. bind searches for each child by id in a fixed order. It either returns a
 * fully populated binding or throws a NullPointerException naming the first child it could not
 * find. The private constructor is reached only from bind, after all seven lookups have succeeded.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.LoadingPlaceholderRoundedRectangleView;

public final class ViewPackageOfferLoadingItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. After inflate, this is the caller's parent group, because the inflated
   * children were attached straight into it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout amountPriceLayout;

  @NonNull
  public final LoadingPlaceholderRoundedRectangleView amountTextViewPlaceholder;

  @NonNull
  public final LoadingPlaceholderRoundedRectangleView badgeRecyclerViewPlaceholder;

  @NonNull
  public final LoadingPlaceholderRoundedRectangleView priceTextViewPlaceholder;

  @NonNull
  public final LoadingPlaceholderRoundedRectangleView secondaryPriceTextViewPlaceholder;

  @NonNull
  public final ConstraintLayout sellerPricePerUnitLayout;

  @NonNull
  public final LoadingPlaceholderRoundedRectangleView sellerViewPlaceholder;

  /**
   * Every argument has already been checked as non-null by bind, so the fields can be used without
   * further null checks.
   */
  private ViewPackageOfferLoadingItemBinding(@NonNull View rootView,
      @NonNull ConstraintLayout amountPriceLayout,
      @NonNull LoadingPlaceholderRoundedRectangleView amountTextViewPlaceholder,
      @NonNull LoadingPlaceholderRoundedRectangleView badgeRecyclerViewPlaceholder,
      @NonNull LoadingPlaceholderRoundedRectangleView priceTextViewPlaceholder,
      @NonNull LoadingPlaceholderRoundedRectangleView secondaryPriceTextViewPlaceholder,
      @NonNull ConstraintLayout sellerPricePerUnitLayout,
      @NonNull LoadingPlaceholderRoundedRectangleView sellerViewPlaceholder) {
    this.rootView = rootView;
    this.amountPriceLayout = amountPriceLayout;
    this.amountTextViewPlaceholder = amountTextViewPlaceholder;
    this.badgeRecyclerViewPlaceholder = badgeRecyclerViewPlaceholder;
    this.priceTextViewPlaceholder = priceTextViewPlaceholder;
    this.secondaryPriceTextViewPlaceholder = secondaryPriceTextViewPlaceholder;
    this.sellerPricePerUnitLayout = sellerPricePerUnitLayout;
    this.sellerViewPlaceholder = sellerViewPlaceholder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageOfferLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails immediately with the message "parent", because there would be nothing to
    // receive the layout's content or to act as the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent as the root makes this two-argument call attach the inflated content to
    // parent, which is why the following bind searches parent.
    inflater.inflate(R.layout.view_package_offer_loading_item, parent);
    return ViewPackageOfferLoadingItemBinding.bind(parent);
  }

  @NonNull
  public static ViewPackageOfferLoadingItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing child can be reported.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call to the error path
    // while id still holds the failing lookup. Example: if amount_price_layout and
    // amount_text_view_placeholder are found but badge_recycler_view_placeholder is missing, the
    // error names badge_recycler_view_placeholder and the remaining four lookups are skipped.
    missingId: {
      id = R.id.amount_price_layout;
      ConstraintLayout amountPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountPriceLayout == null) {
        break missingId;
      }

      id = R.id.amount_text_view_placeholder;
      LoadingPlaceholderRoundedRectangleView amountTextViewPlaceholder =
          ViewBindings.findChildViewById(rootView, id);
      if (amountTextViewPlaceholder == null) {
        break missingId;
      }

      id = R.id.badge_recycler_view_placeholder;
      LoadingPlaceholderRoundedRectangleView badgeRecyclerViewPlaceholder =
          ViewBindings.findChildViewById(rootView, id);
      if (badgeRecyclerViewPlaceholder == null) {
        break missingId;
      }

      id = R.id.price_text_view_placeholder;
      LoadingPlaceholderRoundedRectangleView priceTextViewPlaceholder =
          ViewBindings.findChildViewById(rootView, id);
      if (priceTextViewPlaceholder == null) {
        break missingId;
      }

      id = R.id.secondary_price_text_view_placeholder;
      LoadingPlaceholderRoundedRectangleView secondaryPriceTextViewPlaceholder =
          ViewBindings.findChildViewById(rootView, id);
      if (secondaryPriceTextViewPlaceholder == null) {
        break missingId;
      }

      id = R.id.seller_price_per_unit_layout;
      ConstraintLayout sellerPricePerUnitLayout = ViewBindings.findChildViewById(rootView, id);
      if (sellerPricePerUnitLayout == null) {
        break missingId;
      }

      id = R.id.seller_view_placeholder;
      LoadingPlaceholderRoundedRectangleView sellerViewPlaceholder =
          ViewBindings.findChildViewById(rootView, id);
      if (sellerViewPlaceholder == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view, so the binding is never partly
      // filled.
      return new ViewPackageOfferLoadingItemBinding(rootView, amountPriceLayout,
          amountTextViewPlaceholder, badgeRecyclerViewPlaceholder, priceTextViewPlaceholder,
          secondaryPriceTextViewPlaceholder, sellerPricePerUnitLayout, sellerViewPlaceholder);
    }
    // The numeric id is turned into its full resource name so that the exception says which child
    // is absent. An id unknown to rootView's resources would make getResourceName itself throw
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

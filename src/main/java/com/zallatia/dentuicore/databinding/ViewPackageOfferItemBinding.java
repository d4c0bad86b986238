/*
 * Collects the ten required child views of one layout into public final fields, so callers can
 * reach each child without their own lookups. inflate adds the layout's content into a parent that
 * must be given, then passes that parent to bind, so the binding's root is the parent itself. bind
 * finds each child by id in a fixed order. It then either builds the binding through the private
 * constructor or, at the first child it can't find, throws a NullPointerException naming that
 * child's resource. All fields are set once and never reassigned.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.Headline1TextView;
import com.zallatia.dentuicore.ui.views.style.Number2TextView;

public final class ViewPackageOfferItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. When the binding comes from inflate, this is the parent that was passed
   * in, not a newly created view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout amountPriceLayout;

  @NonNull
  public final Headline1TextView amountTextView;

  @NonNull
  public final RecyclerView badgeRecyclerView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final Number2TextView priceTextView;

  @NonNull
  public final CaptionTextView secondaryPriceTextView;

  @NonNull
  public final ImageView sellerImageView;

  @NonNull
  public final ConstraintLayout sellerPricePerUnitLayout;

  @NonNull
  public final CaptionTextView sellerTextView;

  @NonNull
  public final ConstraintLayout sellerView;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so none of the
   * fields is ever null.
   */
  private ViewPackageOfferItemBinding(@NonNull View rootView,
      @NonNull ConstraintLayout amountPriceLayout, @NonNull Headline1TextView amountTextView,
      @NonNull RecyclerView badgeRecyclerView, @NonNull View bottomDivider,
      @NonNull Number2TextView priceTextView, @NonNull CaptionTextView secondaryPriceTextView,
      @NonNull ImageView sellerImageView, @NonNull ConstraintLayout sellerPricePerUnitLayout,
      @NonNull CaptionTextView sellerTextView, @NonNull ConstraintLayout sellerView) {
    this.rootView = rootView;
    this.amountPriceLayout = amountPriceLayout;
    this.amountTextView = amountTextView;
    this.badgeRecyclerView = badgeRecyclerView;
    this.bottomDivider = bottomDivider;
    this.priceTextView = priceTextView;
    this.secondaryPriceTextView = secondaryPriceTextView;
    this.sellerImageView = sellerImageView;
    this.sellerPricePerUnitLayout = sellerPricePerUnitLayout;
    this.sellerTextView = sellerTextView;
    this.sellerView = sellerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageOfferItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout's content must go into an existing group, so a null parent is rejected at once,
    // with the message "parent", before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated content to parent, so
    // the children that bind needs now sit beneath parent.
    inflater.inflate(R.layout.view_package_offer_item, parent);
    // Binding parent rather than the inflated view is what makes getRoot return parent.
    return ViewPackageOfferItemBinding.bind(parent);
  }

  @NonNull
  public static ViewPackageOfferItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing child can be reported.
    int id;
    // A break leaves id holding the lookup that failed, and leaving the block is the only path to
    // the throw. Example: if the first three children are found but bottom_divider is not, id is
    // R.id.bottom_divider and the last six lookups never run.
    missingId: {
      id = R.id.amount_price_layout;
      ConstraintLayout amountPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountPriceLayout == null) {
        break missingId;
      }

      id = R.id.amount_text_view;
      Headline1TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.badge_recycler_view;
      RecyclerView badgeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (badgeRecyclerView == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      Number2TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.secondary_price_text_view;
      CaptionTextView secondaryPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryPriceTextView == null) {
        break missingId;
      }

      id = R.id.seller_image_view;
      ImageView sellerImageView = ViewBindings.findChildViewById(rootView, id);
      if (sellerImageView == null) {
        break missingId;
      }

      id = R.id.seller_price_per_unit_layout;
      ConstraintLayout sellerPricePerUnitLayout = ViewBindings.findChildViewById(rootView, id);
      if (sellerPricePerUnitLayout == null) {
        break missingId;
      }

      id = R.id.seller_text_view;
      CaptionTextView sellerTextView = ViewBindings.findChildViewById(rootView, id);
      if (sellerTextView == null) {
        break missingId;
      }

      id = R.id.seller_view;
      ConstraintLayout sellerView = ViewBindings.findChildViewById(rootView, id);
      if (sellerView == null) {
        break missingId;
      }

      return new ViewPackageOfferItemBinding(rootView, amountPriceLayout, amountTextView,
          badgeRecyclerView, bottomDivider, priceTextView, secondaryPriceTextView, sellerImageView,
          sellerPricePerUnitLayout, sellerTextView, sellerView);
    }
    // getResources().getResourceName converts the numeric id into its full resource name for the
    // message. It throws Resources.NotFoundException if the id is not known to rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

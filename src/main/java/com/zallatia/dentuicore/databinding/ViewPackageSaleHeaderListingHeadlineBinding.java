/*
 * Wraps a layout whose root is a PackageSaleHeaderListingHeadlineView and exposes its two required
 * children as final fields. Both inflate overloads inflate the layout without attaching it,
 * optionally add the result to the parent, and pass that root to bind. bind finds the two children
 * by id, casts the root to its declared type, and returns the binding. If a child is missing, it
 * throws a NullPointerException that names the child.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.marketplace.PackageSaleHeaderListingHeadlineView;
import com.zallatia.dentuicore.ui.views.style.Body1TextView;
import com.zallatia.dentuicore.ui.views.style.WhiteTextButtonNoChevron;

public final class ViewPackageSaleHeaderListingHeadlineBinding implements ViewBinding {
  @NonNull
  private final PackageSaleHeaderListingHeadlineView rootView;

  @NonNull
  public final WhiteTextButtonNoChevron seeAllButton;

  @NonNull
  public final Body1TextView yourListingsTitleTextView;

  private ViewPackageSaleHeaderListingHeadlineBinding(
      @NonNull PackageSaleHeaderListingHeadlineView rootView,
      @NonNull WhiteTextButtonNoChevron seeAllButton,
      @NonNull Body1TextView yourListingsTitleTextView) {
    this.rootView = rootView;
    this.seeAllButton = seeAllButton;
    this.yourListingsTitleTextView = yourListingsTitleTextView;
  }

  @Override
  @NonNull
  public PackageSaleHeaderListingHeadlineView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageSaleHeaderListingHeadlineBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false gives a detached root that the caller must place
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPackageSaleHeaderListingHeadlineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so that the inflater can derive layout parameters; false keeps the
    // view detached, so the next step is the single place where attaching happens.
    View root = inflater.inflate(R.layout.view_package_sale_header_listing_headline, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPackageSaleHeaderListingHeadlineBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing child can be reported.
    int id;
    missingId: {
      id = R.id.see_all_button;
      WhiteTextButtonNoChevron seeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAllButton == null) {
        break missingId;
      }

      id = R.id.your_listings_title_text_view;
      Body1TextView yourListingsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (yourListingsTitleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is of another type. It runs only after both
      // children have been found.
      return new ViewPackageSaleHeaderListingHeadlineBinding((PackageSaleHeaderListingHeadlineView) rootView,
          seeAllButton, yourListingsTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

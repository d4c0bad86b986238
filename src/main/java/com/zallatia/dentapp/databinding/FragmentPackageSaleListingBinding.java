/*
 * Gives the sale listing screen a typed reference to its single required child, a RecyclerView
 * found by id under the root. inflate creates the layout and defers to bind, which either returns
 * a binding holding the root and the list or throws a NullPointerException naming the missing id.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.marketplace.PackageSaleListingFragmentView;

public final class FragmentPackageSaleListingBinding implements ViewBinding {
  @NonNull
  private final PackageSaleListingFragmentView rootView;

  @NonNull
  public final RecyclerView packageSaleListingRecyclerView;

  private FragmentPackageSaleListingBinding(@NonNull PackageSaleListingFragmentView rootView,
      @NonNull RecyclerView packageSaleListingRecyclerView) {
    this.rootView = rootView;
    this.packageSaleListingRecyclerView = packageSaleListingRecyclerView;
  }

  @Override
  @NonNull
  public PackageSaleListingFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackageSaleListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackageSaleListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind gets the layout root; when attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_package_sale_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackageSaleListingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.package_sale_listing_recycler_view;
      RecyclerView packageSaleListingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (packageSaleListingRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a PackageSaleListingFragmentView.
      return new FragmentPackageSaleListingBinding((PackageSaleListingFragmentView) rootView,
          packageSaleListingRecyclerView);
    }
    // Reached only when the list lookup failed; the id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the my-packages layout so a fragment view can reach them
 * without repeated lookups. Both inflate overloads build the view tree and pass its root to bind.
 * bind finds each required child by id in a fixed order, then calls the private constructor, and
 * it also works on a tree inflated elsewhere. Three children are included layouts and are exposed
 * as their own binding objects wrapping the found view. All fields are final and set once, at bind
 * time.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagebrowser.MyPackagesFragmentView;
import com.zallatia.dentuicore.databinding.MenuitemToolbarBalanceBinding;

public final class FragmentMyPackagesBinding implements ViewBinding {
  /**
   * Private and typed as the custom root class. bind casts whatever root it is given to this
   * class, so a layout with a different root class fails there with a ClassCastException.
   */
  @NonNull
  private final MyPackagesFragmentView rootView;

  @NonNull
  public final FrameLayout myPackagesLoadingView;

  @NonNull
  public final RecyclerView myPackagesRecView;

  /**
   * Holds the binding of an included layout, built in bind from the found container view;
   * packagesEmptyStateView and toolbarBalanceContainer work the same way.
   */
  @NonNull
  public final PackageItemTotalDentsBarViewBinding myPackagesTotalPackageAmountView;

  @NonNull
  public final LinearLayout myPackagesTotalPackageContainer;

  @NonNull
  public final PackageBrowserEmptyStateBinding packagesEmptyStateView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MenuitemToolbarBalanceBinding toolbarBalanceContainer;

  private FragmentMyPackagesBinding(@NonNull MyPackagesFragmentView rootView,
      @NonNull FrameLayout myPackagesLoadingView, @NonNull RecyclerView myPackagesRecView,
      @NonNull PackageItemTotalDentsBarViewBinding myPackagesTotalPackageAmountView,
      @NonNull LinearLayout myPackagesTotalPackageContainer,
      @NonNull PackageBrowserEmptyStateBinding packagesEmptyStateView,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull MenuitemToolbarBalanceBinding toolbarBalanceContainer) {
    this.rootView = rootView;
    this.myPackagesLoadingView = myPackagesLoadingView;
    this.myPackagesRecView = myPackagesRecView;
    this.myPackagesTotalPackageAmountView = myPackagesTotalPackageAmountView;
    this.myPackagesTotalPackageContainer = myPackagesTotalPackageContainer;
    this.packagesEmptyStateView = packagesEmptyStateView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbarBalanceContainer = toolbarBalanceContainer;
  }

  @Override
  @NonNull
  public MyPackagesFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPackagesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPackagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout params.
    // Attaching is done by hand below, so the value handed to bind is the layout's own root rather
    // than the parent. Passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_packages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPackagesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are tried in this order and the first absent one ends the search. For example, with
      // the loading view present but the list absent, the message names my_packages_rec_view and
      // the later ids are never looked up.
      id = R.id.my_packages_loading_view;
      FrameLayout myPackagesLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (myPackagesLoadingView == null) {
        break missingId;
      }

      id = R.id.my_packages_rec_view;
      RecyclerView myPackagesRecView = ViewBindings.findChildViewById(rootView, id);
      if (myPackagesRecView == null) {
        break missingId;
      }

      id = R.id.my_packages_total_package_amount_view;
      View myPackagesTotalPackageAmountView = ViewBindings.findChildViewById(rootView, id);
      if (myPackagesTotalPackageAmountView == null) {
        break missingId;
      }
      PackageItemTotalDentsBarViewBinding binding_myPackagesTotalPackageAmountView = PackageItemTotalDentsBarViewBinding.bind(myPackagesTotalPackageAmountView);

      id = R.id.my_packages_total_package_container;
      LinearLayout myPackagesTotalPackageContainer = ViewBindings.findChildViewById(rootView, id);
      if (myPackagesTotalPackageContainer == null) {
        break missingId;
      }

      id = R.id.packages_empty_state_view;
      View packagesEmptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (packagesEmptyStateView == null) {
        break missingId;
      }
      PackageBrowserEmptyStateBinding binding_packagesEmptyStateView = PackageBrowserEmptyStateBinding.bind(packagesEmptyStateView);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBalanceContainer;
      View toolbarBalanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBalanceContainer == null) {
        break missingId;
      }
      MenuitemToolbarBalanceBinding binding_toolbarBalanceContainer = MenuitemToolbarBalanceBinding.bind(toolbarBalanceContainer);

      // Every required child was found by this point, so none of the constructor's non-null fields
      // can be null.
      return new FragmentMyPackagesBinding((MyPackagesFragmentView) rootView,
          myPackagesLoadingView, myPackagesRecView, binding_myPackagesTotalPackageAmountView,
          myPackagesTotalPackageContainer, binding_packagesEmptyStateView, progressBar, toolbar,
          binding_toolbarBalanceContainer);
    }
    // Reached only by a break, so id holds the missing view's id; getResourceName turns it into a
    // readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

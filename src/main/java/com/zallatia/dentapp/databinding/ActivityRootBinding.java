/*
 * Gives typed access to activity_root: a CoordinatorLayout holding a
 * PackageTradingFilterSelectionBottomSheet and an included tab bar layout wrapped in
 * MainTabbarViewBinding. bind looks up the bottom sheet first, then the tab bar. It builds the tab
 * bar's own binding from the found view before constructing the holder. inflate only creates the
 * view tree and then delegates to bind.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagetrading.PackageTradingFilterSelectionBottomSheet;

public final class ActivityRootBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PackageTradingFilterSelectionBottomSheet packageTradingFilterSelectionBottomSheet;

  /**
   * A nested binding over the included tab bar, so its child views are reached as tabBar's fields
   * rather than searched for from the root.
   */
  @NonNull
  public final MainTabbarViewBinding tabBar;

  private ActivityRootBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PackageTradingFilterSelectionBottomSheet packageTradingFilterSelectionBottomSheet,
      @NonNull MainTabbarViewBinding tabBar) {
    this.rootView = rootView;
    this.packageTradingFilterSelectionBottomSheet = packageTradingFilterSelectionBottomSheet;
    this.tabBar = tabBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRootBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.package_trading_filter_selection_bottom_sheet;
      // The lookup's result is assigned straight to the custom sheet type, so a different view
      // under this id throws ClassCastException here instead of returning null.
      PackageTradingFilterSelectionBottomSheet packageTradingFilterSelectionBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (packageTradingFilterSelectionBottomSheet == null) {
        break missingId;
      }

      id = R.id.tabBar;
      // Found as a plain View because the include's root type is decided by the tab bar layout,
      // not by this one.
      View tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }
      MainTabbarViewBinding binding_tabBar = MainTabbarViewBinding.bind(tabBar);

      return new ActivityRootBinding((CoordinatorLayout) rootView,
          packageTradingFilterSelectionBottomSheet, binding_tabBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

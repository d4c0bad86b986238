/*
 * Gives the package browser screen typed, non-null references to its views, so callers need no id
 * lookups of their own. Either inflate overload creates the layout and passes its root to bind,
 * and bind can also be used alone on a root inflated elsewhere. bind resolves each required child
 * by id and wraps the three included sub-layouts in their own bindings. Only then does it
 * construct the object, whose fields are final and set once. If any required view is absent,
 * construction stops and a NullPointerException names the first missing id.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.controls.FastScroller;
import com.zallatia.dentapp.ui.packagebrowser.PackageBrowserFragmentView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The constructor is private, so instances come only from bind, and every field has already passed
 * a null check.
 */
public final class FragmentPackageBrowserBinding implements ViewBinding {
  @NonNull
  private final PackageBrowserFragmentView rootView;

  @NonNull
  public final AppBarLayout packageBrowserAppBarLayout;

  @NonNull
  public final FastScroller packageBrowserFastScroller;

  /**
   * Holds the included bottom sheet as its own binding; views inside that include are reached
   * through this object, not as fields of this class.
   */
  @NonNull
  public final InteractionsBottomSheetBinding packageBrowserInteractionsBottomSheet;

  @NonNull
  public final FrameLayout packageBrowserLoadingView;

  @NonNull
  public final View packageBrowserOverlayDimDark;

  @NonNull
  public final RecyclerView packageBrowserRecView;

  /**
   * Nested binding for the included search control, created by SearchControlBinding.bind on the
   * include's root view.
   */
  @NonNull
  public final SearchControlBinding packageBrowserSearchControl;

  @NonNull
  public final PackageBrowserEmptyStateBinding packagesEmptyStateView;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentPackageBrowserBinding(@NonNull PackageBrowserFragmentView rootView,
      @NonNull AppBarLayout packageBrowserAppBarLayout,
      @NonNull FastScroller packageBrowserFastScroller,
      @NonNull InteractionsBottomSheetBinding packageBrowserInteractionsBottomSheet,
      @NonNull FrameLayout packageBrowserLoadingView, @NonNull View packageBrowserOverlayDimDark,
      @NonNull RecyclerView packageBrowserRecView,
      @NonNull SearchControlBinding packageBrowserSearchControl,
      @NonNull PackageBrowserEmptyStateBinding packagesEmptyStateView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.packageBrowserAppBarLayout = packageBrowserAppBarLayout;
    this.packageBrowserFastScroller = packageBrowserFastScroller;
    this.packageBrowserInteractionsBottomSheet = packageBrowserInteractionsBottomSheet;
    this.packageBrowserLoadingView = packageBrowserLoadingView;
    this.packageBrowserOverlayDimDark = packageBrowserOverlayDimDark;
    this.packageBrowserRecView = packageBrowserRecView;
    this.packageBrowserSearchControl = packageBrowserSearchControl;
    this.packagesEmptyStateView = packagesEmptyStateView;
    this.progressBar = progressBar;
  }

  /**
   * Returns the root typed as PackageBrowserFragmentView, so callers can use that class's methods
   * without a cast.
   */
  @Override
  @NonNull
  public PackageBrowserFragmentView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until something
   * later adds it.
   */
  @NonNull
  public static FragmentPackageBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackageBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attaching is
    // done by hand below, so bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_package_browser, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackageBrowserBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in declaration order, starting with the app bar layout, so when several views
      // are missing only the first one reached is named in the error.
      id = R.id.package_browser_app_bar_layout;
      AppBarLayout packageBrowserAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (packageBrowserAppBarLayout == null) {
        break missingId;
      }

      id = R.id.package_browser_fast_scroller;
      FastScroller packageBrowserFastScroller = ViewBindings.findChildViewById(rootView, id);
      if (packageBrowserFastScroller == null) {
        break missingId;
      }

      id = R.id.package_browser_interactions_bottom_sheet;
      View packageBrowserInteractionsBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (packageBrowserInteractionsBottomSheet == null) {
        break missingId;
      }
      // The nested bind can throw on its own if the bottom sheet lacks one of its required
      // children, before the later checks here run.
      InteractionsBottomSheetBinding packageBrowserInteractionsBottomSheetBinding = InteractionsBottomSheetBinding.bind(packageBrowserInteractionsBottomSheet);

      id = R.id.package_browser_loading_view;
      FrameLayout packageBrowserLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (packageBrowserLoadingView == null) {
        break missingId;
      }

      id = R.id.package_browser_overlay_dim_dark;
      View packageBrowserOverlayDimDark = ViewBindings.findChildViewById(rootView, id);
      if (packageBrowserOverlayDimDark == null) {
        break missingId;
      }

      id = R.id.package_browser_rec_view;
      RecyclerView packageBrowserRecView = ViewBindings.findChildViewById(rootView, id);
      if (packageBrowserRecView == null) {
        break missingId;
      }

      id = R.id.package_browser_search_control;
      View packageBrowserSearchControl = ViewBindings.findChildViewById(rootView, id);
      if (packageBrowserSearchControl == null) {
        break missingId;
      }
      SearchControlBinding packageBrowserSearchControlBinding = SearchControlBinding.bind(packageBrowserSearchControl);

      id = R.id.packages_empty_state_view;
      View packagesEmptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (packagesEmptyStateView == null) {
        break missingId;
      }
      PackageBrowserEmptyStateBinding packagesEmptyStateViewBinding = PackageBrowserEmptyStateBinding.bind(packagesEmptyStateView);

      // This id name is also used by other layouts, but the lookup is confined to this root, so
      // only this layout's progress bar is found.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a
      // PackageBrowserFragmentView, so it must receive this layout's root.
      return new FragmentPackageBrowserBinding((PackageBrowserFragmentView) rootView,
          packageBrowserAppBarLayout, packageBrowserFastScroller,
          packageBrowserInteractionsBottomSheetBinding, packageBrowserLoadingView,
          packageBrowserOverlayDimDark, packageBrowserRecView, packageBrowserSearchControlBinding,
          packagesEmptyStateViewBinding, progressBar);
    }
    // Reached only through a break; getResourceName turns the kept numeric id into a readable name
    // of the form package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives the country selection screen typed, non-null references to its views. inflate creates the
 * layout from its resource and hands the root to bind. bind finds eight required children by id,
 * three of them DentTextView instances, and wraps the included search control in its own binding.
 * A binding is built only when every lookup succeeds; otherwise bind throws a NullPointerException
 * naming the first id that was not found, so callers get a complete binding or none.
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
import com.zallatia.dentapp.ui.esim.buy.PackageCountrySelectionFragmentView;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Reachable only through bind because the constructor is private, so each field has passed a null
 * check before being stored.
 */
public final class FragmentPackageCountrySelectionBinding implements ViewBinding {
  @NonNull
  private final PackageCountrySelectionFragmentView rootView;

  @NonNull
  public final AppBarLayout packageCountrySelectionAppBarLayout;

  @NonNull
  public final DentTextView packageCountrySelectionCountries;

  @NonNull
  public final DentTextView packageCountrySelectionEmptyHint;

  @NonNull
  public final DentTextView packageCountrySelectionInfo;

  @NonNull
  public final FrameLayout packageCountrySelectionLoadingView;

  @NonNull
  public final RecyclerView packageCountrySelectionRecView;

  /**
   * Nested binding for the included search control; its inner views are reached through this
   * object rather than as fields here.
   */
  @NonNull
  public final SearchControlBinding packageCountrySelectionSearchControl;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentPackageCountrySelectionBinding(
      @NonNull PackageCountrySelectionFragmentView rootView,
      @NonNull AppBarLayout packageCountrySelectionAppBarLayout,
      @NonNull DentTextView packageCountrySelectionCountries,
      @NonNull DentTextView packageCountrySelectionEmptyHint,
      @NonNull DentTextView packageCountrySelectionInfo,
      @NonNull FrameLayout packageCountrySelectionLoadingView,
      @NonNull RecyclerView packageCountrySelectionRecView,
      @NonNull SearchControlBinding packageCountrySelectionSearchControl,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.packageCountrySelectionAppBarLayout = packageCountrySelectionAppBarLayout;
    this.packageCountrySelectionCountries = packageCountrySelectionCountries;
    this.packageCountrySelectionEmptyHint = packageCountrySelectionEmptyHint;
    this.packageCountrySelectionInfo = packageCountrySelectionInfo;
    this.packageCountrySelectionLoadingView = packageCountrySelectionLoadingView;
    this.packageCountrySelectionRecView = packageCountrySelectionRecView;
    this.packageCountrySelectionSearchControl = packageCountrySelectionSearchControl;
    this.progressBar = progressBar;
  }

  /**
   * Returns the root typed as PackageCountrySelectionFragmentView, so its methods are usable
   * without a cast.
   */
  @Override
  @NonNull
  public PackageCountrySelectionFragmentView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with a null parent and no attaching.
   */
  @NonNull
  public static FragmentPackageCountrySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackageCountrySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout root, which bind
    // needs; the parent, if any, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_package_country_selection, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackageCountrySelectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checks run in the order the fields are declared; with several views missing, the error
      // names only the first one reached.
      id = R.id.package_country_selection_app_bar_layout;
      AppBarLayout packageCountrySelectionAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (packageCountrySelectionAppBarLayout == null) {
        break missingId;
      }

      id = R.id.package_country_selection_countries;
      DentTextView packageCountrySelectionCountries = ViewBindings.findChildViewById(rootView, id);
      if (packageCountrySelectionCountries == null) {
        break missingId;
      }

      id = R.id.package_country_selection_empty_hint;
      DentTextView packageCountrySelectionEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (packageCountrySelectionEmptyHint == null) {
        break missingId;
      }

      id = R.id.package_country_selection_info;
      DentTextView packageCountrySelectionInfo = ViewBindings.findChildViewById(rootView, id);
      if (packageCountrySelectionInfo == null) {
        break missingId;
      }

      id = R.id.package_country_selection_loading_view;
      FrameLayout packageCountrySelectionLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (packageCountrySelectionLoadingView == null) {
        break missingId;
      }

      id = R.id.package_country_selection_rec_view;
      RecyclerView packageCountrySelectionRecView = ViewBindings.findChildViewById(rootView, id);
      if (packageCountrySelectionRecView == null) {
        break missingId;
      }

      id = R.id.package_country_selection_search_control;
      View packageCountrySelectionSearchControl = ViewBindings.findChildViewById(rootView, id);
      if (packageCountrySelectionSearchControl == null) {
        break missingId;
      }
      // SearchControlBinding.bind may throw for a missing view inside the include before the
      // progress bar is checked.
      SearchControlBinding packageCountrySelectionSearchControlBinding = SearchControlBinding.bind(packageCountrySelectionSearchControl);

      // The lookup is confined to this root, so this shared id name cannot match a progress bar
      // from another layout.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a PackageCountrySelectionFragmentView, so
      // bind must receive this layout's root.
      return new FragmentPackageCountrySelectionBinding((PackageCountrySelectionFragmentView) rootView,
          packageCountrySelectionAppBarLayout, packageCountrySelectionCountries,
          packageCountrySelectionEmptyHint, packageCountrySelectionInfo,
          packageCountrySelectionLoadingView, packageCountrySelectionRecView,
          packageCountrySelectionSearchControlBinding, progressBar);
    }
    // Runs only after a break out of the labelled block, with id still holding the failed lookup;
    // getResourceName converts it to a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the activity_package_country_selection layout into a typed holder of its views. Both
 * inflate overloads build the view tree and pass its root to bind. bind finds the single required
 * FrameLayout container and stores it together with the root. bind can also wrap a root that
 * already exists, and it fails in two ways: a NullPointerException naming the id when the
 * container is absent, or a ClassCastException when the root is not a FrameLayout.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

public final class ActivityPackageCountrySelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout packageCountrySelectionContainer;

  private ActivityPackageCountrySelectionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout packageCountrySelectionContainer) {
    this.rootView = rootView;
    this.packageCountrySelectionContainer = packageCountrySelectionContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPackageCountrySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPackageCountrySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that match it; attaching is
    // always left to the step below.
    View root = inflater.inflate(R.layout.activity_package_country_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPackageCountrySelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.package_country_selection_container;
      FrameLayout packageCountrySelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (packageCountrySelectionContainer == null) {
        break missingId;
      }

      // The cast holds only when the layout's root element is a FrameLayout; any other root view
      // type throws ClassCastException here.
      return new ActivityPackageCountrySelectionBinding((FrameLayout) rootView,
          packageCountrySelectionContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a layout whose root is itself a PackageItemBuyView and which exposes no child views, so
 * the binding holds only that root.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagebrowser.PackageItemBuyView;

public final class DashboardItemPackageMiddleBinding implements ViewBinding {
  @NonNull
  private final PackageItemBuyView rootView;

  private DashboardItemPackageMiddleBinding(@NonNull PackageItemBuyView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PackageItemBuyView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemPackageMiddleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemPackageMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to build layout params, and attaching is done by hand below. When
    // attachToParent is true, parent must not be null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dashboard_item_package_middle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemPackageMiddleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed; the cast throws a ClassCastException if the given view is not a
    // PackageItemBuyView.
    return new DashboardItemPackageMiddleBinding((PackageItemBuyView) rootView);
  }
}

/*
 * Wraps a layout whose root is a PackageItemBuyView and which exposes no children, so the binding
 * keeps just that root.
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

public final class DashboardItemPackageTopBinding implements ViewBinding {
  @NonNull
  private final PackageItemBuyView rootView;

  private DashboardItemPackageTopBinding(@NonNull PackageItemBuyView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PackageItemBuyView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemPackageTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the view is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemPackageTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the addView below does the attaching, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dashboard_item_package_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemPackageTopBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookups are made; a root that is not a PackageItemBuyView fails the cast with a
    // ClassCastException.
    return new DashboardItemPackageTopBinding((PackageItemBuyView) rootView);
  }
}

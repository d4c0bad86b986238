/*
 * Wraps a layout whose root is a PackageItemBuyView with no bound children, so the binding carries
 * only that root view.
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

public final class DashboardItemPackageSingleBinding implements ViewBinding {
  @NonNull
  private final PackageItemBuyView rootView;

  private DashboardItemPackageSingleBinding(@NonNull PackageItemBuyView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PackageItemBuyView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemPackageSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is never attached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemPackageSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added below instead. With attachToParent true and a null parent,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dashboard_item_package_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemPackageSingleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The only check is the cast: a view that is not a PackageItemBuyView throws a
    // ClassCastException.
    return new DashboardItemPackageSingleBinding((PackageItemBuyView) rootView);
  }
}

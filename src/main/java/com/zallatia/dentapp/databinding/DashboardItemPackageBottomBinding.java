/*
 * Wraps the dashboard_item_package_bottom layout, whose root is a PackageItemBuyView with no
 * id-bound children. bind only checks the root for null and casts it.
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

public final class DashboardItemPackageBottomBinding implements ViewBinding {
  @NonNull
  private final PackageItemBuyView rootView;

  /**
   * The binding holds nothing but the root, because the layout exposes no child ids.
   */
  private DashboardItemPackageBottomBinding(@NonNull PackageItemBuyView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PackageItemBuyView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemPackageBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemPackageBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that the root, not the parent, reaches bind. It is added
    // to the parent only on request.
    View root = inflater.inflate(R.layout.dashboard_item_package_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemPackageBottomBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only way bind can fail, apart from the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a PackageItemBuyView.
    return new DashboardItemPackageBottomBinding((PackageItemBuyView) rootView);
  }
}

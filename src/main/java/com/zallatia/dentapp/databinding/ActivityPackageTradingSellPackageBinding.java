/*
 * Binds activity_package_trading_sell_package, whose root element is the custom
 * PackageTradingSellPackageActivityView, so getRoot hands callers that type directly instead of a
 * generic container. inflate builds the tree and delegates to bind. bind requires one child,
 * fragment_container, and throws a NullPointerException with that resource name when it is
 * missing.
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
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSellPackageActivityView;

public final class ActivityPackageTradingSellPackageBinding implements ViewBinding {
  @NonNull
  private final PackageTradingSellPackageActivityView rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityPackageTradingSellPackageBinding(
      @NonNull PackageTradingSellPackageActivityView rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public PackageTradingSellPackageActivityView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPackageTradingSellPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPackageTradingSellPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_package_trading_sell_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so when the child is missing the root has already been added
    // to the parent by the time the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityPackageTradingSellPackageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast succeeds only if the root view is a PackageTradingSellPackageActivityView or a
      // subclass of it; binding any other root here throws ClassCastException.
      return new ActivityPackageTradingSellPackageBinding((PackageTradingSellPackageActivityView) rootView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

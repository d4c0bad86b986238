/*
 * Binds the sale step layout, whose root is a PackageTradingSaleStepItemView, to its single
 * DentTextView found under the ID titleView. inflate builds the tree and delegates to bind, which
 * returns a binding only when that text view is found and otherwise throws an exception naming its
 * ID.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleStepItemView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ViewPackageSaleStepBinding implements ViewBinding {
  @NonNull
  private final PackageTradingSaleStepItemView rootView;

  @NonNull
  public final DentTextView titleView;

  private ViewPackageSaleStepBinding(@NonNull PackageTradingSaleStepItemView rootView,
      @NonNull DentTextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public PackageTradingSaleStepItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageSaleStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPackageSaleStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls addView on parent, so parent must then be non-null; the inflater
    // itself never attaches.
    View root = inflater.inflate(R.layout.view_package_sale_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPackageSaleStepBinding bind(@NonNull View rootView) {
    // id holds the ID reported if a required child view is missing.
    int id;
    missingId: {
      // If no descendant carries this ID, the block is left and the exception message names it.
      id = R.id.titleView;
      DentTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a PackageTradingSaleStepItemView.
      return new ViewPackageSaleStepBinding((PackageTradingSaleStepItemView) rootView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

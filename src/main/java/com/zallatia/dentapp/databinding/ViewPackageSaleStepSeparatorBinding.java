/*
 * Binds the sale step separator layout, which has a FrameLayout root and no child views to look
 * up. inflate builds the tree, and bind only checks for null and casts, so the binding exposes
 * nothing beyond getRoot.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;

public final class ViewPackageSaleStepSeparatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewPackageSaleStepSeparatorBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageSaleStepSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPackageSaleStepSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate paths, attaching happens through addView, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_package_sale_step_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPackageSaleStepSeparatorBinding bind(@NonNull View rootView) {
    // With no children to find, this null check is the only failure path besides the FrameLayout
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewPackageSaleStepSeparatorBinding((FrameLayout) rootView);
  }
}

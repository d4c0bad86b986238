/*
 * Wraps a layout whose root is a FrameLayout with no required children, so bind performs no id
 * lookups and only checks and casts the root it is given.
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

public final class FragmentPackageTradingSaleStepLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentPackageTradingSaleStepLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackageTradingSaleStepLoadingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackageTradingSaleStepLoadingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_package_trading_sale_step_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackageTradingSaleStepLoadingBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only null guard, and it reports the
    // parameter name in the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a FrameLayout.
    return new FragmentPackageTradingSaleStepLoadingBinding((FrameLayout) rootView);
  }
}

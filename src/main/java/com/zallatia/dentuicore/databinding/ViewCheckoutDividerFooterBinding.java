/*
 * Wraps the divider footer layout, whose root is a ConstraintLayout and which has no child views
 * with bound ids, so the binding only holds and returns that root. Both inflate overloads lead
 * into bind, which checks for null and casts.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentuicore.R;

public final class ViewCheckoutDividerFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewCheckoutDividerFooterBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutDividerFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckoutDividerFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching, when requested, happens afterwards
    // through addView.
    View root = inflater.inflate(R.layout.view_checkout_divider_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckoutDividerFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with a ClassCastException.
    return new ViewCheckoutDividerFooterBinding((ConstraintLayout) rootView);
  }
}

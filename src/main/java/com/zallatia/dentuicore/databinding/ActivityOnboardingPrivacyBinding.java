/*
 * Wraps the activity_onboarding_privacy layout, whose root is a CoordinatorLayout, and exposes no
 * child views. Both inflate overloads end in bind, which checks the root for null and casts it.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentuicore.R;

public final class ActivityOnboardingPrivacyBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private ActivityOnboardingPrivacyBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind gets the inflated root and not the parent. The
    // manual addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_onboarding_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingPrivacyBinding bind(@NonNull View rootView) {
    // A null root stops here with the message "rootView". A non-null root that is not a
    // CoordinatorLayout fails at the cast with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityOnboardingPrivacyBinding((CoordinatorLayout) rootView);
  }
}

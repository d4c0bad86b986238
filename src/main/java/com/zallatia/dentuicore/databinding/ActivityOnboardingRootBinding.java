/*
 * Inflates or wraps the activity_onboarding_root layout and holds its CoordinatorLayout root
 * together with a FrameLayout container and an OnboardingToolbar. Both inflate overloads end in
 * bind. bind finds the two children in a fixed order and either builds the holder or throws an
 * error naming the first id that is absent. The fields are final and set once, so the holder
 * always reflects the view tree it was bound to.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.onboarding.OnboardingToolbar;

public final class ActivityOnboardingRootBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout onboardingRootContainer;

  @NonNull
  public final OnboardingToolbar onboardingToolbar;

  /**
   * Private, so only bind creates instances, after both children have passed their null checks.
   */
  private ActivityOnboardingRootBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout onboardingRootContainer, @NonNull OnboardingToolbar onboardingToolbar) {
    this.rootView = rootView;
    this.onboardingRootContainer = onboardingRootContainer;
    this.onboardingToolbar = onboardingToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view the inflated root, which bind needs. The parent,
    // if given, still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_onboarding_root, parent, false);
    // attachToParent set to true needs a non-null parent for this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CoordinatorLayout whose descendants hold both ids. A root of another type
   * throws ClassCastException when the holder is built.
   */
  @NonNull
  public static ActivityOnboardingRootBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.onboarding_root_container;
      FrameLayout onboardingRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRootContainer == null) {
        break missingId;
      }

      id = R.id.onboarding_toolbar;
      // The cast comes from the declared type. A view with this id that is not an
      // OnboardingToolbar throws ClassCastException here.
      OnboardingToolbar onboardingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (onboardingToolbar == null) {
        break missingId;
      }

      return new ActivityOnboardingRootBinding((CoordinatorLayout) rootView,
          onboardingRootContainer, onboardingToolbar);
    }
    // Example: if the container is found but the toolbar is not, id still holds
    // R.id.onboarding_toolbar, and the message ends with package:id/onboarding_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the activity_sign_in layout and holds its ConstraintLayout root and two
 * FrameLayout containers, one for fragments and one for a loading spinner. Both inflate overloads
 * end in bind. bind checks the two containers in a fixed order and either builds the holder or
 * throws an error naming the first missing id.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;

public final class ActivitySignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout signInFragmentContainer;

  @NonNull
  public final FrameLayout signInLoadingSpinnerContainer;

  /**
   * Private, so only bind constructs the holder, after both containers have passed their null
   * checks.
   */
  private ActivitySignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout signInFragmentContainer,
      @NonNull FrameLayout signInLoadingSpinnerContainer) {
    this.rootView = rootView;
    this.signInFragmentContainer = signInFragmentContainer;
    this.signInLoadingSpinnerContainer = signInLoadingSpinnerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind gets the inflated root rather than the parent.
    // Attaching is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout whose descendants carry both ids. Any other root type
   * throws ClassCastException at construction.
   */
  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.sign_in_fragment_container;
      FrameLayout signInFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (signInFragmentContainer == null) {
        break missingId;
      }

      // This lookup runs only if the fragment container was found. A layout missing both
      // containers reports only the first one.
      id = R.id.sign_in_loading_spinner_container;
      FrameLayout signInLoadingSpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (signInLoadingSpinnerContainer == null) {
        break missingId;
      }

      return new ActivitySignInBinding((ConstraintLayout) rootView, signInFragmentContainer,
          signInLoadingSpinnerContainer);
    }
    // Example: if only the spinner container is absent, id holds
    // R.id.sign_in_loading_spinner_container, and the message ends with
    // package:id/sign_in_loading_spinner_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

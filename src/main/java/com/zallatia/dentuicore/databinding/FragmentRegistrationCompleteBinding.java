/*
 * Maps the fragment_registration_complete layout onto typed fields. The root is an
 * OnboardingCompleteView holding two text views, a finish button, an image and two
 * ConstraintLayout containers. inflate creates the tree and always passes its root to bind. bind
 * requires all six children, which may sit inside the containers, and throws NullPointerException
 * naming the first absent one.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.onboarding.OnboardingCompleteView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentRegistrationCompleteBinding implements ViewBinding {
  /**
   * The custom root type is kept so getRoot can return it as an OnboardingCompleteView.
   */
  @NonNull
  private final OnboardingCompleteView rootView;

  @NonNull
  public final DentTextView congratsTextView;

  @NonNull
  public final DentButton finishButton;

  /**
   * Both containers are bound like any other view, so code can reach a group and the children
   * inside it separately.
   */
  @NonNull
  public final ConstraintLayout textControlsContainer;

  @NonNull
  public final ConstraintLayout upperViewsContainer;

  @NonNull
  public final ImageView userImageView;

  @NonNull
  public final DentTextView welcomeTextView;

  private FragmentRegistrationCompleteBinding(@NonNull OnboardingCompleteView rootView,
      @NonNull DentTextView congratsTextView, @NonNull DentButton finishButton,
      @NonNull ConstraintLayout textControlsContainer,
      @NonNull ConstraintLayout upperViewsContainer, @NonNull ImageView userImageView,
      @NonNull DentTextView welcomeTextView) {
    this.rootView = rootView;
    this.congratsTextView = congratsTextView;
    this.finishButton = finishButton;
    this.textControlsContainer = textControlsContainer;
    this.upperViewsContainer = upperViewsContainer;
    this.userImageView = userImageView;
    this.welcomeTextView = welcomeTextView;
  }

  @Override
  @NonNull
  public OnboardingCompleteView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout's own root, which is what bind needs to cast.
    View root = inflater.inflate(R.layout.fragment_registration_complete, parent, false);
    // When true, parent must be non-null; the root is added with the layout params built from that
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationCompleteBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, break out with its id.
    int id;
    missingId: {
      // findChildViewById searches below the root, so views nested inside textControlsContainer or
      // upperViewsContainer are found as well. Whatever they are nested in, lookups run in the
      // fixed order from congratsTextView to welcomeTextView.
      id = R.id.congratsTextView;
      DentTextView congratsTextView = ViewBindings.findChildViewById(rootView, id);
      if (congratsTextView == null) {
        break missingId;
      }

      id = R.id.finishButton;
      DentButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.textControlsContainer;
      ConstraintLayout textControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (textControlsContainer == null) {
        break missingId;
      }

      id = R.id.upperViewsContainer;
      ConstraintLayout upperViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (upperViewsContainer == null) {
        break missingId;
      }

      // userImageView is looked up after both containers. A failure here therefore means the two
      // containers were found but the image was not.
      id = R.id.userImageView;
      ImageView userImageView = ViewBindings.findChildViewById(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      id = R.id.welcomeTextView;
      DentTextView welcomeTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextView == null) {
        break missingId;
      }

      // Runs only when all six lookups succeeded; a root that is not an OnboardingCompleteView
      // makes the cast throw.
      return new FragmentRegistrationCompleteBinding((OnboardingCompleteView) rootView,
          congratsTextView, finishButton, textControlsContainer, upperViewsContainer, userImageView,
          welcomeTextView);
    }
    // Turns the id left by the break into its resource name, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

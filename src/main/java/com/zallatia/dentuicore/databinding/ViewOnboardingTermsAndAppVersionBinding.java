/*
 * Binds the terms and version text views, both DentTextView children of a ConstraintLayout root.
 * The single-argument inflate forwards to the three-argument one. That overload inflates a
 * standalone root, adds it to parent only on request, and hands it to bind. bind finds both
 * children by id or throws a NullPointerException naming the first missing one, then casts the
 * root to ConstraintLayout.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ViewOnboardingTermsAndAppVersionBinding implements ViewBinding {
  /**
   * Stored as ConstraintLayout so getRoot can return that type; bind casts the root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DentTextView onboardingTermsTextView;

  @NonNull
  public final DentTextView onboardingVersionTextView;

  private ViewOnboardingTermsAndAppVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull DentTextView onboardingTermsTextView,
      @NonNull DentTextView onboardingVersionTextView) {
    this.rootView = rootView;
    this.onboardingTermsTextView = onboardingTermsTextView;
    this.onboardingVersionTextView = onboardingVersionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnboardingTermsAndAppVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false returns the layout's own root, which is what bind expects.
   * Attaching through addView happens only when attachToParent is true, and parent must then be
   * non-null.
   */
  @NonNull
  public static ViewOnboardingTermsAndAppVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_onboarding_terms_and_app_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboardingTermsAndAppVersionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.onboarding_terms_text_view;
      DentTextView onboardingTermsTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTermsTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_version_text_view;
      DentTextView onboardingVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingVersionTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ViewOnboardingTermsAndAppVersionBinding((ConstraintLayout) rootView,
          onboardingTermsTextView, onboardingVersionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

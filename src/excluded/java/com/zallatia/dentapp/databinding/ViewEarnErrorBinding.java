/*
 * Wraps the error layout's view tree so callers reach its button and its two text views through
 * typed fields instead of repeated ID lookups. Either inflate overload creates the tree and hands
 * it to bind. bind locates all three children by ID, casts the root to EarnErrorView and throws if
 * any child is absent, so an instance only ever holds non-null references. The fields are set once
 * in the private constructor and cannot change afterward.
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
import com.zallatia.dentapp.ui.earn.EarnErrorView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ViewEarnErrorBinding implements ViewBinding {
  @NonNull
  private final EarnErrorView rootView;

  @NonNull
  public final DentButton earnErrorButton;

  @NonNull
  public final DentTextView earnErrorDescriptionTextView;

  @NonNull
  public final DentTextView earnErrorTitleTextView;

  private ViewEarnErrorBinding(@NonNull EarnErrorView rootView,
      @NonNull DentButton earnErrorButton, @NonNull DentTextView earnErrorDescriptionTextView,
      @NonNull DentTextView earnErrorTitleTextView) {
    this.rootView = rootView;
    this.earnErrorButton = earnErrorButton;
    this.earnErrorDescriptionTextView = earnErrorDescriptionTextView;
    this.earnErrorTitleTextView = earnErrorTitleTextView;
  }

  @Override
  @NonNull
  public EarnErrorView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEarnErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEarnErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, because addView below does the attaching while the
    // parent still supplies layout params; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.view_earn_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEarnErrorBinding bind(@NonNull View rootView) {
    // id holds the ID reported if a required child view is missing.
    int id;
    // A missing view breaks out of this block with id still naming it; for example, if the button
    // is found but the description is not, the exception reports the description's resource name.
    missingId: {
      id = R.id.earn_error_button;
      DentButton earnErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (earnErrorButton == null) {
        break missingId;
      }

      id = R.id.earn_error_description_text_view;
      DentTextView earnErrorDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (earnErrorDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.earn_error_title_text_view;
      DentTextView earnErrorTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (earnErrorTitleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not an EarnErrorView.
      return new ViewEarnErrorBinding((EarnErrorView) rootView, earnErrorButton,
          earnErrorDescriptionTextView, earnErrorTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

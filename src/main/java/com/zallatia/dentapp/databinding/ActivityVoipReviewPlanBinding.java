/*
 * Binds the VoIP review plan layout, which exposes no child views and only wraps its
 * ConstraintLayout root. inflate builds the tree and bind returns the wrapper without looking up
 * any ids.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;

public final class ActivityVoipReviewPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityVoipReviewPlanBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoipReviewPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoipReviewPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached only by the addView below, and only when attachToParent is true and
    // parent is non-null.
    View root = inflater.inflate(R.layout.activity_voip_review_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoipReviewPlanBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only place a null root is
    // rejected. It throws before the cast, so the message names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with ClassCastException.
    return new ActivityVoipReviewPlanBinding((ConstraintLayout) rootView);
  }
}

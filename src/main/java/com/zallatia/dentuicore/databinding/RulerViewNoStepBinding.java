/*
 * Binds the ruler step layout variant that has a line and no label: a ConstraintLayout root with
 * one plain View under the id ruler_view_step_line. Inflation goes through bind, which fails with
 * NullPointerException carrying the full resource name when that line is absent.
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

public final class RulerViewNoStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View rulerViewStepLine;

  private RulerViewNoStepBinding(@NonNull ConstraintLayout rootView, @NonNull View rulerViewStepLine) {
    this.rootView = rootView;
    this.rulerViewStepLine = rulerViewStepLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RulerViewNoStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RulerViewNoStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false only lets the inflater derive layout params.
    // Attachment happens below when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.ruler_view_no_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RulerViewNoStepBinding bind(@NonNull View rootView) {
    int id = R.id.ruler_view_step_line;
    View rulerViewStepLine = ViewBindings.findChildViewById(rootView, id);
    if (rulerViewStepLine == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast to ConstraintLayout, so any other root type throws ClassCastException.
    return new RulerViewNoStepBinding((ConstraintLayout) rootView, rulerViewStepLine);
  }
}

/*
 * Binds the small ruler step layout, a ConstraintLayout root with only a step line View. Its
 * structure matches the no-step binding and differs only in the layout it inflates. bind looks up
 * the line by id and throws NullPointerException with the full resource name if it is absent.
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

public final class RulerViewStepSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View rulerViewStepLine;

  private RulerViewStepSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull View rulerViewStepLine) {
    this.rootView = rootView;
    this.rulerViewStepLine = rulerViewStepLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RulerViewStepSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RulerViewStepSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root layout params from parent
    // without attaching it. addView below does the attaching, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.ruler_view_step_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RulerViewStepSmallBinding bind(@NonNull View rootView) {
    int id = R.id.ruler_view_step_line;
    View rulerViewStepLine = ViewBindings.findChildViewById(rootView, id);
    if (rulerViewStepLine == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
    return new RulerViewStepSmallBinding((ConstraintLayout) rootView, rulerViewStepLine);
  }
}

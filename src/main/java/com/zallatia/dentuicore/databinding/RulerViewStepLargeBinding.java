/*
 * Binds the large ruler step layout, a ConstraintLayout root with a step line and a DentTextView
 * label. Inflation passes the new root to bind, which resolves the line first and then the label
 * by id. It returns a binding only when both are present; otherwise it throws NullPointerException
 * naming the first id it could not find.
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

public final class RulerViewStepLargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The small and no-step step bindings look up the same id ruler_view_step_line, so the line is
   * reached the same way in each.
   */
  @NonNull
  public final View rulerViewStepLine;

  @NonNull
  public final DentTextView rulerViewStepTextView;

  private RulerViewStepLargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View rulerViewStepLine, @NonNull DentTextView rulerViewStepTextView) {
    this.rootView = rootView;
    this.rulerViewStepLine = rulerViewStepLine;
    this.rulerViewStepTextView = rulerViewStepTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RulerViewStepLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RulerViewStepLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ruler_view_step_large, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RulerViewStepLargeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.ruler_view_step_line;
      View rulerViewStepLine = ViewBindings.findChildViewById(rootView, id);
      if (rulerViewStepLine == null) {
        break missingId;
      }

      id = R.id.ruler_view_step_text_view;
      DentTextView rulerViewStepTextView = ViewBindings.findChildViewById(rootView, id);
      if (rulerViewStepTextView == null) {
        break missingId;
      }

      return new RulerViewStepLargeBinding((ConstraintLayout) rootView, rulerViewStepLine,
          rulerViewStepTextView);
    }
    // For example, a layout that has the line but lacks the text view leaves id at
    // ruler_view_step_text_view, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the views of the ruler bottom sheet layout: the amount and remaining text, the minus and
 * plus buttons, an inner container and the ruler. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up all six child views by id in a fixed order and stops at
 * the first one it cannot find. The binding keeps only the references taken at bind time, so it
 * can also wrap any tree of this layout that is already inflated.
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
import com.zallatia.dentuicore.ui.views.BaseButton;
import com.zallatia.dentuicore.ui.views.ruler.RulerView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.Number1TextView;

public final class RulerBottomSheetViewBinding implements ViewBinding {
  /**
   * Outer FrameLayout of the layout, returned by getRoot. It is the same object bind received,
   * cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Number1TextView rulerBottomSheetAmountTextView;

  @NonNull
  public final BaseButton rulerBottomSheetMinusButton;

  @NonNull
  public final BaseButton rulerBottomSheetPlusButton;

  @NonNull
  public final CaptionTextView rulerBottomSheetRemainingTextView;

  /**
   * Inner ConstraintLayout found by id under the outer frame. It is a different view from
   * rootView, which is the frame itself.
   */
  @NonNull
  public final ConstraintLayout rulerBottomSheetRootView;

  @NonNull
  public final RulerView rulerView;

  private RulerBottomSheetViewBinding(@NonNull FrameLayout rootView,
      @NonNull Number1TextView rulerBottomSheetAmountTextView,
      @NonNull BaseButton rulerBottomSheetMinusButton,
      @NonNull BaseButton rulerBottomSheetPlusButton,
      @NonNull CaptionTextView rulerBottomSheetRemainingTextView,
      @NonNull ConstraintLayout rulerBottomSheetRootView, @NonNull RulerView rulerView) {
    this.rootView = rootView;
    this.rulerBottomSheetAmountTextView = rulerBottomSheetAmountTextView;
    this.rulerBottomSheetMinusButton = rulerBottomSheetMinusButton;
    this.rulerBottomSheetPlusButton = rulerBottomSheetPlusButton;
    this.rulerBottomSheetRemainingTextView = rulerBottomSheetRemainingTextView;
    this.rulerBottomSheetRootView = rulerBottomSheetRootView;
    this.rulerView = rulerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RulerBottomSheetViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated tree gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RulerBottomSheetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attachToRoot false lets it build layout params from
    // parent while still returning the layout's own root. Attaching is done separately below.
    View root = inflater.inflate(R.layout.ruler_bottom_sheet_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RulerBottomSheetViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.ruler_bottom_sheet_amount_text_view;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the id, which sends control to the error path.
      Number1TextView rulerBottomSheetAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (rulerBottomSheetAmountTextView == null) {
        break missingId;
      }

      id = R.id.ruler_bottom_sheet_minus_button;
      BaseButton rulerBottomSheetMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (rulerBottomSheetMinusButton == null) {
        break missingId;
      }

      id = R.id.ruler_bottom_sheet_plus_button;
      BaseButton rulerBottomSheetPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (rulerBottomSheetPlusButton == null) {
        break missingId;
      }

      id = R.id.ruler_bottom_sheet_remaining_text_view;
      CaptionTextView rulerBottomSheetRemainingTextView = ViewBindings.findChildViewById(rootView, id);
      if (rulerBottomSheetRemainingTextView == null) {
        break missingId;
      }

      id = R.id.ruler_bottom_sheet_root_view;
      ConstraintLayout rulerBottomSheetRootView = ViewBindings.findChildViewById(rootView, id);
      if (rulerBottomSheetRootView == null) {
        break missingId;
      }

      id = R.id.ruler_view;
      RulerView rulerView = ViewBindings.findChildViewById(rootView, id);
      if (rulerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree passed in does not have a FrameLayout at
      // its root.
      return new RulerBottomSheetViewBinding((FrameLayout) rootView, rulerBottomSheetAmountTextView,
          rulerBottomSheetMinusButton, rulerBottomSheetPlusButton,
          rulerBottomSheetRemainingTextView, rulerBottomSheetRootView, rulerView);
    }
    // getResourceName gives the full "package:id/name" form, e.g.
    // "com.zallatia.dentuicore:id/ruler_view".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported. For example, if both buttons are absent, the message
    // names ruler_bottom_sheet_minus_button because it is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

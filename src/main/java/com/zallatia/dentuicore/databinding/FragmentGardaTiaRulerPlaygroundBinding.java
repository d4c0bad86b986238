/*
 * Holds the three RulerBottomSheetView instances declared in the
 * fragment_show_reel_ruler_playground layout under a ConstraintLayout root. inflate builds the
 * tree without attaching it, adds it to the parent only if asked, and then calls bind. bind fails
 * fast, throwing NullPointerException that names the first ruler view it cannot find.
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
import com.zallatia.dentuicore.ui.views.ruler.RulerBottomSheetView;

public final class FragmentGardaTiaRulerPlaygroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RulerBottomSheetView rulerBottomSheetView1;

  @NonNull
  public final RulerBottomSheetView rulerBottomSheetView2;

  @NonNull
  public final RulerBottomSheetView rulerBottomSheetView3;

  private FragmentGardaTiaRulerPlaygroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull RulerBottomSheetView rulerBottomSheetView1,
      @NonNull RulerBottomSheetView rulerBottomSheetView2,
      @NonNull RulerBottomSheetView rulerBottomSheetView3) {
    this.rootView = rootView;
    this.rulerBottomSheetView1 = rulerBottomSheetView1;
    this.rulerBottomSheetView2 = rulerBottomSheetView2;
    this.rulerBottomSheetView3 = rulerBottomSheetView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGardaTiaRulerPlaygroundBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGardaTiaRulerPlaygroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the ConstraintLayout root even when a parent is
    // supplied.
    View root = inflater.inflate(R.layout.fragment_show_reel_ruler_playground, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGardaTiaRulerPlaygroundBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, break out with its id.
    int id;
    missingId: {
      // The three rulers are checked in number order, view1 to view3, and id always names the one
      // being checked.
      id = R.id.ruler_bottom_sheet_view1;
      RulerBottomSheetView rulerBottomSheetView1 = ViewBindings.findChildViewById(rootView, id);
      if (rulerBottomSheetView1 == null) {
        break missingId;
      }

      id = R.id.ruler_bottom_sheet_view2;
      RulerBottomSheetView rulerBottomSheetView2 = ViewBindings.findChildViewById(rootView, id);
      if (rulerBottomSheetView2 == null) {
        break missingId;
      }

      id = R.id.ruler_bottom_sheet_view3;
      RulerBottomSheetView rulerBottomSheetView3 = ViewBindings.findChildViewById(rootView, id);
      if (rulerBottomSheetView3 == null) {
        break missingId;
      }

      // Reached only when all three rulers were found. The root must be a ConstraintLayout, or the
      // cast throws.
      return new FragmentGardaTiaRulerPlaygroundBinding((ConstraintLayout) rootView,
          rulerBottomSheetView1, rulerBottomSheetView2, rulerBottomSheetView3);
    }
    // The failing id is turned into its resource name for the exception text; this runs only after
    // a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

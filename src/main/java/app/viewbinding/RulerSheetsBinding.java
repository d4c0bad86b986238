/*
 * Binds three ruler bottom-sheet views held under a ConstraintLayout root. The inflate overloads
 * inflate the layout, optionally add it to a parent, and pass the new root to bind. bind finds the
 * sheets by ID in order and builds the binding only if all three exist.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zallatia.dentuicore.ui.views.ruler.RulerBottomSheetView;

public final class RulerSheetsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RulerBottomSheetView firstSheet;

  @NonNull
  public final RulerBottomSheetView secondSheet;

  @NonNull
  public final RulerBottomSheetView thirdSheet;

  private RulerSheetsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RulerBottomSheetView firstSheet, @NonNull RulerBottomSheetView secondSheet,
      @NonNull RulerBottomSheetView thirdSheet) {
    this.rootView = rootView;
    this.firstSheet = firstSheet;
    this.secondSheet = secondSheet;
    this.thirdSheet = thirdSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RulerSheetsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated detached and without layout parameters from a
    // container; the caller adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RulerSheetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated ConstraintLayout. If inflate attached the views, it
    // would return the parent, and bind would then cast the parent.
    View root = inflater.inflate(sdkui.R.layout.ruler_sheets, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RulerSheetsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      id = sdkui.R.id.first_sheet;
      RulerBottomSheetView firstSheet = ViewBindings.findChildViewById(rootView, id);
      if (firstSheet == null) {
        break missingId;
      }

      id = sdkui.R.id.second_sheet;
      RulerBottomSheetView secondSheet = ViewBindings.findChildViewById(rootView, id);
      if (secondSheet == null) {
        break missingId;
      }

      id = sdkui.R.id.third_sheet;
      RulerBottomSheetView thirdSheet = ViewBindings.findChildViewById(rootView, id);
      if (thirdSheet == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. A different root passes the
      // three lookups and then throws a ClassCastException here.
      return new RulerSheetsBinding((ConstraintLayout) rootView, firstSheet, secondSheet,
          thirdSheet);
    }
    // id names the sheet that was not found. For example, it is second_sheet when only the first
    // lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

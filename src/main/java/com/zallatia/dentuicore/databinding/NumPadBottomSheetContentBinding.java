/*
 * Binds the number pad bottom sheet content, a ConstraintLayout root holding a NumKeysGridView.
 * The inflate overloads produce a detached root, attach it only on request, and then call bind,
 * which requires the grid and casts the root.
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
import com.zallatia.dentuicore.ui.views.voip.numpad.NumKeysGridView;

/**
 * A view binding class for the layout coming
 * from @R.layout.num_pad_bottom_sheet_content
 */
public final class NumPadBottomSheetContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumKeysGridView numKeysGridView;

  private NumPadBottomSheetContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumKeysGridView numKeysGridView) {
    this.rootView = rootView;
    this.numKeysGridView = numKeysGridView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumPadBottomSheetContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false, so the caller must add
    // getRoot to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumPadBottomSheetContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.num_pad_bottom_sheet_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumPadBottomSheetContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.num_keys_grid_view;
      // A missing grid leaves id at num_keys_grid_view, which the throw below converts to its
      // resource name.
      NumKeysGridView numKeysGridView = ViewBindings.findChildViewById(rootView, id);
      if (numKeysGridView == null) {
        break missingId;
      }

      // Casting to ConstraintLayout means a root of any other class fails even when the grid is
      // found.
      return new NumPadBottomSheetContentBinding((ConstraintLayout) rootView, numKeysGridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

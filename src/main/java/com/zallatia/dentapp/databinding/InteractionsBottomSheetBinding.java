/*
 * Wraps a layout whose root is itself the bottom sheet view, so the binding holds only that root
 * and looks up no children.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.bottomsheet.InteractionsBottomSheet;

public final class InteractionsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final InteractionsBottomSheet rootView;

  private InteractionsBottomSheetBinding(@NonNull InteractionsBottomSheet rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public InteractionsBottomSheet getRoot() {
    return rootView;
  }

  @NonNull
  public static InteractionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InteractionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.interactions_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InteractionsBottomSheetBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only validation; a null root fails here
    // with the message rootView rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than InteractionsBottomSheet fails this cast with a
    // ClassCastException.
    return new InteractionsBottomSheetBinding((InteractionsBottomSheet) rootView);
  }
}

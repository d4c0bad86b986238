/*
 * Wraps the button_sheet_view_item_no_chevron layout, a LinearLayout root holding one DentButton.
 * inflate builds the tree and defers to bind. bind finds the button by id and either returns both
 * references or throws an exception naming the missing id.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentButton;

public final class ButtonSheetViewItemNoChevronBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found anywhere below the root by R.id.button_sheet_item_dent_button, and never null in a
   * constructed binding.
   */
  @NonNull
  public final DentButton buttonSheetItemDentButton;

  private ButtonSheetViewItemNoChevronBinding(@NonNull LinearLayout rootView,
      @NonNull DentButton buttonSheetItemDentButton) {
    this.rootView = rootView;
    this.buttonSheetItemDentButton = buttonSheetItemDentButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonSheetViewItemNoChevronBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonSheetViewItemNoChevronBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; addView below attaches the root when requested, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.button_sheet_view_item_no_chevron, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonSheetViewItemNoChevronBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the resource name can be reported.
    int id;
    missingId: {
      id = R.id.button_sheet_item_dent_button;
      DentButton buttonSheetItemDentButton = ViewBindings.findChildViewById(rootView, id);
      if (buttonSheetItemDentButton == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new ButtonSheetViewItemNoChevronBinding((LinearLayout) rootView,
          buttonSheetItemDentButton);
    }
    // There is only one lookup, so this message always names button_sheet_item_dent_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

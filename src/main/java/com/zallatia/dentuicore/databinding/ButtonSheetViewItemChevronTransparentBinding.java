/*
 * Wraps the button_sheet_view_item_chevron_transparent layout: a LinearLayout root containing an
 * included button_transparent_chevron_end subtree. bind finds that subtree's root by id and binds
 * it with ButtonTransparentChevronEndBinding.bind. The exposed field is therefore a nested
 * binding, not a view.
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

public final class ButtonSheetViewItemChevronTransparentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding whose getRoot is the child found under R.id.button_sheet_item_chevron_button;
   * its fields reach the icon, text and background inside that child.
   */
  @NonNull
  public final ButtonTransparentChevronEndBinding buttonSheetItemChevronButton;

  private ButtonSheetViewItemChevronTransparentBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonTransparentChevronEndBinding buttonSheetItemChevronButton) {
    this.rootView = rootView;
    this.buttonSheetItemChevronButton = buttonSheetItemChevronButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonSheetViewItemChevronTransparentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonSheetViewItemChevronTransparentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_sheet_view_item_chevron_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonSheetViewItemChevronTransparentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the resource name can be reported.
    int id;
    missingId: {
      id = R.id.button_sheet_item_chevron_button;
      // Typed as plain View here because its concrete type is checked by the cast inside the
      // nested bind.
      View buttonSheetItemChevronButton = ViewBindings.findChildViewById(rootView, id);
      if (buttonSheetItemChevronButton == null) {
        break missingId;
      }
      // The nested bind runs its own lookups; if one of its three children is absent, it throws an
      // exception naming that child's id, and that exception is not caught here.
      ButtonTransparentChevronEndBinding binding_buttonSheetItemChevronButton = ButtonTransparentChevronEndBinding.bind(buttonSheetItemChevronButton);

      return new ButtonSheetViewItemChevronTransparentBinding((LinearLayout) rootView,
          binding_buttonSheetItemChevronButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the button_red_chevron_end layout, whose root is a DentButtonWithEndIcon, to its
 * background view, chevron icon and text label. inflate creates the tree and delegates to bind.
 * bind resolves the three children by id in order, stops at the first absent one and throws an
 * exception that names it. The ids match those used by ButtonTransparentChevronEndBinding, so both
 * layouts expose the same three fields.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentButtonWithEndIcon;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ButtonRedChevronEndBinding implements ViewBinding {
  @NonNull
  private final DentButtonWithEndIcon rootView;

  @NonNull
  public final View buttonWithChevronBackground;

  @NonNull
  public final ImageView buttonWithChevronIcon;

  @NonNull
  public final DentTextView buttonWithChevronText;

  private ButtonRedChevronEndBinding(@NonNull DentButtonWithEndIcon rootView,
      @NonNull View buttonWithChevronBackground, @NonNull ImageView buttonWithChevronIcon,
      @NonNull DentTextView buttonWithChevronText) {
    this.rootView = rootView;
    this.buttonWithChevronBackground = buttonWithChevronBackground;
    this.buttonWithChevronIcon = buttonWithChevronIcon;
    this.buttonWithChevronText = buttonWithChevronText;
  }

  @Override
  @NonNull
  public DentButtonWithEndIcon getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRedChevronEndBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonRedChevronEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_red_chevron_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonRedChevronEndBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the resource name can be reported.
    int id;
    missingId: {
      id = R.id.button_with_chevron_background;
      View buttonWithChevronBackground = ViewBindings.findChildViewById(rootView, id);
      if (buttonWithChevronBackground == null) {
        break missingId;
      }

      id = R.id.button_with_chevron_icon;
      ImageView buttonWithChevronIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonWithChevronIcon == null) {
        break missingId;
      }

      id = R.id.button_with_chevron_text;
      DentTextView buttonWithChevronText = ViewBindings.findChildViewById(rootView, id);
      if (buttonWithChevronText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast fails if the layout root is not a
      // DentButtonWithEndIcon.
      return new ButtonRedChevronEndBinding((DentButtonWithEndIcon) rootView,
          buttonWithChevronBackground, buttonWithChevronIcon, buttonWithChevronText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the button_transparent_chevron_end layout, rooted in a DentButtonWithEndIcon, to its
 * background view, chevron icon and text label. It works on its own through inflate. It also
 * serves as the nested binder for ButtonSheetViewItemChevronTransparentBinding, which passes in a
 * child view that is already inflated. bind resolves the children in a fixed order and throws on
 * the first missing one, naming it.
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

public final class ButtonTransparentChevronEndBinding implements ViewBinding {
  @NonNull
  private final DentButtonWithEndIcon rootView;

  /**
   * Plain View type, so the background id may belong to any view class.
   */
  @NonNull
  public final View buttonWithChevronBackground;

  @NonNull
  public final ImageView buttonWithChevronIcon;

  @NonNull
  public final DentTextView buttonWithChevronText;

  private ButtonTransparentChevronEndBinding(@NonNull DentButtonWithEndIcon rootView,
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
  public static ButtonTransparentChevronEndBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and its layout_ attributes are not applied as layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonTransparentChevronEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_transparent_chevron_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonTransparentChevronEndBinding bind(@NonNull View rootView) {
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

      // The cast checks the root type; when this is called as a nested binder, a wrong included
      // view fails here.
      return new ButtonTransparentChevronEndBinding((DentButtonWithEndIcon) rootView,
          buttonWithChevronBackground, buttonWithChevronIcon, buttonWithChevronText);
    }
    // Example: if only the icon is missing, id was last set to button_with_chevron_icon, and that
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

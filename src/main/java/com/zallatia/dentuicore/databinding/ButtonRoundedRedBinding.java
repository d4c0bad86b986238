/*
 * Binds the button_rounded_red layout, rooted in a RoundedButton, to two LinearLayout containers,
 * an icon ImageView and a DentTextView. inflate builds the tree and calls bind. bind looks up the
 * four children in the order iconContainer, iconView, textView, viewContainer and throws on the
 * first one not found, so a layout missing several children reports only the earliest. The
 * returned object just holds these references and keeps no other state.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.zallatia.dentuicore.ui.views.RoundedButton;

public final class ButtonRoundedRedBinding implements ViewBinding {
  @NonNull
  private final RoundedButton rootView;

  /**
   * Lookups search the whole subtree below the root, so iconView may sit inside this container
   * rather than directly under the root.
   */
  @NonNull
  public final LinearLayout iconContainer;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final DentTextView textView;

  @NonNull
  public final LinearLayout viewContainer;

  private ButtonRoundedRedBinding(@NonNull RoundedButton rootView,
      @NonNull LinearLayout iconContainer, @NonNull ImageView iconView,
      @NonNull DentTextView textView, @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.iconContainer = iconContainer;
    this.iconView = iconView;
    this.textView = textView;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public RoundedButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRoundedRedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonRoundedRedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_rounded_red, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing child still throws after
    // addView has already put the root into parent.
    return bind(root);
  }

  @NonNull
  public static ButtonRoundedRedBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the resource name can be reported.
    int id;
    missingId: {
      id = R.id.iconContainer;
      LinearLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.textView;
      DentTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RoundedButton.
      return new ButtonRoundedRedBinding((RoundedButton) rootView, iconContainer, iconView, textView,
          viewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an icon and a text label inflated into a caller-supplied parent, which becomes the
 * binding's root. inflate attaches the layout to parent and then binds parent, so both children
 * must sit beneath it. bind fails with a NullPointerException naming interaction_icon or
 * interaction_text, whichever is checked first and is absent.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ViewPackageInteractionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView interactionIcon;

  @NonNull
  public final DentTextView interactionText;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private ViewPackageInteractionBinding(@NonNull View rootView, @NonNull ImageView interactionIcon,
      @NonNull DentTextView interactionText) {
    this.rootView = rootView;
    this.interactionIcon = interactionIcon;
    this.interactionText = interactionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent cannot be null, because the layout is attached directly to it and parent is then
    // bound as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_package_interaction, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPackageInteractionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The icon is checked before the text, so a layout missing both reports the icon id.
    missingId: {
      id = R.id.interaction_icon;
      ImageView interactionIcon = ViewBindings.findChildViewById(rootView, id);
      if (interactionIcon == null) {
        break missingId;
      }

      id = R.id.interaction_text;
      DentTextView interactionText = ViewBindings.findChildViewById(rootView, id);
      if (interactionText == null) {
        break missingId;
      }

      return new ViewPackageInteractionBinding(rootView, interactionIcon, interactionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

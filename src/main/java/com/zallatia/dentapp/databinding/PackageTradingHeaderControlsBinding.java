/*
 * Gives typed access to the package_trading_header_controls layout: a ConstraintLayout root with a
 * description text, a headline text and an icon image. inflate builds the tree and passes its root
 * to bind. bind looks up the three children in order and returns a holder only when every one is
 * present; otherwise it throws naming the first missing id.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PackageTradingHeaderControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DentTextView descriptionText;

  @NonNull
  public final DentTextView headlineView;

  @NonNull
  public final ImageView iconView;

  private PackageTradingHeaderControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull DentTextView descriptionText, @NonNull DentTextView headlineView,
      @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.headlineView = headlineView;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageTradingHeaderControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageTradingHeaderControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attachment is left to the explicit addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.package_trading_header_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageTradingHeaderControlsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run descriptionText, headlineView, iconView. If both the headline and the icon are
    // missing, the message names headlineView, because iconView is never searched.
    missingId: {
      id = R.id.descriptionText;
      DentTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.headlineView;
      DentTextView headlineView = ViewBindings.findChildViewById(rootView, id);
      if (headlineView == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout. A different root type fails with
      // ClassCastException after all lookups have succeeded.
      return new PackageTradingHeaderControlsBinding((ConstraintLayout) rootView, descriptionText,
          headlineView, iconView);
    }
    // Only a break reaches this line. The message carries the resource name for whatever id was
    // last assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the privacy_item_separator layout. No child is looked up by id, so the binding holds only
 * its ConstraintLayout root. The inflate overloads build the tree and pass the root to bind, which
 * only checks for null and casts.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentuicore.R;

public final class PrivacyItemSeparatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PrivacyItemSeparatorBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyItemSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyItemSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the layout root is returned; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.privacy_item_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyItemSeparatorBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check in bind. Casting null would succeed silently,
    // so without this check a null root would end up in the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new PrivacyItemSeparatorBinding((ConstraintLayout) rootView);
  }
}

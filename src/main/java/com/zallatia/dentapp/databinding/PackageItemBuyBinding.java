/*
 * Wraps a layout whose root has no bound children, so the binding holds only the cast root and
 * bind performs no child lookup.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagebrowser.PackageItemBuyView;

public final class PackageItemBuyBinding implements ViewBinding {
  @NonNull
  private final PackageItemBuyView rootView;

  private PackageItemBuyBinding(@NonNull PackageItemBuyView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PackageItemBuyView getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageItemBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageItemBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.package_item_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageItemBuyBinding bind(@NonNull View rootView) {
    // With no child lookup that could fail, this check is the only guard. It throws a
    // NullPointerException whose message is just "rootView" rather than a missing-ID message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the inflated root is some other view type.
    return new PackageItemBuyBinding((PackageItemBuyView) rootView);
  }
}

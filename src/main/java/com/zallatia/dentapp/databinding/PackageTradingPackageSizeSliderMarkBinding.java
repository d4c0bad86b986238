/*
 * Inflates or wraps a layout whose root is a PackageTradingPackageSizeSliderMark and keeps typed
 * references to its two child views, innerView and outerView. Both inflate overloads end in bind,
 * which does every lookup. A binding therefore exists only once both children have been found;
 * otherwise bind throws a NullPointerException naming the missing resource.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingPackageSizeSliderMark;

public final class PackageTradingPackageSizeSliderMarkBinding implements ViewBinding {
  @NonNull
  private final PackageTradingPackageSizeSliderMark rootView;

  @NonNull
  public final View innerView;

  @NonNull
  public final View outerView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private PackageTradingPackageSizeSliderMarkBinding(@NonNull
      PackageTradingPackageSizeSliderMark rootView, @NonNull View innerView,
      @NonNull View outerView) {
    this.rootView = rootView;
    this.innerView = innerView;
    this.outerView = outerView;
  }

  @Override
  @NonNull
  public PackageTradingPackageSizeSliderMark getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageTradingPackageSizeSliderMarkBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageTradingPackageSizeSliderMarkBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, but attaching is left
    // to the next step so that root stays the layout's own root rather than becoming the parent.
    View root = inflater.inflate(R.layout.package_trading_package_size_slider_mark, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageTradingPackageSizeSliderMarkBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break leaves it naming the first missing child.
    // innerView is checked before outerView, so when both are absent, innerView's id is the one
    // reported.
    missingId: {
      id = R.id.innerView;
      View innerView = ViewBindings.findChildViewById(rootView, id);
      if (innerView == null) {
        break missingId;
      }

      id = R.id.outerView;
      View outerView = ViewBindings.findChildViewById(rootView, id);
      if (outerView == null) {
        break missingId;
      }

      return new PackageTradingPackageSizeSliderMarkBinding((PackageTradingPackageSizeSliderMark) rootView, innerView, outerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

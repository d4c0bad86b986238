/*
 * Gives typed access to the package_trading_package_size_slider layout, whose root is a
 * PackageTradingPackageSizeSlider holding a SeekBar and a ConstraintLayout for tick marks. inflate
 * creates the tree and passes it to bind. bind resolves both children in order and returns a
 * holder only if both are found. A missing child produces a NullPointerException naming its
 * resource id.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingPackageSizeSlider;

public final class PackageTradingPackageSizeSliderBinding implements ViewBinding {
  @NonNull
  private final PackageTradingPackageSizeSlider rootView;

  /**
   * Both public fields are final and non-null, since the constructor is reached only after both
   * lookups succeed.
   */
  @NonNull
  public final SeekBar sizeSelectionBar;

  @NonNull
  public final ConstraintLayout sizeSelectionTickMarksView;

  private PackageTradingPackageSizeSliderBinding(@NonNull PackageTradingPackageSizeSlider rootView,
      @NonNull SeekBar sizeSelectionBar, @NonNull ConstraintLayout sizeSelectionTickMarksView) {
    this.rootView = rootView;
    this.sizeSelectionBar = sizeSelectionBar;
    this.sizeSelectionTickMarksView = sizeSelectionTickMarksView;
  }

  @Override
  @NonNull
  public PackageTradingPackageSizeSlider getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageTradingPackageSizeSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageTradingPackageSizeSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Creates the tree without attaching it, so the attach decision below stays with the caller.
    View root = inflater.inflate(R.layout.package_trading_package_size_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageTradingPackageSizeSliderBinding bind(@NonNull View rootView) {
    int id;
    // The SeekBar is searched first. If both children are missing, the message names
    // sizeSelectionBar and the tick-mark layout is never looked up.
    missingId: {
      id = R.id.sizeSelectionBar;
      SeekBar sizeSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (sizeSelectionBar == null) {
        break missingId;
      }

      id = R.id.sizeSelectionTickMarksView;
      ConstraintLayout sizeSelectionTickMarksView = ViewBindings.findChildViewById(rootView, id);
      if (sizeSelectionTickMarksView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a PackageTradingPackageSizeSlider, the type
      // getRoot exposes.
      return new PackageTradingPackageSizeSliderBinding((PackageTradingPackageSizeSlider) rootView,
          sizeSelectionBar, sizeSelectionTickMarksView);
    }
    // getResourceName converts the failing int id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

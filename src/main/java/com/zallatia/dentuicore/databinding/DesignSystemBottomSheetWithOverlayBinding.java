package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.viewbinding.DesignSystemBottomSheetBinding;
import com.zallatia.dentuicore.R;
import java.util.Objects;

/**
 * Binding for the merge layout design_system_bottom_sheet_with_overlay: the dim overlay and the
 * included sheet.
 */
public final class DesignSystemBottomSheetWithOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DesignSystemBottomSheetBinding designSystemBottomSheet;

  @NonNull
  public final View designSystemDimOverlay;

  private DesignSystemBottomSheetWithOverlayBinding(@NonNull View rootView,
      @NonNull DesignSystemBottomSheetBinding designSystemBottomSheet,
      @NonNull View designSystemDimOverlay) {
    this.rootView = rootView;
    this.designSystemBottomSheet = designSystemBottomSheet;
    this.designSystemDimOverlay = designSystemDimOverlay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DesignSystemBottomSheetWithOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.design_system_bottom_sheet_with_overlay, parent);
    return bind(parent);
  }

  @NonNull
  public static DesignSystemBottomSheetWithOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.design_system_bottom_sheet;
      View designSystemBottomSheetView = ViewBindings.findChildViewById(rootView, id);
      if (designSystemBottomSheetView == null) {
        break missingId;
      }
      DesignSystemBottomSheetBinding designSystemBottomSheet =
          DesignSystemBottomSheetBinding.bind(designSystemBottomSheetView);

      id = R.id.design_system_dim_overlay;
      View designSystemDimOverlay = ViewBindings.findChildViewById(rootView, id);
      if (designSystemDimOverlay == null) {
        break missingId;
      }

      return new DesignSystemBottomSheetWithOverlayBinding(rootView, designSystemBottomSheet,
      designSystemDimOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.style.Body1TextView;
import com.zallatia.dentuicore.ui.views.style.RedTextButtonNoChevron;
import java.util.Objects;

/**
 * Binding for the merge layout design_system_bottom_sheet_header: the sheet title and its close
 * button.
 */
public final class DesignSystemBottomSheetHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RedTextButtonNoChevron designSystemBottomSheetCloseButton;

  @NonNull
  public final Body1TextView designSystemBottomSheetTitleTextView;

  private DesignSystemBottomSheetHeaderBinding(@NonNull View rootView,
      @NonNull RedTextButtonNoChevron designSystemBottomSheetCloseButton,
      @NonNull Body1TextView designSystemBottomSheetTitleTextView) {
    this.rootView = rootView;
    this.designSystemBottomSheetCloseButton = designSystemBottomSheetCloseButton;
    this.designSystemBottomSheetTitleTextView = designSystemBottomSheetTitleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DesignSystemBottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.design_system_bottom_sheet_header, parent);
    return bind(parent);
  }

  @NonNull
  public static DesignSystemBottomSheetHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.design_system_bottom_sheet_close_button;
      RedTextButtonNoChevron designSystemBottomSheetCloseButton =
          ViewBindings.findChildViewById(rootView, id);
      if (designSystemBottomSheetCloseButton == null) {
        break missingId;
      }

      id = R.id.design_system_bottom_sheet_title_text_view;
      Body1TextView designSystemBottomSheetTitleTextView =
          ViewBindings.findChildViewById(rootView, id);
      if (designSystemBottomSheetTitleTextView == null) {
        break missingId;
      }

      return new DesignSystemBottomSheetHeaderBinding(rootView,
      designSystemBottomSheetCloseButton, designSystemBottomSheetTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the package trading filter selection row, whose root is a
 * PackageTradingFilterSelectionView, to five children: a bottom divider, a content
 * ConstraintLayout, primary and secondary text views, and an ImageButton used as the radio button.
 * Both inflate overloads end in bind. bind looks the children up by ID in a fixed order and throws
 * on the first one missing, naming its resource. Each field is final and assigned once in the
 * private constructor, so a constructed binding never holds a null child.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagetrading.PackageTradingFilterSelectionView;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

public final class ViewPackageTradingFilterSelectionBinding implements ViewBinding {
  @NonNull
  private final PackageTradingFilterSelectionView rootView;

  /**
   * Typed as plain View, so any view class carrying this ID in the layout satisfies the lookup.
   */
  @NonNull
  public final View packageTradingFilterSelectionBottomDivider;

  @NonNull
  public final ConstraintLayout packageTradingFilterSelectionContentLayout;

  @NonNull
  public final Body2TextView packageTradingFilterSelectionPrimaryTextView;

  /**
   * An ImageButton rather than a RadioButton, so it holds no checked state of its own.
   */
  @NonNull
  public final ImageButton packageTradingFilterSelectionRadioButton;

  @NonNull
  public final CaptionTextView packageTradingFilterSelectionSecondaryTextView;

  private ViewPackageTradingFilterSelectionBinding(
      @NonNull PackageTradingFilterSelectionView rootView,
      @NonNull View packageTradingFilterSelectionBottomDivider,
      @NonNull ConstraintLayout packageTradingFilterSelectionContentLayout,
      @NonNull Body2TextView packageTradingFilterSelectionPrimaryTextView,
      @NonNull ImageButton packageTradingFilterSelectionRadioButton,
      @NonNull CaptionTextView packageTradingFilterSelectionSecondaryTextView) {
    this.rootView = rootView;
    this.packageTradingFilterSelectionBottomDivider = packageTradingFilterSelectionBottomDivider;
    this.packageTradingFilterSelectionContentLayout = packageTradingFilterSelectionContentLayout;
    this.packageTradingFilterSelectionPrimaryTextView = packageTradingFilterSelectionPrimaryTextView;
    this.packageTradingFilterSelectionRadioButton = packageTradingFilterSelectionRadioButton;
    this.packageTradingFilterSelectionSecondaryTextView = packageTradingFilterSelectionSecondaryTextView;
  }

  @Override
  @NonNull
  public PackageTradingFilterSelectionView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageTradingFilterSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPackageTradingFilterSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; addView below does it instead, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_package_trading_filter_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPackageTradingFilterSelectionBinding bind(@NonNull View rootView) {
    // id holds the ID reported if a required child view is missing.
    int id;
    // The lookup order is divider, content layout, primary text, radio button, secondary text. If
    // the first three are found but the radio button is not, id still holds
    // package_trading_filter_selection_radio_button when the block is left, and the secondary text
    // lookup never runs.
    missingId: {
      id = R.id.package_trading_filter_selection_bottom_divider;
      View packageTradingFilterSelectionBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (packageTradingFilterSelectionBottomDivider == null) {
        break missingId;
      }

      id = R.id.package_trading_filter_selection_content_layout;
      // The result of findChildViewById is cast to the declared type at this assignment, so a view
      // with the right ID but another class throws ClassCastException instead of reaching the
      // missing-ID message.
      ConstraintLayout packageTradingFilterSelectionContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (packageTradingFilterSelectionContentLayout == null) {
        break missingId;
      }

      id = R.id.package_trading_filter_selection_primary_text_view;
      Body2TextView packageTradingFilterSelectionPrimaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (packageTradingFilterSelectionPrimaryTextView == null) {
        break missingId;
      }

      id = R.id.package_trading_filter_selection_radio_button;
      ImageButton packageTradingFilterSelectionRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (packageTradingFilterSelectionRadioButton == null) {
        break missingId;
      }

      id = R.id.package_trading_filter_selection_secondary_text_view;
      CaptionTextView packageTradingFilterSelectionSecondaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (packageTradingFilterSelectionSecondaryTextView == null) {
        break missingId;
      }

      return new ViewPackageTradingFilterSelectionBinding((PackageTradingFilterSelectionView) rootView,
          packageTradingFilterSelectionBottomDivider, packageTradingFilterSelectionContentLayout,
          packageTradingFilterSelectionPrimaryTextView, packageTradingFilterSelectionRadioButton,
          packageTradingFilterSelectionSecondaryTextView);
    }
    // Reached only through a break; getResourceName converts the numeric id into its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

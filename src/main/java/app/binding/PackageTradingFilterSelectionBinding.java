/*
 * Binds one filter selection entry whose root is a PackageTradingFilterSelectionView holding a
 * content layout, primary and secondary text views, an image button used as the radio control, and
 * a bottom divider. Only bind is offered: it takes an existing view, finds the five children by
 * ID, and throws on the first one missing. The root is cast to its custom type only after every
 * child is found.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagetrading.PackageTradingFilterSelectionView;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

public final class PackageTradingFilterSelectionBinding implements ViewBinding {
  @NonNull
  private final PackageTradingFilterSelectionView rootView;

  /**
   * Typed as a plain View, so a view of any class with this ID is accepted without a cast failure.
   */
  @NonNull
  public final View packageTradingFilterSelectionBottomDivider;

  @NonNull
  public final ConstraintLayout packageTradingFilterSelectionContentLayout;

  @NonNull
  public final Body2TextView packageTradingFilterSelectionPrimaryTextView;

  /**
   * An ImageButton, not a RadioButton, so it has no built-in checked state of its own.
   */
  @NonNull
  public final ImageButton packageTradingFilterSelectionRadioButton;

  @NonNull
  public final CaptionTextView packageTradingFilterSelectionSecondaryTextView;

  /**
   * Stores the root and the five children without checks. bind is the only caller and has already
   * rejected nulls.
   */
  private PackageTradingFilterSelectionBinding(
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

  /**
   * Lookup order is divider, content layout, primary text, radio button, secondary text. If
   * several are missing, the error names the first in that order; for example, it names the
   * divider ID when both the divider and the radio button are absent.
   */
  @NonNull
  public static PackageTradingFilterSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.package_trading_filter_selection_bottom_divider;
      // Any view class matches here because the target is View. Each of the other four lookups
      // fails with ClassCastException if the view found has a different class.
      View packageTradingFilterSelectionBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (packageTradingFilterSelectionBottomDivider == null) {
        break missingId;
      }

      id = R.id.package_trading_filter_selection_content_layout;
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

      // The cast to the custom root type is the last step, so a wrong root type is reported only
      // after all five children were found.
      return new PackageTradingFilterSelectionBinding((PackageTradingFilterSelectionView) rootView,
          packageTradingFilterSelectionBottomDivider, packageTradingFilterSelectionContentLayout,
          packageTradingFilterSelectionPrimaryTextView,
          packageTradingFilterSelectionRadioButton,
          packageTradingFilterSelectionSecondaryTextView);
    }
    // id holds the ID of the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

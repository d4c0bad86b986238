/*
 * Binds the v3 package sale screen, whose root is the custom PackageTradingSaleV3ActivityView
 * rather than a plain layout class. It exposes a back button built from a container, icon and
 * text, a continue button, a fragment container, a lower navigation container and Group, and a
 * source selection bottom sheet. inflate creates the tree and hands it to bind. bind checks eight
 * ids in a fixed order and builds the instance only when every view is present.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagetrading.PackageTradingSourceSelectionBottomSheet;
import com.zallatia.dentapp.ui.packagetrading.sale.v3.PackageTradingSaleV3ActivityView;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge;

public final class ActivityTradingPackageSaleV3Binding implements ViewBinding {
  /**
   * Typed as the custom activity view, so getRoot gives callers that class's own API without a
   * cast.
   */
  @NonNull
  private final PackageTradingSaleV3ActivityView rootView;

  @NonNull
  public final ConstraintLayout backButton;

  @NonNull
  public final ImageView backButtonIconView;

  @NonNull
  public final DentTextView backButtonText;

  @NonNull
  public final PrimaryButtonLarge continueButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ConstraintLayout lowerNavigationContainer;

  /**
   * A ConstraintLayout Group only controls properties such as the visibility of the views it
   * references. It is still looked up and required like any other view.
   */
  @NonNull
  public final Group lowerNavigationGroup;

  /**
   * A custom view found directly by id, not an included layout, so no nested binding is created
   * for it.
   */
  @NonNull
  public final PackageTradingSourceSelectionBottomSheet packageTradingSourceSelectionBottomSheet;

  /**
   * Private; bind is the only caller and passes views it has already confirmed are non-null.
   */
  private ActivityTradingPackageSaleV3Binding(@NonNull PackageTradingSaleV3ActivityView rootView,
      @NonNull ConstraintLayout backButton, @NonNull ImageView backButtonIconView,
      @NonNull DentTextView backButtonText, @NonNull PrimaryButtonLarge continueButton,
      @NonNull FrameLayout fragmentContainer,
      @NonNull ConstraintLayout lowerNavigationContainer, @NonNull Group lowerNavigationGroup,
      @NonNull PackageTradingSourceSelectionBottomSheet packageTradingSourceSelectionBottomSheet) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backButtonIconView = backButtonIconView;
    this.backButtonText = backButtonText;
    this.continueButton = continueButton;
    this.fragmentContainer = fragmentContainer;
    this.lowerNavigationContainer = lowerNavigationContainer;
    this.lowerNavigationGroup = lowerNavigationGroup;
    this.packageTradingSourceSelectionBottomSheet = packageTradingSourceSelectionBottomSheet;
  }

  @Override
  @NonNull
  public PackageTradingSaleV3ActivityView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTradingPackageSaleV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTradingPackageSaleV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root. The parent, when present, is used
    // only to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_trading_package_sale_v3, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTradingPackageSaleV3Binding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The eight lookups run top to bottom. If, for example, continueButton is absent, the break
    // leaves id set to R.id.continueButton, the remaining four lookups never run, and the
    // exception names continueButton.
    missingId: {
      id = R.id.backButton;
      ConstraintLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backButtonIconView;
      ImageView backButtonIconView = ViewBindings.findChildViewById(rootView, id);
      if (backButtonIconView == null) {
        break missingId;
      }

      id = R.id.backButtonText;
      DentTextView backButtonText = ViewBindings.findChildViewById(rootView, id);
      if (backButtonText == null) {
        break missingId;
      }

      id = R.id.continueButton;
      PrimaryButtonLarge continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.lowerNavigationContainer;
      ConstraintLayout lowerNavigationContainer = ViewBindings.findChildViewById(rootView, id);
      if (lowerNavigationContainer == null) {
        break missingId;
      }

      id = R.id.lowerNavigationGroup;
      Group lowerNavigationGroup = ViewBindings.findChildViewById(rootView, id);
      if (lowerNavigationGroup == null) {
        break missingId;
      }

      id = R.id.package_trading_source_selection_bottom_sheet;
      // findChildViewById is generic, so the assignment decides the expected type. A view under
      // this id that is not that type fails with ClassCastException.
      PackageTradingSourceSelectionBottomSheet packageTradingSourceSelectionBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (packageTradingSourceSelectionBottomSheet == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a PackageTradingSaleV3ActivityView; any
      // other root type throws ClassCastException.
      return new ActivityTradingPackageSaleV3Binding((PackageTradingSaleV3ActivityView) rootView,
          backButton, backButtonIconView, backButtonText, continueButton, fragmentContainer,
          lowerNavigationContainer, lowerNavigationGroup, packageTradingSourceSelectionBottomSheet);
    }
    // Converts the last id tried into its resource name so the exception names the layout child
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

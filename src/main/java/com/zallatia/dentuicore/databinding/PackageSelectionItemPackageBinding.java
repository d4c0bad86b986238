/*
 * Holds references to 24 child views of the package_selection_item_package layout, plus its root,
 * which is a PackageSelectionPackageItemView. Both inflate overloads build the view tree from that
 * layout and hand its root to bind. bind finds each child by id in a fixed order and passes them
 * all to the private constructor. bind can also be called on its own with a tree that was inflated
 * elsewhere. Every field is final and set once, and a missing child makes bind throw rather than
 * return a partly filled binding.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.zallatia.dentuicore.ui.views.PackageSelectionPackageItemView;

public final class PackageSelectionItemPackageBinding implements ViewBinding {
  /**
   * Private because callers reach it through getRoot. It is typed as the custom item view, so bind
   * casts the incoming root to that class, and that cast throws ClassCastException if the layout's
   * top element is of any other class.
   */
  @NonNull
  private final PackageSelectionPackageItemView rootView;

  @NonNull
  public final DentButton buttonBuy;

  @NonNull
  public final CardView cardViewPackage;

  @NonNull
  public final CardView cardViewPackageType;

  @NonNull
  public final ConstraintLayout constraintLayoutPackageType;

  /**
   * Typed as plain View, so bind accepts whatever widget carries this id; a caller that needs a
   * more specific type must cast it.
   */
  @NonNull
  public final View countriesInfoButton;

  /**
   * The four spacer fields are required like every other field. bind throws if any of them is
   * absent, even though a Space draws nothing.
   */
  @NonNull
  public final Space countriesInfoButtonBottomSpacer;

  @NonNull
  public final Space countriesInfoButtonLeftSpacer;

  @NonNull
  public final Space countriesInfoButtonRightSpacer;

  @NonNull
  public final Space countriesInfoButtonTopSpacer;

  @NonNull
  public final ImageView imageViewCountryChevron;

  @NonNull
  public final ImageView imageViewDataPlanType;

  @NonNull
  public final ImageView imageViewVolumeTypeUnlimited;

  @NonNull
  public final LinearLayout overlaySoldOut;

  @NonNull
  public final ConstraintLayout packageContainer;

  @NonNull
  public final ProgressBar progressBarPurchase;

  @NonNull
  public final DentTextView secondaryPriceTextView;

  @NonNull
  public final DentTextView textViewCarrier;

  @NonNull
  public final DentTextView textViewCountry;

  @NonNull
  public final LinearLayout textViewCountryContainer;

  @NonNull
  public final DentTextView textViewDuration;

  @NonNull
  public final DentTextView textViewPackageType;

  @NonNull
  public final DentTextView textViewTrafficAmount;

  @NonNull
  public final DentTextView textViewVolumeHeadline;

  @NonNull
  public final DentTextView textViewVolumeUnit;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor only stores the references and checks nothing itself.
   */
  private PackageSelectionItemPackageBinding(@NonNull PackageSelectionPackageItemView rootView,
      @NonNull DentButton buttonBuy, @NonNull CardView cardViewPackage,
      @NonNull CardView cardViewPackageType, @NonNull ConstraintLayout constraintLayoutPackageType,
      @NonNull View countriesInfoButton, @NonNull Space countriesInfoButtonBottomSpacer,
      @NonNull Space countriesInfoButtonLeftSpacer, @NonNull Space countriesInfoButtonRightSpacer,
      @NonNull Space countriesInfoButtonTopSpacer, @NonNull ImageView imageViewCountryChevron,
      @NonNull ImageView imageViewDataPlanType, @NonNull ImageView imageViewVolumeTypeUnlimited,
      @NonNull LinearLayout overlaySoldOut, @NonNull ConstraintLayout packageContainer,
      @NonNull ProgressBar progressBarPurchase, @NonNull DentTextView secondaryPriceTextView,
      @NonNull DentTextView textViewCarrier, @NonNull DentTextView textViewCountry,
      @NonNull LinearLayout textViewCountryContainer, @NonNull DentTextView textViewDuration,
      @NonNull DentTextView textViewPackageType, @NonNull DentTextView textViewTrafficAmount,
      @NonNull DentTextView textViewVolumeHeadline, @NonNull DentTextView textViewVolumeUnit) {
    this.rootView = rootView;
    this.buttonBuy = buttonBuy;
    this.cardViewPackage = cardViewPackage;
    this.cardViewPackageType = cardViewPackageType;
    this.constraintLayoutPackageType = constraintLayoutPackageType;
    this.countriesInfoButton = countriesInfoButton;
    this.countriesInfoButtonBottomSpacer = countriesInfoButtonBottomSpacer;
    this.countriesInfoButtonLeftSpacer = countriesInfoButtonLeftSpacer;
    this.countriesInfoButtonRightSpacer = countriesInfoButtonRightSpacer;
    this.countriesInfoButtonTopSpacer = countriesInfoButtonTopSpacer;
    this.imageViewCountryChevron = imageViewCountryChevron;
    this.imageViewDataPlanType = imageViewDataPlanType;
    this.imageViewVolumeTypeUnlimited = imageViewVolumeTypeUnlimited;
    this.overlaySoldOut = overlaySoldOut;
    this.packageContainer = packageContainer;
    this.progressBarPurchase = progressBarPurchase;
    this.secondaryPriceTextView = secondaryPriceTextView;
    this.textViewCarrier = textViewCarrier;
    this.textViewCountry = textViewCountry;
    this.textViewCountryContainer = textViewCountryContainer;
    this.textViewDuration = textViewDuration;
    this.textViewPackageType = textViewPackageType;
    this.textViewTrafficAmount = textViewTrafficAmount;
    this.textViewVolumeHeadline = textViewVolumeHeadline;
    this.textViewVolumeUnit = textViewVolumeUnit;
  }

  /**
   * Overrides ViewBinding.getRoot with a narrower return type, so callers get the item view
   * without casting.
   */
  @Override
  @NonNull
  public PackageSelectionPackageItemView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout params,
   * and the root is not attached anywhere. The caller must add getRoot() to a container itself.
   */
  @NonNull
  public static PackageSelectionItemPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageSelectionItemPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching. With true, LayoutInflater.inflate would
    // return the parent instead of the inflated root, and bind needs the root. Passing parent
    // still lets the root's layout attributes be resolved against that parent.
    View root = inflater.inflate(R.layout.package_selection_item_package, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is attached, so if a child view is missing, the exception is thrown
    // while the root is already inside parent.
    return bind(root);
  }

  /**
   * Works on any inflated tree of this layout, whether it came from inflate or from a caller. Each
   * lookup is checked before the next one runs, and the first null ends the search. On success,
   * all 24 references go to the constructor.
   */
  @NonNull
  public static PackageSelectionItemPackageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The labeled block gives every check one shared failure path: break jumps past the block
    // while id still holds the value assigned just before the failed lookup.
    missingId: {
      // Setting id before each lookup is what lets the failure path report the right view. The
      // order of these steps decides which id is reported when several are missing. For example,
      // if buttonBuy is found but cardViewPackage is not, the block is left with id equal to
      // R.id.cardViewPackage, and no later lookup runs.
      id = R.id.buttonBuy;
      // findChildViewById returns null when no view under rootView has the id. Its result is
      // assigned to the declared type without a check, so a view with the right id but a different
      // class throws ClassCastException rather than the missing-view error.
      DentButton buttonBuy = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuy == null) {
        break missingId;
      }

      id = R.id.cardViewPackage;
      CardView cardViewPackage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewPackage == null) {
        break missingId;
      }

      id = R.id.cardViewPackageType;
      CardView cardViewPackageType = ViewBindings.findChildViewById(rootView, id);
      if (cardViewPackageType == null) {
        break missingId;
      }

      id = R.id.constraintLayoutPackageType;
      ConstraintLayout constraintLayoutPackageType = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutPackageType == null) {
        break missingId;
      }

      id = R.id.countriesInfoButton;
      // Because the local is typed View, any widget with this id passes this step.
      View countriesInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (countriesInfoButton == null) {
        break missingId;
      }

      id = R.id.countriesInfoButtonBottomSpacer;
      Space countriesInfoButtonBottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (countriesInfoButtonBottomSpacer == null) {
        break missingId;
      }

      id = R.id.countriesInfoButtonLeftSpacer;
      Space countriesInfoButtonLeftSpacer = ViewBindings.findChildViewById(rootView, id);
      if (countriesInfoButtonLeftSpacer == null) {
        break missingId;
      }

      id = R.id.countriesInfoButtonRightSpacer;
      Space countriesInfoButtonRightSpacer = ViewBindings.findChildViewById(rootView, id);
      if (countriesInfoButtonRightSpacer == null) {
        break missingId;
      }

      id = R.id.countriesInfoButtonTopSpacer;
      Space countriesInfoButtonTopSpacer = ViewBindings.findChildViewById(rootView, id);
      if (countriesInfoButtonTopSpacer == null) {
        break missingId;
      }

      id = R.id.imageViewCountryChevron;
      ImageView imageViewCountryChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCountryChevron == null) {
        break missingId;
      }

      id = R.id.imageViewDataPlanType;
      ImageView imageViewDataPlanType = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDataPlanType == null) {
        break missingId;
      }

      id = R.id.imageViewVolumeTypeUnlimited;
      ImageView imageViewVolumeTypeUnlimited = ViewBindings.findChildViewById(rootView, id);
      if (imageViewVolumeTypeUnlimited == null) {
        break missingId;
      }

      id = R.id.overlaySoldOut;
      LinearLayout overlaySoldOut = ViewBindings.findChildViewById(rootView, id);
      if (overlaySoldOut == null) {
        break missingId;
      }

      id = R.id.packageContainer;
      ConstraintLayout packageContainer = ViewBindings.findChildViewById(rootView, id);
      if (packageContainer == null) {
        break missingId;
      }

      id = R.id.progressBarPurchase;
      ProgressBar progressBarPurchase = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPurchase == null) {
        break missingId;
      }

      id = R.id.secondaryPriceTextView;
      DentTextView secondaryPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryPriceTextView == null) {
        break missingId;
      }

      id = R.id.textViewCarrier;
      DentTextView textViewCarrier = ViewBindings.findChildViewById(rootView, id);
      if (textViewCarrier == null) {
        break missingId;
      }

      id = R.id.textViewCountry;
      DentTextView textViewCountry = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountry == null) {
        break missingId;
      }

      id = R.id.textViewCountryContainer;
      LinearLayout textViewCountryContainer = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountryContainer == null) {
        break missingId;
      }

      id = R.id.textViewDuration;
      DentTextView textViewDuration = ViewBindings.findChildViewById(rootView, id);
      if (textViewDuration == null) {
        break missingId;
      }

      id = R.id.textViewPackageType;
      DentTextView textViewPackageType = ViewBindings.findChildViewById(rootView, id);
      if (textViewPackageType == null) {
        break missingId;
      }

      id = R.id.textViewTrafficAmount;
      DentTextView textViewTrafficAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrafficAmount == null) {
        break missingId;
      }

      id = R.id.textViewVolumeHeadline;
      DentTextView textViewVolumeHeadline = ViewBindings.findChildViewById(rootView, id);
      if (textViewVolumeHeadline == null) {
        break missingId;
      }

      id = R.id.textViewVolumeUnit;
      DentTextView textViewVolumeUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewVolumeUnit == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned a view. The cast throws ClassCastException if
      // the root is not a PackageSelectionPackageItemView.
      return new PackageSelectionItemPackageBinding((PackageSelectionPackageItemView) rootView,
          buttonBuy, cardViewPackage, cardViewPackageType, constraintLayoutPackageType,
          countriesInfoButton, countriesInfoButtonBottomSpacer, countriesInfoButtonLeftSpacer,
          countriesInfoButtonRightSpacer, countriesInfoButtonTopSpacer, imageViewCountryChevron,
          imageViewDataPlanType, imageViewVolumeTypeUnlimited, overlaySoldOut, packageContainer,
          progressBarPurchase, secondaryPriceTextView, textViewCarrier, textViewCountry,
          textViewCountryContainer, textViewDuration, textViewPackageType, textViewTrafficAmount,
          textViewVolumeHeadline, textViewVolumeUnit);
    }
    // getResourceName gives the full package:type/entry name of the id left by the break, so the
    // message points to the layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never get a binding with an empty field. The
    // message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the twelve views of the package content layout, so callers look each
 * one up only once. inflate adds the layout into a given parent and then binds that parent, so the
 * parent itself becomes the root. bind can also be called on any view that already contains these
 * children. bind checks each required child in a fixed order and throws on the first one absent,
 * so a constructed instance has every field set.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentAutoSizeTextView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

/**
 * All fields are final and are assigned only in the private constructor, which only bind calls, so
 * the bound views stay the same for the life of the instance.
 */
public final class DashboardItemPackageContentBinding implements ViewBinding {
  /**
   * Kept as a plain View because inflate passes the caller's parent rather than a view created
   * from this layout, and getRoot returns that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final DentButton buttonPurchase;

  @NonNull
  public final CardView cardViewCountry;

  @NonNull
  public final CardView cardViewImage;

  @NonNull
  public final Guideline guidelineAmount;

  @NonNull
  public final ImageView imageViewCarrier;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ConstraintLayout overlaySoldOut;

  @NonNull
  public final DentTextView textViewCountry;

  @NonNull
  public final DentTextView textViewSecondaryPrice;

  @NonNull
  public final DentAutoSizeTextView textViewTrafficAmount;

  @NonNull
  public final DentTextView textViewTrafficUnit;

  @NonNull
  public final DentTextView textViewVolumeSubline;

  private DashboardItemPackageContentBinding(@NonNull View rootView,
      @NonNull DentButton buttonPurchase, @NonNull CardView cardViewCountry,
      @NonNull CardView cardViewImage, @NonNull Guideline guidelineAmount,
      @NonNull ImageView imageViewCarrier, @NonNull ProgressBar loadingIndicator,
      @NonNull ConstraintLayout overlaySoldOut, @NonNull DentTextView textViewCountry,
      @NonNull DentTextView textViewSecondaryPrice,
      @NonNull DentAutoSizeTextView textViewTrafficAmount, @NonNull DentTextView textViewTrafficUnit,
      @NonNull DentTextView textViewVolumeSubline) {
    this.rootView = rootView;
    this.buttonPurchase = buttonPurchase;
    this.cardViewCountry = cardViewCountry;
    this.cardViewImage = cardViewImage;
    this.guidelineAmount = guidelineAmount;
    this.imageViewCarrier = imageViewCarrier;
    this.loadingIndicator = loadingIndicator;
    this.overlaySoldOut = overlaySoldOut;
    this.textViewCountry = textViewCountry;
    this.textViewSecondaryPrice = textViewSecondaryPrice;
    this.textViewTrafficAmount = textViewTrafficAmount;
    this.textViewTrafficUnit = textViewTrafficUnit;
    this.textViewVolumeSubline = textViewVolumeSubline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemPackageContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs even though the parameter is annotated, because the annotation is not
    // enforced at run time; a null parent would leave nothing to inflate into and nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated content to parent, and its return value is
    // ignored. The children are then found by searching parent.
    inflater.inflate(R.layout.dashboard_item_package_content, parent);
    return bind(parent);
  }

  @NonNull
  public static DashboardItemPackageContentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    missingId: {
      // Each step sets id before its lookup, so the order of these steps decides which missing
      // view is reported. For example, if cardViewImage and textViewCountry are both missing, id
      // is R.id.cardViewImage at the break and only that one is named.
      id = R.id.buttonPurchase;
      // The lookup's return type is inferred from the variable. A child with this id but a
      // different view type fails here with a ClassCastException instead of returning null.
      DentButton buttonPurchase = ViewBindings.findChildViewById(rootView, id);
      if (buttonPurchase == null) {
        break missingId;
      }

      id = R.id.cardViewCountry;
      CardView cardViewCountry = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCountry == null) {
        break missingId;
      }

      id = R.id.cardViewImage;
      CardView cardViewImage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImage == null) {
        break missingId;
      }

      // The resource id is guideline_amount while the field is guidelineAmount; the error message
      // uses the resource name.
      id = R.id.guideline_amount;
      Guideline guidelineAmount = ViewBindings.findChildViewById(rootView, id);
      if (guidelineAmount == null) {
        break missingId;
      }

      id = R.id.imageViewCarrier;
      ImageView imageViewCarrier = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCarrier == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.overlaySoldOut;
      ConstraintLayout overlaySoldOut = ViewBindings.findChildViewById(rootView, id);
      if (overlaySoldOut == null) {
        break missingId;
      }

      id = R.id.textViewCountry;
      DentTextView textViewCountry = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountry == null) {
        break missingId;
      }

      id = R.id.textViewSecondaryPrice;
      DentTextView textViewSecondaryPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewSecondaryPrice == null) {
        break missingId;
      }

      id = R.id.textViewTrafficAmount;
      DentAutoSizeTextView textViewTrafficAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrafficAmount == null) {
        break missingId;
      }

      id = R.id.textViewTrafficUnit;
      DentTextView textViewTrafficUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrafficUnit == null) {
        break missingId;
      }

      id = R.id.textViewVolumeSubline;
      DentTextView textViewVolumeSubline = ViewBindings.findChildViewById(rootView, id);
      if (textViewVolumeSubline == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new DashboardItemPackageContentBinding(rootView, buttonPurchase, cardViewCountry,
          cardViewImage, guidelineAmount, imageViewCarrier, loadingIndicator, overlaySoldOut,
          textViewCountry, textViewSecondaryPrice, textViewTrafficAmount, textViewTrafficUnit,
          textViewVolumeSubline);
    }
    // Turns the numeric id back into its resource name so the message shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so the failure surfaces at bind time, before any field could be
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the owned-package item layout to a holder exposing eight child views of mixed types: a
 * button, an image, a progress bar and several text views. bind resolves the eight IDs one after
 * another, and any single miss aborts construction with a NullPointerException naming that ID, so
 * no instance has a null field. inflate creates the view tree under the given parent's layout
 * rules, optionally attaches it, then hands it to bind.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagebrowser.PackageItemOwnedView;
import com.zallatia.dentuicore.ui.views.DentAutoSizeTextView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PackageItemOwnedBinding implements ViewBinding {
  @NonNull
  private final PackageItemOwnedView rootView;

  @NonNull
  public final DentButton buttonChange;

  @NonNull
  public final ImageView imageViewCarrier;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final DentTextView packageItemPackageCountTextView;

  @NonNull
  public final DentTextView packageItemPackagePrice;

  /**
   * The auto-size text class here must match the view the layout declares under this ID. Otherwise
   * the assignment from the generic lookup in bind fails with ClassCastException instead of the
   * missing-ID error.
   */
  @NonNull
  public final DentAutoSizeTextView textViewTrafficAmount;

  @NonNull
  public final DentTextView textViewTrafficUnit;

  @NonNull
  public final DentTextView textViewVolumeSubline;

  /**
   * The constructor is private and receives views already checked as non-null, so construction
   * happens only through bind.
   */
  private PackageItemOwnedBinding(@NonNull PackageItemOwnedView rootView,
      @NonNull DentButton buttonChange, @NonNull ImageView imageViewCarrier,
      @NonNull ProgressBar loadingIndicator,
      @NonNull DentTextView packageItemPackageCountTextView,
      @NonNull DentTextView packageItemPackagePrice,
      @NonNull DentAutoSizeTextView textViewTrafficAmount,
      @NonNull DentTextView textViewTrafficUnit, @NonNull DentTextView textViewVolumeSubline) {
    this.rootView = rootView;
    this.buttonChange = buttonChange;
    this.imageViewCarrier = imageViewCarrier;
    this.loadingIndicator = loadingIndicator;
    this.packageItemPackageCountTextView = packageItemPackageCountTextView;
    this.packageItemPackagePrice = packageItemPackagePrice;
    this.textViewTrafficAmount = textViewTrafficAmount;
    this.textViewTrafficUnit = textViewTrafficUnit;
    this.textViewVolumeSubline = textViewVolumeSubline;
  }

  @Override
  @NonNull
  public PackageItemOwnedView getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageItemOwnedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageItemOwnedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is then called on it
    // directly.
    View root = inflater.inflate(R.layout.package_item_owned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageItemOwnedBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that could not be found.
    int id;
    // The labeled block gives every failed lookup one shared error exit. Because the block returns
    // on success, reaching the code after it always means some break happened.
    missingId: {
      id = R.id.buttonChange;
      DentButton buttonChange = ViewBindings.findChildViewById(rootView, id);
      if (buttonChange == null) {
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

      // Lookups run in field order, so the reported ID is the first absent one. For example, with
      // the button, image and indicator present but this count text missing, id is the count-text
      // ID at the break and the five later lookups are skipped.
      id = R.id.package_item_package_count_text_view;
      DentTextView packageItemPackageCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (packageItemPackageCountTextView == null) {
        break missingId;
      }

      id = R.id.package_item_package_price;
      DentTextView packageItemPackagePrice = ViewBindings.findChildViewById(rootView, id);
      if (packageItemPackagePrice == null) {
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

      return new PackageItemOwnedBinding((PackageItemOwnedView) rootView, buttonChange, imageViewCarrier,
          loadingIndicator, packageItemPackageCountTextView, packageItemPackagePrice,
          textViewTrafficAmount, textViewTrafficUnit, textViewVolumeSubline);
    }
    // For example, a missing loading indicator yields "Missing required view with ID: " followed
    // by that ID's full resource name, ending in "id/loadingIndicator".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

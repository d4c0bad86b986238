/*
 * Binds the data-plan info header layout to typed references for six required children. These are
 * the country image, its CardView container, a placeholder image, and three DentTextView labels
 * for country, data plan and description. bind fetches each in a fixed order and casts it to its
 * declared type. It constructs the binding only after all six are non-null, so its public fields
 * are never null. inflate creates the view tree and routes its root through bind.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.esim.EsimDataPlanInfoHeaderView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class EsimPackageSelectionDataPlanInfoHeaderBinding implements ViewBinding {
  /**
   * Typed as the custom header view so getRoot hands it back without a cast by the caller.
   */
  @NonNull
  private final EsimDataPlanInfoHeaderView rootView;

  @NonNull
  public final ImageView esimPackageSelectionDataPlanInfoHeaderCountryImage;

  @NonNull
  public final CardView esimPackageSelectionDataPlanInfoHeaderCountryImageContainer;

  @NonNull
  public final ImageView esimPackageSelectionDataPlanInfoHeaderCountryPlaceholderImage;

  @NonNull
  public final DentTextView esimPackageSelectionDataPlanInfoHeaderCountryText;

  @NonNull
  public final DentTextView esimPackageSelectionDataPlanInfoHeaderDataPlanText;

  @NonNull
  public final DentTextView esimPackageSelectionDataPlanInfoHeaderDescriptionText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private EsimPackageSelectionDataPlanInfoHeaderBinding(@NonNull EsimDataPlanInfoHeaderView rootView,
      @NonNull ImageView esimPackageSelectionDataPlanInfoHeaderCountryImage,
      @NonNull CardView esimPackageSelectionDataPlanInfoHeaderCountryImageContainer,
      @NonNull ImageView esimPackageSelectionDataPlanInfoHeaderCountryPlaceholderImage,
      @NonNull DentTextView esimPackageSelectionDataPlanInfoHeaderCountryText,
      @NonNull DentTextView esimPackageSelectionDataPlanInfoHeaderDataPlanText,
      @NonNull DentTextView esimPackageSelectionDataPlanInfoHeaderDescriptionText) {
    this.rootView = rootView;
    this.esimPackageSelectionDataPlanInfoHeaderCountryImage = esimPackageSelectionDataPlanInfoHeaderCountryImage;
    this.esimPackageSelectionDataPlanInfoHeaderCountryImageContainer = esimPackageSelectionDataPlanInfoHeaderCountryImageContainer;
    this.esimPackageSelectionDataPlanInfoHeaderCountryPlaceholderImage = esimPackageSelectionDataPlanInfoHeaderCountryPlaceholderImage;
    this.esimPackageSelectionDataPlanInfoHeaderCountryText = esimPackageSelectionDataPlanInfoHeaderCountryText;
    this.esimPackageSelectionDataPlanInfoHeaderDataPlanText = esimPackageSelectionDataPlanInfoHeaderDataPlanText;
    this.esimPackageSelectionDataPlanInfoHeaderDescriptionText = esimPackageSelectionDataPlanInfoHeaderDescriptionText;
  }

  @Override
  @NonNull
  public EsimDataPlanInfoHeaderView getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent; the root's own layout attributes then have no parent to produce
   * layout parameters until it is added somewhere.
   */
  @NonNull
  public static EsimPackageSelectionDataPlanInfoHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsimPackageSelectionDataPlanInfoHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's root, the view bind must receive;
    // with true the inflater would return parent instead.
    View root = inflater.inflate(R.layout.esim_package_selection_data_plan_info_header, parent, false);
    // Attaching is done by hand here, and a true flag with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsimPackageSelectionDataPlanInfoHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    // Lookups run in field order and stop at the first null, so the message names exactly one
    // view. For example, with the placeholder image absent, the image and its container pass and
    // the message names the placeholder's id, whatever the three text views look like.
    missingId: {
      // The cast happens before the null check, so a view of another type under this id throws
      // ClassCastException rather than a missing-view error.
      ImageView esimPackageSelectionDataPlanInfoHeaderCountryImage = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.esim_package_selection_data_plan_info_header_country_image);
      if (esimPackageSelectionDataPlanInfoHeaderCountryImage == null) {
        break missingId;
      }

      CardView esimPackageSelectionDataPlanInfoHeaderCountryImageContainer = (CardView) ViewBindings.findChildViewById(rootView, id = R.id.esim_package_selection_data_plan_info_header_country_image_container);
      if (esimPackageSelectionDataPlanInfoHeaderCountryImageContainer == null) {
        break missingId;
      }

      ImageView esimPackageSelectionDataPlanInfoHeaderCountryPlaceholderImage = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.esim_package_selection_data_plan_info_header_country_placeholder_image);
      if (esimPackageSelectionDataPlanInfoHeaderCountryPlaceholderImage == null) {
        break missingId;
      }

      DentTextView esimPackageSelectionDataPlanInfoHeaderCountryText = (DentTextView) ViewBindings.findChildViewById(rootView, id = R.id.esim_package_selection_data_plan_info_header_country_text);
      if (esimPackageSelectionDataPlanInfoHeaderCountryText == null) {
        break missingId;
      }

      DentTextView esimPackageSelectionDataPlanInfoHeaderDataPlanText = (DentTextView) ViewBindings.findChildViewById(rootView, id = R.id.esim_package_selection_data_plan_info_header_data_plan_text);
      if (esimPackageSelectionDataPlanInfoHeaderDataPlanText == null) {
        break missingId;
      }

      DentTextView esimPackageSelectionDataPlanInfoHeaderDescriptionText = (DentTextView) ViewBindings.findChildViewById(rootView, id = R.id.esim_package_selection_data_plan_info_header_description_text);
      if (esimPackageSelectionDataPlanInfoHeaderDescriptionText == null) {
        break missingId;
      }

      // Casting rootView requires the layout root to be an EsimDataPlanInfoHeaderView; bind on any
      // other view type throws ClassCastException even when all six children exist.
      return new EsimPackageSelectionDataPlanInfoHeaderBinding((EsimDataPlanInfoHeaderView) rootView,
          esimPackageSelectionDataPlanInfoHeaderCountryImage,
          esimPackageSelectionDataPlanInfoHeaderCountryImageContainer,
          esimPackageSelectionDataPlanInfoHeaderCountryPlaceholderImage,
          esimPackageSelectionDataPlanInfoHeaderCountryText,
          esimPackageSelectionDataPlanInfoHeaderDataPlanText,
          esimPackageSelectionDataPlanInfoHeaderDescriptionText);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

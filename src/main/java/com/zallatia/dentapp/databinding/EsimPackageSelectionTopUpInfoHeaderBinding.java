/*
 * Binds the top-up info header layout to typed references for seven required children. These are
 * the country image, its CardView container, a placeholder image, a link image, and three
 * DentTextView labels for country, data plan and remaining volume. bind resolves them one by one
 * in a fixed order and builds the binding only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first absent view. Both inflate overloads end in bind, so any
 * way of obtaining the binding passes the same checks.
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
import com.zallatia.dentapp.ui.esim.EsimTopUpInfoHeaderView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class EsimPackageSelectionTopUpInfoHeaderBinding implements ViewBinding {
  /**
   * Kept as the custom top-up header type so getRoot returns it directly, with no cast at the call
   * site.
   */
  @NonNull
  private final EsimTopUpInfoHeaderView rootView;

  @NonNull
  public final ImageView esimPackageSelectionTopUpInfoHeaderCountryImage;

  @NonNull
  public final CardView esimPackageSelectionTopUpInfoHeaderCountryImageContainer;

  @NonNull
  public final ImageView esimPackageSelectionTopUpInfoHeaderCountryPlaceholderImage;

  @NonNull
  public final DentTextView esimPackageSelectionTopUpInfoHeaderCountryText;

  @NonNull
  public final DentTextView esimPackageSelectionTopUpInfoHeaderDataPlanText;

  @NonNull
  public final ImageView esimPackageSelectionTopUpInfoHeaderLinkImage;

  @NonNull
  public final DentTextView esimPackageSelectionTopUpInfoHeaderRemainingVolumeText;

  /**
   * Private, so every instance is built by bind after all seven lookups have returned non-null
   * views.
   */
  private EsimPackageSelectionTopUpInfoHeaderBinding(@NonNull EsimTopUpInfoHeaderView rootView,
      @NonNull ImageView esimPackageSelectionTopUpInfoHeaderCountryImage,
      @NonNull CardView esimPackageSelectionTopUpInfoHeaderCountryImageContainer,
      @NonNull ImageView esimPackageSelectionTopUpInfoHeaderCountryPlaceholderImage,
      @NonNull DentTextView esimPackageSelectionTopUpInfoHeaderCountryText,
      @NonNull DentTextView esimPackageSelectionTopUpInfoHeaderDataPlanText,
      @NonNull ImageView esimPackageSelectionTopUpInfoHeaderLinkImage,
      @NonNull DentTextView esimPackageSelectionTopUpInfoHeaderRemainingVolumeText) {
    this.rootView = rootView;
    this.esimPackageSelectionTopUpInfoHeaderCountryImage = esimPackageSelectionTopUpInfoHeaderCountryImage;
    this.esimPackageSelectionTopUpInfoHeaderCountryImageContainer = esimPackageSelectionTopUpInfoHeaderCountryImageContainer;
    this.esimPackageSelectionTopUpInfoHeaderCountryPlaceholderImage = esimPackageSelectionTopUpInfoHeaderCountryPlaceholderImage;
    this.esimPackageSelectionTopUpInfoHeaderCountryText = esimPackageSelectionTopUpInfoHeaderCountryText;
    this.esimPackageSelectionTopUpInfoHeaderDataPlanText = esimPackageSelectionTopUpInfoHeaderDataPlanText;
    this.esimPackageSelectionTopUpInfoHeaderLinkImage = esimPackageSelectionTopUpInfoHeaderLinkImage;
    this.esimPackageSelectionTopUpInfoHeaderRemainingVolumeText = esimPackageSelectionTopUpInfoHeaderRemainingVolumeText;
  }

  @Override
  @NonNull
  public EsimTopUpInfoHeaderView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, leaving the caller to add the returned root
   * wherever it belongs.
   */
  @NonNull
  public static EsimPackageSelectionTopUpInfoHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsimPackageSelectionTopUpInfoHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's root, not the parent, which is the
    // view bind must be given.
    View root = inflater.inflate(R.layout.esim_package_selection_top_up_info_header, parent, false);
    // Attachment is manual, so a true flag with a null parent throws from addView before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsimPackageSelectionTopUpInfoHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    // id always holds the last id tried, so a break reports the first missing child and skips the
    // rest. Example: if only the link image is absent, the five lookups before it succeed, the
    // remaining-volume text is never looked up, and the message names the link image.
    missingId: {
      // The cast precedes the null check: a view of another type under this id throws
      // ClassCastException instead of the missing-view error.
      ImageView esimPackageSelectionTopUpInfoHeaderCountryImage = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.esim_package_selection_top_up_info_header_country_image);
      if (esimPackageSelectionTopUpInfoHeaderCountryImage == null) {
        break missingId;
      }

      CardView esimPackageSelectionTopUpInfoHeaderCountryImageContainer = (CardView) ViewBindings.findChildViewById(rootView, id = R.id.esim_package_selection_top_up_info_header_country_image_container);
      if (esimPackageSelectionTopUpInfoHeaderCountryImageContainer == null) {
        break missingId;
      }

      ImageView esimPackageSelectionTopUpInfoHeaderCountryPlaceholderImage = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.esim_package_selection_top_up_info_header_country_placeholder_image);
      if (esimPackageSelectionTopUpInfoHeaderCountryPlaceholderImage == null) {
        break missingId;
      }

      DentTextView esimPackageSelectionTopUpInfoHeaderCountryText = (DentTextView) ViewBindings.findChildViewById(rootView, id = R.id.esim_package_selection_top_up_info_header_country_text);
      if (esimPackageSelectionTopUpInfoHeaderCountryText == null) {
        break missingId;
      }

      DentTextView esimPackageSelectionTopUpInfoHeaderDataPlanText = (DentTextView) ViewBindings.findChildViewById(rootView, id = R.id.esim_package_selection_top_up_info_header_data_plan_text);
      if (esimPackageSelectionTopUpInfoHeaderDataPlanText == null) {
        break missingId;
      }

      ImageView esimPackageSelectionTopUpInfoHeaderLinkImage = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.esim_package_selection_top_up_info_header_link_image);
      if (esimPackageSelectionTopUpInfoHeaderLinkImage == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all seven children were found.
      DentTextView esimPackageSelectionTopUpInfoHeaderRemainingVolumeText = (DentTextView) ViewBindings.findChildViewById(rootView, id = R.id.esim_package_selection_top_up_info_header_remaining_volume_text);
      if (esimPackageSelectionTopUpInfoHeaderRemainingVolumeText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated layout's top view is not an
      // EsimTopUpInfoHeaderView, even when every child is present.
      return new EsimPackageSelectionTopUpInfoHeaderBinding((EsimTopUpInfoHeaderView) rootView,
          esimPackageSelectionTopUpInfoHeaderCountryImage,
          esimPackageSelectionTopUpInfoHeaderCountryImageContainer,
          esimPackageSelectionTopUpInfoHeaderCountryPlaceholderImage,
          esimPackageSelectionTopUpInfoHeaderCountryText,
          esimPackageSelectionTopUpInfoHeaderDataPlanText,
          esimPackageSelectionTopUpInfoHeaderLinkImage,
          esimPackageSelectionTopUpInfoHeaderRemainingVolumeText);
    }
    // getResourceName converts the stored numeric id into its package:type/entry name so the
    // failure names the layout view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

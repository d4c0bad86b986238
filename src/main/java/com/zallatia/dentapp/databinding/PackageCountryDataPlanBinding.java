/*
 * Binds a three-child layout (a country text, a divider and a subline text) to a typed holder.
 * bind looks the children up one after another in a fixed order and stops at the first one that is
 * absent. A complete instance therefore exists only when all three are found. inflate just builds
 * the tree and defers to bind.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.esim.buy.EsimCountryDataPlanView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PackageCountryDataPlanBinding implements ViewBinding {
  @NonNull
  private final EsimCountryDataPlanView rootView;

  @NonNull
  public final DentTextView countryDataPlanCountry;

  /**
   * Typed as plain View, so only generic view operations such as visibility apply; it has no text
   * API.
   */
  @NonNull
  public final View countryDataPlanDivider;

  @NonNull
  public final DentTextView countryDataPlanSubline;

  private PackageCountryDataPlanBinding(@NonNull EsimCountryDataPlanView rootView,
      @NonNull DentTextView countryDataPlanCountry, @NonNull View countryDataPlanDivider,
      @NonNull DentTextView countryDataPlanSubline) {
    this.rootView = rootView;
    this.countryDataPlanCountry = countryDataPlanCountry;
    this.countryDataPlanDivider = countryDataPlanDivider;
    this.countryDataPlanSubline = countryDataPlanSubline;
  }

  @Override
  @NonNull
  public EsimCountryDataPlanView getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageCountryDataPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageCountryDataPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.package_country_data_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageCountryDataPlanBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that could not be found.
    int id;
    missingId: {
      // Each step sets id before its lookup. The error path below reads whatever id holds at the
      // break, so this ordering is what makes the message name the right view.
      id = R.id.country_data_plan_country;
      DentTextView countryDataPlanCountry = ViewBindings.findChildViewById(rootView, id);
      if (countryDataPlanCountry == null) {
        break missingId;
      }

      // For example, if the country text is found but the divider is not, control breaks here with
      // id equal to the divider ID, and the subline is never searched.
      id = R.id.country_data_plan_divider;
      View countryDataPlanDivider = ViewBindings.findChildViewById(rootView, id);
      if (countryDataPlanDivider == null) {
        break missingId;
      }

      id = R.id.country_data_plan_subline;
      DentTextView countryDataPlanSubline = ViewBindings.findChildViewById(rootView, id);
      if (countryDataPlanSubline == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null, so no field of the new instance is
      // null.
      return new PackageCountryDataPlanBinding((EsimCountryDataPlanView) rootView, countryDataPlanCountry,
          countryDataPlanDivider, countryDataPlanSubline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

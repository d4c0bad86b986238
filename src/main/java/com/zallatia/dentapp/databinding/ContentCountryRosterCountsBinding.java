/*
 * Wraps content_country_roster_counts, a ConstraintLayout holding two parallel groups, carriers
 * and countries. Each group has a container view, a CountingLabel counter, a counter label and a
 * worldwide text. Besides the inflate overloads, ContentCountryRosterBinding.bind builds this
 * holder by passing it the root of the included section. bind searches the eight IDs in a fixed
 * order, carrier group first and then the country group. It returns only when every view is found.
 * Otherwise it reports the first missing ID in a NullPointerException.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.controls.CountingLabel;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ContentCountryRosterCountsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both container fields are typed as plain View, so only View methods are reachable on them
   * without a cast.
   */
  @NonNull
  public final View countryRosterCarrierContainer;

  @NonNull
  public final CountingLabel countryRosterCarrierCounter;

  @NonNull
  public final DentTextView countryRosterCarrierCounterLabel;

  @NonNull
  public final DentTextView countryRosterCarrierWorldwide;

  @NonNull
  public final CountingLabel countryRosterCountriesCounter;

  @NonNull
  public final DentTextView countryRosterCountriesCounterLabel;

  @NonNull
  public final DentTextView countryRosterCountriesWorldwide;

  @NonNull
  public final View countryRosterCountryContainer;

  /**
   * Field order mirrors the lookup order in bind, with the carrier group first and then the
   * country group.
   */
  private ContentCountryRosterCountsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View countryRosterCarrierContainer,
      @NonNull CountingLabel countryRosterCarrierCounter,
      @NonNull DentTextView countryRosterCarrierCounterLabel,
      @NonNull DentTextView countryRosterCarrierWorldwide,
      @NonNull CountingLabel countryRosterCountriesCounter,
      @NonNull DentTextView countryRosterCountriesCounterLabel,
      @NonNull DentTextView countryRosterCountriesWorldwide,
      @NonNull View countryRosterCountryContainer) {
    this.rootView = rootView;
    this.countryRosterCarrierContainer = countryRosterCarrierContainer;
    this.countryRosterCarrierCounter = countryRosterCarrierCounter;
    this.countryRosterCarrierCounterLabel = countryRosterCarrierCounterLabel;
    this.countryRosterCarrierWorldwide = countryRosterCarrierWorldwide;
    this.countryRosterCountriesCounter = countryRosterCountriesCounter;
    this.countryRosterCountriesCounterLabel = countryRosterCountriesCounterLabel;
    this.countryRosterCountriesWorldwide = countryRosterCountriesWorldwide;
    this.countryRosterCountryContainer = countryRosterCountryContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCountryRosterCountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCountryRosterCountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters. Attaching is done by hand so that bind always
    // receives this layout's ConstraintLayout root and not the parent.
    View root = inflater.inflate(R.layout.content_country_roster_counts, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCountryRosterCountsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, which lets the throw below name the failing view. For
    // example, if the carrier group is complete but country_roster_countries_counter is missing,
    // the break leaves id at that value. The label, worldwide text and country container that
    // follow are never searched.
    missingId: {
      id = R.id.country_roster_carrier_container;
      View countryRosterCarrierContainer = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterCarrierContainer == null) {
        break missingId;
      }

      id = R.id.country_roster_carrier_counter;
      CountingLabel countryRosterCarrierCounter = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterCarrierCounter == null) {
        break missingId;
      }

      id = R.id.country_roster_carrier_counter_label;
      DentTextView countryRosterCarrierCounterLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterCarrierCounterLabel == null) {
        break missingId;
      }

      id = R.id.country_roster_carrier_worldwide;
      DentTextView countryRosterCarrierWorldwide = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterCarrierWorldwide == null) {
        break missingId;
      }

      id = R.id.country_roster_countries_counter;
      CountingLabel countryRosterCountriesCounter = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterCountriesCounter == null) {
        break missingId;
      }

      id = R.id.country_roster_countries_counter_label;
      DentTextView countryRosterCountriesCounterLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterCountriesCounterLabel == null) {
        break missingId;
      }

      id = R.id.country_roster_countries_worldwide;
      DentTextView countryRosterCountriesWorldwide = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterCountriesWorldwide == null) {
        break missingId;
      }

      id = R.id.country_roster_country_container;
      View countryRosterCountryContainer = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterCountryContainer == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the given root is not a ConstraintLayout. That can
      // happen when bind is given a view from another layout.
      return new ContentCountryRosterCountsBinding((ConstraintLayout) rootView,
          countryRosterCarrierContainer, countryRosterCarrierCounter,
          countryRosterCarrierCounterLabel, countryRosterCarrierWorldwide,
          countryRosterCountriesCounter, countryRosterCountriesCounterLabel,
          countryRosterCountriesWorldwide, countryRosterCountryContainer);
    }
    // The numeric id is turned into its full resource name so the message names the missing view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

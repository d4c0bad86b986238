/*
 * Binds the included-countries row layout, whose root is an IncludedCountriesCountryView, to four
 * children: the flag image, the CardView wrapping it, the name text view and a Guideline. inflate
 * creates the tree and passes it to bind. bind looks each child up by ID in a fixed order and
 * throws on the first one missing, so an instance only exists when all four were found. The
 * references are final and set only in the private constructor.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packageselection.includedcountries.IncludedCountriesCountryView;
import com.zallatia.dentcore.controls.ImageViewWithUrl;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ViewIncludedCountriesCountryBinding implements ViewBinding {
  @NonNull
  private final IncludedCountriesCountryView rootView;

  @NonNull
  public final ImageViewWithUrl includedCountriesCountryFlag;

  @NonNull
  public final CardView includedCountriesCountryFlagContainer;

  @NonNull
  public final DentTextView includedCountriesCountryName;

  /**
   * The Guideline is required too: a layout without it makes bind throw even when the flag and
   * name are present.
   */
  @NonNull
  public final Guideline includedCountriesGuideline;

  private ViewIncludedCountriesCountryBinding(@NonNull IncludedCountriesCountryView rootView,
      @NonNull ImageViewWithUrl includedCountriesCountryFlag,
      @NonNull CardView includedCountriesCountryFlagContainer,
      @NonNull DentTextView includedCountriesCountryName,
      @NonNull Guideline includedCountriesGuideline) {
    this.rootView = rootView;
    this.includedCountriesCountryFlag = includedCountriesCountryFlag;
    this.includedCountriesCountryFlagContainer = includedCountriesCountryFlagContainer;
    this.includedCountriesCountryName = includedCountriesCountryName;
    this.includedCountriesGuideline = includedCountriesGuideline;
  }

  @Override
  @NonNull
  public IncludedCountriesCountryView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIncludedCountriesCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIncludedCountriesCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does, and it requires parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_included_countries_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIncludedCountriesCountryBinding bind(@NonNull View rootView) {
    // id holds the ID reported if a required child view is missing.
    int id;
    // Lookups run in the order flag, flag container, name, guideline; if the flag and container
    // are found but the name is not, id holds included_countries_country_name when the block is
    // left.
    missingId: {
      id = R.id.included_countries_country_flag;
      ImageViewWithUrl includedCountriesCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (includedCountriesCountryFlag == null) {
        break missingId;
      }

      id = R.id.included_countries_country_flag_container;
      // findChildViewById searches the descendants of rootView, so the flag and its container are
      // both found from the root even when one is nested inside the other.
      CardView includedCountriesCountryFlagContainer = ViewBindings.findChildViewById(rootView, id);
      if (includedCountriesCountryFlagContainer == null) {
        break missingId;
      }

      id = R.id.included_countries_country_name;
      DentTextView includedCountriesCountryName = ViewBindings.findChildViewById(rootView, id);
      if (includedCountriesCountryName == null) {
        break missingId;
      }

      id = R.id.included_countries_guideline;
      Guideline includedCountriesGuideline = ViewBindings.findChildViewById(rootView, id);
      if (includedCountriesGuideline == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not an
      // IncludedCountriesCountryView.
      return new ViewIncludedCountriesCountryBinding((IncludedCountriesCountryView) rootView,
          includedCountriesCountryFlag, includedCountriesCountryFlagContainer,
          includedCountriesCountryName, includedCountriesGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

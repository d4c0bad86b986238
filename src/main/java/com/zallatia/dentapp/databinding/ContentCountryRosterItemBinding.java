/*
 * Wraps content_country_roster_item, whose root is a CountryRosterItemCell holding a country text,
 * an ImageViewWithUrl for the flag and a separate shadow view. The inflate overloads inflate the
 * layout and pass its root to bind. bind checks the three IDs in order and builds the holder only
 * if all exist. Otherwise it throws a NullPointerException naming the first absent ID.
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
import com.zallatia.dentapp.ui.dashboard.countryroster.CountryRosterItemCell;
import com.zallatia.dentcore.controls.ImageViewWithUrl;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ContentCountryRosterItemBinding implements ViewBinding {
  @NonNull
  private final CountryRosterItemCell rootView;

  @NonNull
  public final DentTextView countryRosterCountryText;

  @NonNull
  public final ImageViewWithUrl countryRosterFlagView;

  @NonNull
  public final View countryRosterFlagViewShadow;

  private ContentCountryRosterItemBinding(@NonNull CountryRosterItemCell rootView,
      @NonNull DentTextView countryRosterCountryText,
      @NonNull ImageViewWithUrl countryRosterFlagView,
      @NonNull View countryRosterFlagViewShadow) {
    this.rootView = rootView;
    this.countryRosterCountryText = countryRosterCountryText;
    this.countryRosterFlagView = countryRosterFlagView;
    this.countryRosterFlagViewShadow = countryRosterFlagViewShadow;
  }

  @Override
  @NonNull
  public CountryRosterItemCell getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCountryRosterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCountryRosterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always sees the CountryRosterItemCell root. The manual
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.content_country_roster_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCountryRosterItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup. If the flag view is missing, the break leaves id at
    // R.id.country_roster_flag_view, and the shadow view is never looked up.
    missingId: {
      id = R.id.country_roster_country_text;
      DentTextView countryRosterCountryText = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterCountryText == null) {
        break missingId;
      }

      id = R.id.country_roster_flag_view;
      ImageViewWithUrl countryRosterFlagView = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterFlagView == null) {
        break missingId;
      }

      id = R.id.country_roster_flag_view_shadow;
      View countryRosterFlagViewShadow = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterFlagViewShadow == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a CountryRosterItemCell.
      return new ContentCountryRosterItemBinding((CountryRosterItemCell) rootView,
          countryRosterCountryText, countryRosterFlagView, countryRosterFlagViewShadow);
    }
    // Builds the error text from the full resource name of the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

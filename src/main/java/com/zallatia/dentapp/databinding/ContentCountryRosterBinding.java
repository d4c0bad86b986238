/*
 * Wraps content_country_roster, whose root is a CountryRosterCell, and exposes the info text, the
 * CountryRecyclerView list, the see-all background, icon and text, and a nested holder for the
 * counts section. The inflate overloads inflate the layout and pass its root to bind. bind
 * resolves each child by ID in order. For the counts section, it finds the included view and
 * passes it to ContentCountryRosterCountsBinding.bind, so a missing view inside that section fails
 * there with that view's own ID. Any absent child of this layout stops the lookup and throws a
 * NullPointerException naming its ID.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.dashboard.countryroster.CountryRecyclerView;
import com.zallatia.dentapp.ui.dashboard.countryroster.CountryRosterCell;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ContentCountryRosterBinding implements ViewBinding {
  @NonNull
  private final CountryRosterCell rootView;

  /**
   * This field holds a second holder rather than a view. Use its fields for the counters and its
   * getRoot for the section's ConstraintLayout.
   */
  @NonNull
  public final ContentCountryRosterCountsBinding contentCountryRosterCounts;

  @NonNull
  public final DentTextView countryRosterInfoText;

  @NonNull
  public final CountryRecyclerView countryRosterList;

  @NonNull
  public final View countryRosterSeeAllBackground;

  @NonNull
  public final ImageView countryRosterSeeAllIcon;

  @NonNull
  public final DentTextView countryRosterSeeAllText;

  private ContentCountryRosterBinding(@NonNull CountryRosterCell rootView,
      @NonNull ContentCountryRosterCountsBinding contentCountryRosterCounts,
      @NonNull DentTextView countryRosterInfoText, @NonNull CountryRecyclerView countryRosterList,
      @NonNull View countryRosterSeeAllBackground, @NonNull ImageView countryRosterSeeAllIcon,
      @NonNull DentTextView countryRosterSeeAllText) {
    this.rootView = rootView;
    this.contentCountryRosterCounts = contentCountryRosterCounts;
    this.countryRosterInfoText = countryRosterInfoText;
    this.countryRosterList = countryRosterList;
    this.countryRosterSeeAllBackground = countryRosterSeeAllBackground;
    this.countryRosterSeeAllIcon = countryRosterSeeAllIcon;
    this.countryRosterSeeAllText = countryRosterSeeAllText;
  }

  @Override
  @NonNull
  public CountryRosterCell getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCountryRosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCountryRosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that the root passed to bind is always this layout's
    // CountryRosterCell, never the parent. The parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.content_country_roster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCountryRosterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before every lookup so that, after a break, it names the view that was not
      // found.
      id = R.id.content_country_roster_counts;
      View contentCountryRosterCounts = ViewBindings.findChildViewById(rootView, id);
      if (contentCountryRosterCounts == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. So a missing view inside the counts
      // section is reported ahead of any missing view in this layout that comes later in the
      // order, such as the info text or the list.
      ContentCountryRosterCountsBinding binding_contentCountryRosterCounts = ContentCountryRosterCountsBinding.bind(contentCountryRosterCounts);

      id = R.id.country_roster_info_text;
      DentTextView countryRosterInfoText = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterInfoText == null) {
        break missingId;
      }

      id = R.id.country_roster_list;
      CountryRecyclerView countryRosterList = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterList == null) {
        break missingId;
      }

      id = R.id.country_roster_see_all_background;
      View countryRosterSeeAllBackground = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterSeeAllBackground == null) {
        break missingId;
      }

      id = R.id.country_roster_see_all_icon;
      ImageView countryRosterSeeAllIcon = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterSeeAllIcon == null) {
        break missingId;
      }

      id = R.id.country_roster_see_all_text;
      DentTextView countryRosterSeeAllText = ViewBindings.findChildViewById(rootView, id);
      if (countryRosterSeeAllText == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if bind is given a root that is not a
      // CountryRosterCell.
      return new ContentCountryRosterBinding((CountryRosterCell) rootView,
          binding_contentCountryRosterCounts, countryRosterInfoText, countryRosterList,
          countryRosterSeeAllBackground, countryRosterSeeAllIcon, countryRosterSeeAllText);
    }
    // id still holds the last ID attempted, which is the one whose lookup returned null. For
    // example, if only country_roster_see_all_icon is absent, the message names that icon's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the eSIM location bottom sheet: a scroll view, two RecyclerView lists for all and recent
 * locations with their title captions, a hint layout, a hint text, and a powered-by layout with
 * its caption. inflate adds the view_esim_location_bottom_sheet_view layout straight into a
 * required parent and binds from that parent, so the parent is the root. bind resolves nine
 * children by ID in a fixed order and throws on the first one absent, so a returned binding always
 * has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

import java.util.Objects;

public final class EsimLocationBottomSheetBinding implements ViewBinding {
  /**
   * The parent ViewGroup when created by inflate; whatever View was passed when bind is called
   * directly.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CaptionTextView esimAllLocationsBottomSheetTitle;

  @NonNull
  public final NestedScrollView esimLocationBottomSheetScrollView;

  @NonNull
  public final ConstraintLayout esimLocationsBottomSheetHintView;

  @NonNull
  public final RecyclerView esimLocationsBottomSheetListView;

  @NonNull
  public final RecyclerView esimRecentLocationsBottomSheetListView;

  @NonNull
  public final CaptionTextView esimRecentLocationsBottomSheetTitle;

  @NonNull
  public final Body2TextView esimRecentLocationsHintText;

  @NonNull
  public final ConstraintLayout esimRecentLocationsPoweredByDbosView;

  @NonNull
  public final CaptionTextView esimRecentLocationsPoweredByText;

  /**
   * Takes the nine children in the same order bind finds them. It stores them without checks
   * because bind has already rejected nulls.
   */
  private EsimLocationBottomSheetBinding(@NonNull View rootView,
      @NonNull CaptionTextView esimAllLocationsBottomSheetTitle,
      @NonNull NestedScrollView esimLocationBottomSheetScrollView,
      @NonNull ConstraintLayout esimLocationsBottomSheetHintView,
      @NonNull RecyclerView esimLocationsBottomSheetListView,
      @NonNull RecyclerView esimRecentLocationsBottomSheetListView,
      @NonNull CaptionTextView esimRecentLocationsBottomSheetTitle,
      @NonNull Body2TextView esimRecentLocationsHintText,
      @NonNull ConstraintLayout esimRecentLocationsPoweredByDbosView,
      @NonNull CaptionTextView esimRecentLocationsPoweredByText) {
    this.rootView = rootView;
    this.esimAllLocationsBottomSheetTitle = esimAllLocationsBottomSheetTitle;
    this.esimLocationBottomSheetScrollView = esimLocationBottomSheetScrollView;
    this.esimLocationsBottomSheetHintView = esimLocationsBottomSheetHintView;
    this.esimLocationsBottomSheetListView = esimLocationsBottomSheetListView;
    this.esimRecentLocationsBottomSheetListView = esimRecentLocationsBottomSheetListView;
    this.esimRecentLocationsBottomSheetTitle = esimRecentLocationsBottomSheetTitle;
    this.esimRecentLocationsHintText = esimRecentLocationsHintText;
    this.esimRecentLocationsPoweredByDbosView = esimRecentLocationsPoweredByDbosView;
    this.esimRecentLocationsPoweredByText = esimRecentLocationsPoweredByText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Each lookup calls findViewById on every direct child of rootView, and that search is
   * recursive. So views nested inside the scroll view are found just as direct children are.
   */
  @NonNull
  public static EsimLocationBottomSheetBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. After a break, it identifies which view was missing.
    int id;
    missingId: {
      id = R.id.esim_all_locations_bottom_sheet_title;
      // If a view with this ID exists but is not a CaptionTextView, the assignment fails with
      // ClassCastException instead of the missing-view error.
      CaptionTextView esimAllLocationsBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (esimAllLocationsBottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.esim_location_bottom_sheet_scroll_view;
      NestedScrollView esimLocationBottomSheetScrollView = ViewBindings.findChildViewById(rootView, id);
      if (esimLocationBottomSheetScrollView == null) {
        break missingId;
      }

      id = R.id.esim_locations_bottom_sheet_hint_view;
      ConstraintLayout esimLocationsBottomSheetHintView = ViewBindings.findChildViewById(rootView, id);
      if (esimLocationsBottomSheetHintView == null) {
        break missingId;
      }

      id = R.id.esim_locations_bottom_sheet_list_view;
      RecyclerView esimLocationsBottomSheetListView = ViewBindings.findChildViewById(rootView, id);
      if (esimLocationsBottomSheetListView == null) {
        break missingId;
      }

      id = R.id.esim_recent_locations_bottom_sheet_list_view;
      RecyclerView esimRecentLocationsBottomSheetListView = ViewBindings.findChildViewById(rootView, id);
      if (esimRecentLocationsBottomSheetListView == null) {
        break missingId;
      }

      id = R.id.esim_recent_locations_bottom_sheet_title;
      CaptionTextView esimRecentLocationsBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (esimRecentLocationsBottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.esim_recent_locations_hint_text;
      Body2TextView esimRecentLocationsHintText = ViewBindings.findChildViewById(rootView, id);
      if (esimRecentLocationsHintText == null) {
        break missingId;
      }

      id = R.id.esim_recent_locations_powered_by_dbos_view;
      ConstraintLayout esimRecentLocationsPoweredByDbosView = ViewBindings.findChildViewById(rootView, id);
      if (esimRecentLocationsPoweredByDbosView == null) {
        break missingId;
      }

      id = R.id.esim_recent_locations_powered_by_text;
      CaptionTextView esimRecentLocationsPoweredByText = ViewBindings.findChildViewById(rootView, id);
      if (esimRecentLocationsPoweredByText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null.
      return new EsimLocationBottomSheetBinding(rootView, esimAllLocationsBottomSheetTitle,
          esimLocationBottomSheetScrollView, esimLocationsBottomSheetHintView,
          esimLocationsBottomSheetListView, esimRecentLocationsBottomSheetListView,
          esimRecentLocationsBottomSheetTitle, esimRecentLocationsHintText,
          esimRecentLocationsPoweredByDbosView, esimRecentLocationsPoweredByText);
    }
    // Example: if only the recent-locations hint text is missing, id is
    // R.id.esim_recent_locations_hint_text, and the message reads Missing required view with ID:
    // followed by package:id/esim_recent_locations_hint_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent is required, and requireNonNull throws with the message parent before inflation.
   * Because parent is the search root, views it held before inflation are searched too, and its
   * children are checked in order, so an earlier child carrying a matching ID would be returned
   * first.
   */
  @NonNull
  public static EsimLocationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_esim_location_bottom_sheet_view, parent);
    return bind(parent);
  }
}

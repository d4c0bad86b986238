/*
 * Binds the change-network-location header layout: a ConstraintLayout root containing an inner
 * layout, a chevron image, a country label and a subtitle label. inflate creates the layout
 * without attaching it, adds it to a parent only on request, and then calls bind on the new root.
 * bind requires the root to be a ConstraintLayout and exposes that one object twice, as the
 * private rootView and as the public containerLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.zallatia.dentuicore.ui.views.style.Headline2TextView;

public final class EsimHeaderChangeNetworkLocationBinding implements ViewBinding {
  /**
   * Same instance as containerLayout. Both come from casting the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout changeNetworkLocationLayout;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView viewEsimHeaderChangeNetworkLocationChevronImage;

  @NonNull
  public final Headline2TextView viewEsimHeaderChangeNetworkLocationCountryLabel;

  @NonNull
  public final DentTextView viewEsimHeaderChangeNetworkLocationSubtitleLabel;

  private EsimHeaderChangeNetworkLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout changeNetworkLocationLayout,
      @NonNull ConstraintLayout containerLayout,
      @NonNull ImageView viewEsimHeaderChangeNetworkLocationChevronImage,
      @NonNull Headline2TextView viewEsimHeaderChangeNetworkLocationCountryLabel,
      @NonNull DentTextView viewEsimHeaderChangeNetworkLocationSubtitleLabel) {
    this.rootView = rootView;
    this.changeNetworkLocationLayout = changeNetworkLocationLayout;
    this.containerLayout = containerLayout;
    this.viewEsimHeaderChangeNetworkLocationChevronImage = viewEsimHeaderChangeNetworkLocationChevronImage;
    this.viewEsimHeaderChangeNetworkLocationCountryLabel = viewEsimHeaderChangeNetworkLocationCountryLabel;
    this.viewEsimHeaderChangeNetworkLocationSubtitleLabel = viewEsimHeaderChangeNetworkLocationSubtitleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks the four child IDs in order and throws for the first one not found. The root cast comes
   * after the first lookup succeeds. So if that first child is missing, the missing-view error
   * wins; if it exists and the root is not a ConstraintLayout, ClassCastException is thrown
   * instead.
   */
  @NonNull
  public static EsimHeaderChangeNetworkLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.esim_header_change_network_location_constraint_layout;
      ConstraintLayout changeNetworkLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeNetworkLocationLayout == null) {
        break missingId;
      }

      // The root is not looked up by ID. It is reused directly as containerLayout, so this field
      // needs no ID of its own in the layout.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.view_esim_header_change_network_location_chevron_image;
      ImageView viewEsimHeaderChangeNetworkLocationChevronImage = ViewBindings.findChildViewById(rootView, id);
      if (viewEsimHeaderChangeNetworkLocationChevronImage == null) {
        break missingId;
      }

      id = R.id.view_esim_header_change_network_location_country_label;
      Headline2TextView viewEsimHeaderChangeNetworkLocationCountryLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewEsimHeaderChangeNetworkLocationCountryLabel == null) {
        break missingId;
      }

      id = R.id.view_esim_header_change_network_location_subtitle_label;
      DentTextView viewEsimHeaderChangeNetworkLocationSubtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewEsimHeaderChangeNetworkLocationSubtitleLabel == null) {
        break missingId;
      }

      // Casts rootView again for the root field, which ends up as the same object as
      // containerLayout.
      return new EsimHeaderChangeNetworkLocationBinding((ConstraintLayout) rootView,
          changeNetworkLocationLayout, containerLayout,
          viewEsimHeaderChangeNetworkLocationChevronImage,
          viewEsimHeaderChangeNetworkLocationCountryLabel,
          viewEsimHeaderChangeNetworkLocationSubtitleLabel);
    }
    // id still holds the ID from the last lookup attempted, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passing parent with attachToParent false lets the inflater build layout parameters from parent
   * without adding the view to it. The view is added only when attachToParent is true, so parent
   * may be null only when that flag is false, because addView is called on it otherwise.
   */
  @NonNull
  public static EsimHeaderChangeNetworkLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_esim_header_change_network_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds against the inflated layout root, not parent, so getRoot returns that root whether or
    // not it was attached.
    return bind(root);
  }
}

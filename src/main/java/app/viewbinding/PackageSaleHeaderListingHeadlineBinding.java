/*
 * Binds the two required children of a PackageSaleHeaderListingHeadlineView: an action button and
 * a description text. bind finds both by id, the button first, and throws a NullPointerException
 * naming the first id it cannot find.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.marketplace.PackageSaleHeaderListingHeadlineView;
import com.zallatia.dentuicore.ui.views.style.Body1TextView;
import com.zallatia.dentuicore.ui.views.style.WhiteTextButtonNoChevron;

public final class PackageSaleHeaderListingHeadlineBinding implements ViewBinding {
  @NonNull
  private final PackageSaleHeaderListingHeadlineView rootView;

  @NonNull
  public final WhiteTextButtonNoChevron actionButton;

  @NonNull
  public final Body1TextView descriptionText;

  private PackageSaleHeaderListingHeadlineBinding(
      @NonNull PackageSaleHeaderListingHeadlineView rootView,
      @NonNull WhiteTextButtonNoChevron actionButton, @NonNull Body1TextView descriptionText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public PackageSaleHeaderListingHeadlineView getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageSaleHeaderListingHeadlineBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.headline_action_button;
      WhiteTextButtonNoChevron actionButton = ViewBindings.findChildViewById(view, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.headline_description;
      Body1TextView descriptionText = ViewBindings.findChildViewById(view, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The root is cast to PackageSaleHeaderListingHeadlineView only after both lookups succeed,
      // so a missing child is reported ahead of a wrong root type.
      return new PackageSaleHeaderListingHeadlineBinding((PackageSaleHeaderListingHeadlineView) view, actionButton, descriptionText);
    }
    // Example: if headline_action_button is found but headline_description is not, id holds
    // R.id.headline_description here and that name goes into the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

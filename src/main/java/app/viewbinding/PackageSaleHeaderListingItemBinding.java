/*
 * Binds four children of a PackageSaleHeaderListingItemView: a title, a subtitle, an icon and a
 * price caption. bind looks them up in that order and throws at the first missing id. After all
 * four are found, the root is cast to the item view type.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.marketplace.PackageSaleHeaderListingItemView;
import com.zallatia.dentuicore.ui.views.style.Body1TextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

public final class PackageSaleHeaderListingItemBinding implements ViewBinding {
  @NonNull
  private final PackageSaleHeaderListingItemView rootView;

  @NonNull
  public final ImageView iconImage;

  /**
   * Found under R.id.listing_detail, so the field name and the id name differ.
   */
  @NonNull
  public final CaptionTextView priceText;

  @NonNull
  public final CaptionTextView subtitleText;

  /**
   * Found under R.id.listing_primary_text, which PackageSaleListingItemBinding also uses but
   * expects as a Number1TextView rather than a Body1TextView.
   */
  @NonNull
  public final Body1TextView titleText;

  private PackageSaleHeaderListingItemBinding(@NonNull PackageSaleHeaderListingItemView rootView,
      @NonNull Body1TextView titleText, @NonNull CaptionTextView subtitleText,
      @NonNull ImageView iconImage, @NonNull CaptionTextView priceText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.priceText = priceText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public PackageSaleHeaderListingItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageSaleHeaderListingItemBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // Each result is cast to its declared type when assigned, so a view of the wrong class under
      // one of these ids throws ClassCastException.
      id = R.id.listing_primary_text;
      Body1TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.listing_subtitle;
      CaptionTextView subtitleText = ViewBindings.findChildViewById(view, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.listing_icon;
      ImageView iconImage = ViewBindings.findChildViewById(view, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.listing_detail;
      CaptionTextView priceText = ViewBindings.findChildViewById(view, id);
      if (priceText == null) {
        break missingId;
      }

      return new PackageSaleHeaderListingItemBinding((PackageSaleHeaderListingItemView) view,
          titleText, subtitleText, iconImage, priceText);
    }
    // id names the first of the four lookups that returned null.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

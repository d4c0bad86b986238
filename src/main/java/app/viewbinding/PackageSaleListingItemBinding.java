/*
 * Binds the twelve required children of a PackageSaleListingItemView: three row layouts, a
 * checkbox, a divider, two icons, three captions and two number texts. bind looks them up one by
 * one in a fixed order and throws at the first missing id, then casts the root to the item view
 * type. Four of its ids, listing_primary_text, listing_subtitle, listing_icon and listing_detail,
 * are also bound by PackageSaleHeaderListingItemBinding.
 */
package app.viewbinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.marketplace.PackageSaleListingItemView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.Number1TextView;
import com.zallatia.dentuicore.ui.views.style.Number2TextView;

public final class PackageSaleListingItemBinding implements ViewBinding {
  @NonNull
  private final PackageSaleListingItemView rootView;

  /**
   * Field names follow a numbering, not the ids: captionOne is R.id.listing_subtitle, captionTwo
   * is R.id.listing_secondary_caption and captionThree is R.id.listing_detail.
   */
  @NonNull
  public final CaptionTextView captionOne;

  @NonNull
  public final CaptionTextView captionThree;

  @NonNull
  public final CaptionTextView captionTwo;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout firstRow;

  /**
   * iconOne is R.id.listing_secondary_icon and iconTwo is R.id.listing_icon, the id that
   * PackageSaleHeaderListingItemBinding binds as its iconImage.
   */
  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final Number1TextView primaryText;

  @NonNull
  public final ConstraintLayout secondRow;

  @NonNull
  public final Number2TextView secondaryText;

  @NonNull
  public final ConstraintLayout thirdRow;

  /**
   * Parameters follow the lookup order in bind; fields are assigned in alphabetical order, each
   * from the parameter of the same name.
   */
  private PackageSaleListingItemBinding(@NonNull PackageSaleListingItemView rootView,
      @NonNull Number1TextView primaryText, @NonNull View dividerView,
      @NonNull ConstraintLayout firstRow, @NonNull ConstraintLayout secondRow,
      @NonNull CheckBox checkBox, @NonNull ConstraintLayout thirdRow,
      @NonNull CaptionTextView captionOne, @NonNull ImageView iconOne,
      @NonNull CaptionTextView captionTwo, @NonNull ImageView iconTwo,
      @NonNull CaptionTextView captionThree, @NonNull Number2TextView secondaryText) {
    this.rootView = rootView;
    this.captionOne = captionOne;
    this.captionThree = captionThree;
    this.captionTwo = captionTwo;
    this.checkBox = checkBox;
    this.dividerView = dividerView;
    this.firstRow = firstRow;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.primaryText = primaryText;
    this.secondRow = secondRow;
    this.secondaryText = secondaryText;
    this.thirdRow = thirdRow;
  }

  @Override
  @NonNull
  public PackageSaleListingItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageSaleListingItemBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.listing_primary_text;
      // Cast to Number1TextView; PackageSaleHeaderListingItemBinding reads the same id as a
      // Body1TextView, so each layout must supply the class its binding expects.
      Number1TextView primaryText = ViewBindings.findChildViewById(view, id);
      if (primaryText == null) {
        break missingId;
      }

      // R.id.divider is also looked up by DualButtonBinding.
      id = R.id.divider;
      View dividerView = ViewBindings.findChildViewById(view, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.listing_first_row;
      ConstraintLayout firstRow = ViewBindings.findChildViewById(view, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.listing_second_row;
      ConstraintLayout secondRow = ViewBindings.findChildViewById(view, id);
      if (secondRow == null) {
        break missingId;
      }

      // Every one of the twelve lookups is required; there is no optional lookup, so a layout
      // missing this checkbox fails to bind.
      id = R.id.listing_check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(view, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.listing_third_row;
      ConstraintLayout thirdRow = ViewBindings.findChildViewById(view, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.listing_subtitle;
      CaptionTextView captionOne = ViewBindings.findChildViewById(view, id);
      if (captionOne == null) {
        break missingId;
      }

      id = R.id.listing_secondary_icon;
      ImageView iconOne = ViewBindings.findChildViewById(view, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.listing_secondary_caption;
      CaptionTextView captionTwo = ViewBindings.findChildViewById(view, id);
      if (captionTwo == null) {
        break missingId;
      }

      id = R.id.listing_icon;
      ImageView iconTwo = ViewBindings.findChildViewById(view, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.listing_detail;
      CaptionTextView captionThree = ViewBindings.findChildViewById(view, id);
      if (captionThree == null) {
        break missingId;
      }

      id = R.id.listing_secondary_text;
      Number2TextView secondaryText = ViewBindings.findChildViewById(view, id);
      if (secondaryText == null) {
        break missingId;
      }

      // Reached only after all twelve lookups return non-null; the root cast can still throw
      // ClassCastException.
      return new PackageSaleListingItemBinding((PackageSaleListingItemView) view, primaryText,
          dividerView, firstRow, secondRow, checkBox, thirdRow, captionOne, iconOne, captionTwo,
          iconTwo, captionThree, secondaryText);
    }
    // Example: with the first five views present but listing_third_row absent, the break leaves id
    // at R.id.listing_third_row and the message names it. Later ids are never looked up.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

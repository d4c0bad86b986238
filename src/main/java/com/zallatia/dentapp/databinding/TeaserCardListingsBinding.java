/*
 * Binds the nine child views of the teaser_card_listings layout to final fields numbered 1 to 3.
 * The views form three listing slots, each made of a LinearLayout container, an ImageView and a
 * DentTextView. inflate builds the view tree and passes its root to bind, which checks every id
 * slot by slot and builds the binding only when all nine are found. TeaserCardViewBinding.bind
 * also calls bind directly on a view found inside its own layout, so this class works both as a
 * standalone binding and as a nested one.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

/**
 * The three slots are separate fields rather than an array, so code that fills listings must
 * address each slot by its number.
 */
public final class TeaserCardListingsBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout teaserCardListing1Container;

  @NonNull
  public final ImageView teaserCardListing1Image;

  @NonNull
  public final DentTextView teaserCardListing1Text;

  @NonNull
  public final LinearLayout teaserCardListing2Container;

  @NonNull
  public final ImageView teaserCardListing2Image;

  @NonNull
  public final DentTextView teaserCardListing2Text;

  @NonNull
  public final LinearLayout teaserCardListing3Container;

  @NonNull
  public final ImageView teaserCardListing3Image;

  @NonNull
  public final DentTextView teaserCardListing3Text;

  private TeaserCardListingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout teaserCardListing1Container,
      @NonNull ImageView teaserCardListing1Image, @NonNull DentTextView teaserCardListing1Text,
      @NonNull LinearLayout teaserCardListing2Container,
      @NonNull ImageView teaserCardListing2Image, @NonNull DentTextView teaserCardListing2Text,
      @NonNull LinearLayout teaserCardListing3Container,
      @NonNull ImageView teaserCardListing3Image, @NonNull DentTextView teaserCardListing3Text) {
    this.rootView = rootView;
    this.teaserCardListing1Container = teaserCardListing1Container;
    this.teaserCardListing1Image = teaserCardListing1Image;
    this.teaserCardListing1Text = teaserCardListing1Text;
    this.teaserCardListing2Container = teaserCardListing2Container;
    this.teaserCardListing2Image = teaserCardListing2Image;
    this.teaserCardListing2Text = teaserCardListing2Text;
    this.teaserCardListing3Container = teaserCardListing3Container;
    this.teaserCardListing3Image = teaserCardListing3Image;
    this.teaserCardListing3Text = teaserCardListing3Text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeaserCardListingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved, and the returned root is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeaserCardListingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root and attaching is handled
    // separately below. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.teaser_card_listings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run through slot 1's container, image and text, then slot 2, then slot 3, stopping at
   * the first null. For example, if only teaser_card_listing2_image is missing, the first four
   * lookups succeed and the exception names that image id. All nine views must be present, so a
   * layout showing fewer listings still needs all three slots.
   */
  @NonNull
  public static TeaserCardListingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Container ids use the form listing1Container, while image and text ids use listing1_image
      // and listing1_text; renaming either style in the layout must be matched here.
      id = R.id.teaser_card_listing1Container;
      LinearLayout teaserCardListing1Container = ViewBindings.findChildViewById(rootView, id);
      if (teaserCardListing1Container == null) {
        break missingId;
      }

      id = R.id.teaser_card_listing1_image;
      ImageView teaserCardListing1Image = ViewBindings.findChildViewById(rootView, id);
      if (teaserCardListing1Image == null) {
        break missingId;
      }

      id = R.id.teaser_card_listing1_text;
      DentTextView teaserCardListing1Text = ViewBindings.findChildViewById(rootView, id);
      if (teaserCardListing1Text == null) {
        break missingId;
      }

      id = R.id.teaser_card_listing2Container;
      LinearLayout teaserCardListing2Container = ViewBindings.findChildViewById(rootView, id);
      if (teaserCardListing2Container == null) {
        break missingId;
      }

      id = R.id.teaser_card_listing2_image;
      ImageView teaserCardListing2Image = ViewBindings.findChildViewById(rootView, id);
      if (teaserCardListing2Image == null) {
        break missingId;
      }

      id = R.id.teaser_card_listing2_text;
      DentTextView teaserCardListing2Text = ViewBindings.findChildViewById(rootView, id);
      if (teaserCardListing2Text == null) {
        break missingId;
      }

      id = R.id.teaser_card_listing3Container;
      LinearLayout teaserCardListing3Container = ViewBindings.findChildViewById(rootView, id);
      if (teaserCardListing3Container == null) {
        break missingId;
      }

      id = R.id.teaser_card_listing3_image;
      ImageView teaserCardListing3Image = ViewBindings.findChildViewById(rootView, id);
      if (teaserCardListing3Image == null) {
        break missingId;
      }

      id = R.id.teaser_card_listing3_text;
      DentTextView teaserCardListing3Text = ViewBindings.findChildViewById(rootView, id);
      if (teaserCardListing3Text == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. When this is called from TeaserCardViewBinding, the
      // view with id teaser_card_listings must therefore be one, or this cast throws
      // ClassCastException.
      return new TeaserCardListingsBinding((ConstraintLayout) rootView, teaserCardListing1Container,
          teaserCardListing1Image, teaserCardListing1Text, teaserCardListing2Container,
          teaserCardListing2Image, teaserCardListing2Text, teaserCardListing3Container,
          teaserCardListing3Image, teaserCardListing3Text);
    }
    // Converts the int id of the first missing view into its full resource name for the message.
    // An id without a name makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

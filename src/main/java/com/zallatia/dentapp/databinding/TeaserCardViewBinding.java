/*
 * Binds the teaser_card_view layout, whose root is a TeaserCardView, to its headline and
 * description text views plus two nested bindings. The button and the listings section are each
 * found by id and then handed to their own binding class's bind. Building the outer binding
 * therefore also binds the views inside those two parts, and a failure in either nested bind stops
 * the whole binding.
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
import com.zallatia.dentapp.ui.views.TeaserCardView;
import com.zallatia.dentuicore.databinding.ButtonRoundedRedBinding;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class TeaserCardViewBinding implements ViewBinding {

  @NonNull
  private final TeaserCardView rootView;

  @NonNull
  public final ButtonRoundedRedBinding teaserCardButton;

  @NonNull
  public final DentTextView teaserCardDescriptionText;

  @NonNull
  public final DentTextView teaserCardHeadlineText;

  /**
   * Nested binding for the teaser_card_listings view, giving access to its three listing slots.
   */
  @NonNull
  public final TeaserCardListingsBinding teaserCardListings;

  private TeaserCardViewBinding(@NonNull TeaserCardView rootView,
      @NonNull ButtonRoundedRedBinding teaserCardButton,
      @NonNull DentTextView teaserCardDescriptionText,
      @NonNull DentTextView teaserCardHeadlineText,
      @NonNull TeaserCardListingsBinding teaserCardListings) {
    this.rootView = rootView;
    this.teaserCardButton = teaserCardButton;
    this.teaserCardDescriptionText = teaserCardDescriptionText;
    this.teaserCardHeadlineText = teaserCardHeadlineText;
    this.teaserCardListings = teaserCardListings;
  }

  @Override
  @NonNull
  public TeaserCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeaserCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeaserCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned unattached unless attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.teaser_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeaserCardViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.teaser_card_button;
      View teaserCardButton = ViewBindings.findChildViewById(rootView, id);
      if (teaserCardButton == null) {
        break missingId;
      }
      // The nested bind runs right after the button view is found, before the description and
      // headline checks. A failure inside the button binding is therefore reported ahead of any
      // missing later id in this layout.
      ButtonRoundedRedBinding binding_teaserCardButton = ButtonRoundedRedBinding.bind(teaserCardButton);

      id = R.id.teaser_card_description_text;
      DentTextView teaserCardDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (teaserCardDescriptionText == null) {
        break missingId;
      }

      id = R.id.teaser_card_headline_text;
      DentTextView teaserCardHeadlineText = ViewBindings.findChildViewById(rootView, id);
      if (teaserCardHeadlineText == null) {
        break missingId;
      }

      id = R.id.teaser_card_listings;
      View teaserCardListings = ViewBindings.findChildViewById(rootView, id);
      if (teaserCardListings == null) {
        break missingId;
      }
      // TeaserCardListingsBinding.bind checks its nine inner ids and casts this view to
      // ConstraintLayout, throwing its own exception if either step fails.
      TeaserCardListingsBinding binding_teaserCardListings = TeaserCardListingsBinding.bind(teaserCardListings);

      // The cast requires the inflated root to be a TeaserCardView; if the layout root is changed
      // to another class, this throws ClassCastException.
      return new TeaserCardViewBinding((TeaserCardView) rootView, binding_teaserCardButton,
          teaserCardDescriptionText, teaserCardHeadlineText, binding_teaserCardListings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

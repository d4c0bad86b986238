/*
 * Holds typed references to the token_offer_item_top_deal layout under a ConstraintLayout root: a
 * purchase DentButton and ProgressBar, two ImageView fields and four DentTextView fields, one of
 * them a headline. Callers either inflate the layout or bind an existing view, and inflate always
 * ends in bind. bind checks eight child ids in turn before calling the private constructor, so an
 * instance exists only when all eight views were found.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class TokenOfferItemTopDealBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ConstraintLayout rather
   * than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DentButton buttonPurchase;

  @NonNull
  public final ImageView imageViewDent;

  @NonNull
  public final ImageView imageViewWatermark;

  @NonNull
  public final ProgressBar progressBarPurchase;

  @NonNull
  public final DentTextView textViewAmount;

  @NonNull
  public final DentTextView textViewBTCAmount;

  @NonNull
  public final DentTextView textViewTopDealHeadline;

  @NonNull
  public final DentTextView textViewUnit;

  private TokenOfferItemTopDealBinding(@NonNull ConstraintLayout rootView,
      @NonNull DentButton buttonPurchase, @NonNull ImageView imageViewDent,
      @NonNull ImageView imageViewWatermark, @NonNull ProgressBar progressBarPurchase,
      @NonNull DentTextView textViewAmount, @NonNull DentTextView textViewBTCAmount,
      @NonNull DentTextView textViewTopDealHeadline, @NonNull DentTextView textViewUnit) {
    this.rootView = rootView;
    this.buttonPurchase = buttonPurchase;
    this.imageViewDent = imageViewDent;
    this.imageViewWatermark = imageViewWatermark;
    this.progressBarPurchase = progressBarPurchase;
    this.textViewAmount = textViewAmount;
    this.textViewBTCAmount = textViewBTCAmount;
    this.textViewTopDealHeadline = textViewTopDealHeadline;
    this.textViewUnit = textViewUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TokenOfferItemTopDealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TokenOfferItemTopDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here, because with attachToRoot true the inflater would return
    // parent instead of the inflated view. bind must receive the layout's own root.
    View root = inflater.inflate(R.layout.token_offer_item_top_deal, parent, false);
    if (attachToParent) {
      // parent is dereferenced only on this branch, so a null parent works as long as
      // attachToParent is false, as in the one-argument inflate.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TokenOfferItemTopDealBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Lookups run in the order the fields are declared, and the first null ends the block, so
    // later views are never checked.
    missingId: {
      id = R.id.buttonPurchase;
      DentButton buttonPurchase = ViewBindings.findChildViewById(rootView, id);
      if (buttonPurchase == null) {
        break missingId;
      }

      id = R.id.imageViewDent;
      ImageView imageViewDent = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDent == null) {
        break missingId;
      }

      id = R.id.imageViewWatermark;
      ImageView imageViewWatermark = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWatermark == null) {
        break missingId;
      }

      id = R.id.progressBarPurchase;
      ProgressBar progressBarPurchase = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPurchase == null) {
        break missingId;
      }

      id = R.id.textViewAmount;
      DentTextView textViewAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewAmount == null) {
        break missingId;
      }

      id = R.id.textViewBTCAmount;
      DentTextView textViewBTCAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewBTCAmount == null) {
        break missingId;
      }

      // Example: if only textViewTopDealHeadline is missing, the six earlier lookups succeed and
      // id becomes R.id.textViewTopDealHeadline here. The break then skips textViewUnit, and the
      // thrown message names this id.
      id = R.id.textViewTopDealHeadline;
      DentTextView textViewTopDealHeadline = ViewBindings.findChildViewById(rootView, id);
      if (textViewTopDealHeadline == null) {
        break missingId;
      }

      id = R.id.textViewUnit;
      DentTextView textViewUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnit == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout. Any other root type throws
      // ClassCastException, even after all eight views were found.
      return new TokenOfferItemTopDealBinding((ConstraintLayout) rootView, buttonPurchase,
          imageViewDent, imageViewWatermark, progressBarPurchase, textViewAmount, textViewBTCAmount,
          textViewTopDealHeadline, textViewUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

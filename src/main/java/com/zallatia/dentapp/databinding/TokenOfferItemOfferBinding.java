/*
 * Gives typed access to the token_offer_item_offer layout: a purchase DentButton, a ProgressBar
 * and three DentTextView fields, all under a ConstraintLayout root. inflate builds the view tree
 * and passes it to bind. bind resolves each child id in a fixed order and then either builds the
 * instance through the private constructor or throws. As a result every public field is non-null
 * and is set only once.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class TokenOfferItemOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DentButton buttonPurchase;

  @NonNull
  public final ProgressBar progressBarPurchase;

  @NonNull
  public final DentTextView textViewAmount;

  @NonNull
  public final DentTextView textViewBTCAmount;

  @NonNull
  public final DentTextView textViewUnit;

  private TokenOfferItemOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull DentButton buttonPurchase, @NonNull ProgressBar progressBarPurchase,
      @NonNull DentTextView textViewAmount, @NonNull DentTextView textViewBTCAmount,
      @NonNull DentTextView textViewUnit) {
    this.rootView = rootView;
    this.buttonPurchase = buttonPurchase;
    this.progressBarPurchase = progressBarPurchase;
    this.textViewAmount = textViewAmount;
    this.textViewBTCAmount = textViewBTCAmount;
    this.textViewUnit = textViewUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TokenOfferItemOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attachment, so the root gets no layout
    // params from a container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TokenOfferItemOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true, so the result is always the inflated view
    // itself rather than parent, which is what bind needs. The addView below then does the
    // attaching.
    View root = inflater.inflate(R.layout.token_offer_item_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TokenOfferItemOfferBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Example: if textViewAmount is absent, id holds R.id.textViewAmount when the break runs, so
    // that name is reported. textViewBTCAmount and textViewUnit are then never looked up.
    missingId: {
      id = R.id.buttonPurchase;
      DentButton buttonPurchase = ViewBindings.findChildViewById(rootView, id);
      if (buttonPurchase == null) {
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

      id = R.id.textViewUnit;
      DentTextView textViewUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnit == null) {
        break missingId;
      }

      return new TokenOfferItemOfferBinding((ConstraintLayout) rootView, buttonPurchase,
          progressBarPurchase, textViewAmount, textViewBTCAmount, textViewUnit);
    }
    // Reached only through a break, so id is the last id assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds payment_options_box_checkout, whose root is a PaymentOptionBoxView, to six references: a
 * ConstraintLayout, a spacer View, the root again as tokenOfferPaymentOptionsContainer, two
 * ImageViews and a DentTextView. The three token-offer children use the same ids as in
 * payment_options_box, but this layout also requires iconAndTextContainer and leftSpacer. bind
 * runs the lookups in order and throws a NullPointerException naming the first absent id.
 */
package com.zallatia.dentapp.databinding;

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
import com.zallatia.dentapp.ui.tokenoffer.PaymentOptionBoxView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PaymentOptionsBoxCheckoutBinding implements ViewBinding {
  @NonNull
  private final PaymentOptionBoxView rootView;

  @NonNull
  public final ConstraintLayout iconAndTextContainer;

  @NonNull
  public final View leftSpacer;

  /**
   * The same object as rootView; unlike the other children it is never looked up by id, so it
   * cannot be the cause of the missing-id error.
   */
  @NonNull
  public final PaymentOptionBoxView tokenOfferPaymentOptionsContainer;

  @NonNull
  public final ImageView tokenOfferPaymentOptionsCurrencyIcon;

  @NonNull
  public final ImageView tokenOfferPaymentOptionsNavIcon;

  @NonNull
  public final DentTextView tokenOfferPaymentOptionsText;

  private PaymentOptionsBoxCheckoutBinding(@NonNull PaymentOptionBoxView rootView,
      @NonNull ConstraintLayout iconAndTextContainer, @NonNull View leftSpacer,
      @NonNull PaymentOptionBoxView tokenOfferPaymentOptionsContainer,
      @NonNull ImageView tokenOfferPaymentOptionsCurrencyIcon,
      @NonNull ImageView tokenOfferPaymentOptionsNavIcon,
      @NonNull DentTextView tokenOfferPaymentOptionsText) {
    this.rootView = rootView;
    this.iconAndTextContainer = iconAndTextContainer;
    this.leftSpacer = leftSpacer;
    this.tokenOfferPaymentOptionsContainer = tokenOfferPaymentOptionsContainer;
    this.tokenOfferPaymentOptionsCurrencyIcon = tokenOfferPaymentOptionsCurrencyIcon;
    this.tokenOfferPaymentOptionsNavIcon = tokenOfferPaymentOptionsNavIcon;
    this.tokenOfferPaymentOptionsText = tokenOfferPaymentOptionsText;
  }

  @Override
  @NonNull
  public PaymentOptionBoxView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionsBoxCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOptionsBoxCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is separate so bind gets the inflated
    // root, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.payment_options_box_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionsBoxCheckoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is iconAndTextContainer, leftSpacer, then the three token-offer children.
      // For example, with iconAndTextContainer and the text both absent, id still equals
      // iconAndTextContainer's id at the break, so that is the name reported.
      id = R.id.iconAndTextContainer;
      ConstraintLayout iconAndTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconAndTextContainer == null) {
        break missingId;
      }

      id = R.id.leftSpacer;
      View leftSpacer = ViewBindings.findChildViewById(rootView, id);
      if (leftSpacer == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root of the wrong type is detected only after the
      // first two children are found. If either of those is missing, the NullPointerException
      // comes first instead of a ClassCastException.
      PaymentOptionBoxView tokenOfferPaymentOptionsContainer = (PaymentOptionBoxView) rootView;

      id = R.id.token_offer_payment_options_currency_icon;
      ImageView tokenOfferPaymentOptionsCurrencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferPaymentOptionsCurrencyIcon == null) {
        break missingId;
      }

      id = R.id.token_offer_payment_options_nav_icon;
      ImageView tokenOfferPaymentOptionsNavIcon = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferPaymentOptionsNavIcon == null) {
        break missingId;
      }

      id = R.id.token_offer_payment_options_text;
      DentTextView tokenOfferPaymentOptionsText = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferPaymentOptionsText == null) {
        break missingId;
      }

      // rootView and tokenOfferPaymentOptionsContainer receive the same object, so getRoot and the
      // public field always refer to one view.
      return new PaymentOptionsBoxCheckoutBinding((PaymentOptionBoxView) rootView,
          iconAndTextContainer, leftSpacer, tokenOfferPaymentOptionsContainer,
          tokenOfferPaymentOptionsCurrencyIcon, tokenOfferPaymentOptionsNavIcon,
          tokenOfferPaymentOptionsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

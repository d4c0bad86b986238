/*
 * Binds payment_options_overlay_dim_white, a layout with no looked-up children: the inflated root
 * is the only view, exposed both through getRoot and as tokenOfferPaymentOptionsOverlayDimWhite.
 * bind performs no id lookup and no cast, so any non-null View is accepted.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;

public final class PaymentOptionsOverlayDimWhiteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View tokenOfferPaymentOptionsOverlayDimWhite;

  private PaymentOptionsOverlayDimWhiteBinding(@NonNull View rootView,
      @NonNull View tokenOfferPaymentOptionsOverlayDimWhite) {
    this.rootView = rootView;
    this.tokenOfferPaymentOptionsOverlayDimWhite = tokenOfferPaymentOptionsOverlayDimWhite;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionsOverlayDimWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOptionsOverlayDimWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_options_overlay_dim_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionsOverlayDimWhiteBinding bind(@NonNull View rootView) {
    // With no lookup or cast to dereference the root, this check is the only thing that stops a
    // null root from producing a binding that holds null; the exception message is just the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same view fills both fields.
    return new PaymentOptionsOverlayDimWhiteBinding(rootView, rootView);
  }
}

/*
 * Binds a price display made of a currency text view and a numeric price text view, both inflated
 * into a required parent that becomes the binding's root. bind looks up the currency and then the
 * price under that root. It throws a NullPointerException naming the first id it cannot find.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.style.Body1TextView;
import com.zallatia.dentuicore.ui.views.style.Number2TextView;

import java.util.Objects;

public final class ViewCheckoutPriceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Body1TextView currencyTextView;

  @NonNull
  public final Number2TextView priceTextView;

  private ViewCheckoutPriceBinding(@NonNull View rootView,
      @NonNull Body1TextView currencyTextView, @NonNull Number2TextView priceTextView) {
    this.rootView = rootView;
    this.currencyTextView = currencyTextView;
    this.priceTextView = priceTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutPriceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Passing parent as the root attaches the views to it, so no addView is needed afterwards and
    // bind works on parent.
    inflater.inflate(R.layout.view_checkout_price, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCheckoutPriceBinding bind(@NonNull View rootView) {
    // On a missing child view, id names it for the exception below.
    int id;
    missingId: {
      id = R.id.currency_text_view;
      Body1TextView currencyTextView = ViewBindings.findChildViewById(rootView, id);
      if (currencyTextView == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      Number2TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      // Both fields are non-null from here on, so callers can use them without checks.
      return new ViewCheckoutPriceBinding(rootView, currencyTextView, priceTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

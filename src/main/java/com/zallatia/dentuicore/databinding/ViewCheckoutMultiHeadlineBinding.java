/*
 * Binds a multi-headline row made of a title, a caption body, two checkout price views and a
 * vertical divider. inflate adds the layout's views to a required parent and binds that parent, so
 * the parent is the root the binding returns. bind searches the root's children for each id in
 * turn and stops at the first miss, throwing a NullPointerException with that id's resource name.
 * A view found with an unexpected type fails on assignment with a ClassCastException.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutPriceView;
import com.zallatia.dentuicore.ui.views.style.Body1TextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

import java.util.Objects;

public final class ViewCheckoutMultiHeadlineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CaptionTextView bodyTextView;

  @NonNull
  public final CheckoutPriceView primaryCheckoutPriceView;

  @NonNull
  public final CheckoutPriceView secondaryCheckoutPriceView;

  @NonNull
  public final Body1TextView titleTextView;

  /**
   * Typed as plain View, so a view of any class carrying this id satisfies the binding.
   */
  @NonNull
  public final View verticalDivider;

  private ViewCheckoutMultiHeadlineBinding(@NonNull View rootView,
      @NonNull CaptionTextView bodyTextView,
      @NonNull CheckoutPriceView primaryCheckoutPriceView,
      @NonNull CheckoutPriceView secondaryCheckoutPriceView,
      @NonNull Body1TextView titleTextView, @NonNull View verticalDivider) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.primaryCheckoutPriceView = primaryCheckoutPriceView;
    this.secondaryCheckoutPriceView = secondaryCheckoutPriceView;
    this.titleTextView = titleTextView;
    this.verticalDivider = verticalDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutMultiHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Views already inside parent that share one of these ids can be found instead of the new
    // ones, since bind searches all of parent's children in order.
    inflater.inflate(R.layout.view_checkout_multi_headline, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCheckoutMultiHeadlineBinding bind(@NonNull View rootView) {
    // On a missing child view, id names it for the exception below.
    int id;
    missingId: {
      // Five lookups run in a fixed order: body, primary price, secondary price, title, divider.
      // When several are missing, the first of these is the one reported.
      id = R.id.body_text_view;
      CaptionTextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.primary_checkout_price_view;
      CheckoutPriceView primaryCheckoutPriceView = ViewBindings.findChildViewById(rootView, id);
      if (primaryCheckoutPriceView == null) {
        break missingId;
      }

      id = R.id.secondary_checkout_price_view;
      CheckoutPriceView secondaryCheckoutPriceView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryCheckoutPriceView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      Body1TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.vertical_divider;
      View verticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider == null) {
        break missingId;
      }

      return new ViewCheckoutMultiHeadlineBinding(rootView, bodyTextView, primaryCheckoutPriceView,
          secondaryCheckoutPriceView, titleTextView, verticalDivider);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

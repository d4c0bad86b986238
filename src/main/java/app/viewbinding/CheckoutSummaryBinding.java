/*
 * Binds the checkout_summary layout to a container ConstraintLayout, a Barrier, two checkout price
 * views and a caption. inflate attaches the layout into the given parent and binds that parent as
 * root. bind looks the five ids up in order and throws naming the first one missing. The root
 * stays a plain View, while the container is a separate child found by its own id.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.checkout.views.CheckoutPriceView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

import java.util.Objects;

public final class CheckoutSummaryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CheckoutPriceView firstPrice;

  @NonNull
  public final CheckoutPriceView secondPrice;

  @NonNull
  public final CaptionTextView caption;

  private CheckoutSummaryBinding(@NonNull View rootView, @NonNull ConstraintLayout container,
      @NonNull Barrier barrier, @NonNull CheckoutPriceView firstPrice,
      @NonNull CheckoutPriceView secondPrice, @NonNull CaptionTextView caption) {
    this.rootView = rootView;
    this.container = container;
    this.barrier = barrier;
    this.firstPrice = firstPrice;
    this.secondPrice = secondPrice;
    this.caption = caption;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected first, because the two-argument inflate attaches the children to
    // it and bind then uses it as root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.checkout_summary, parent);
    return bind(parent);
  }

  @NonNull
  public static CheckoutSummaryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing: container comes
      // first and detail_text comes last.
      id = R.id.container;
      ConstraintLayout cskLayout;
      cskLayout = ViewBindings.findChildViewById(rootView, id);
      if (cskLayout == null) {
        break missingId;
      }

      // The Barrier must be present like every other child. A missing barrier id stops the search
      // before either price view is looked up.
      id = R.id.barrier;
      Barrier csksBarrier;
      csksBarrier = ViewBindings.findChildViewById(rootView, id);
      if (csksBarrier == null) {
        break missingId;
      }

      id = R.id.first_price;
      // first_price becomes firstPrice and second_price becomes secondPrice, matching the
      // constructor's argument order.
      CheckoutPriceView cskTotal;
      cskTotal = ViewBindings.findChildViewById(rootView, id);
      if (cskTotal == null) {
        break missingId;
      }

      id = R.id.second_price;
      CheckoutPriceView cskVat;
      cskVat = ViewBindings.findChildViewById(rootView, id);
      if (cskVat == null) {
        break missingId;
      }

      // Here detail_text fills the caption field, whereas other bindings in this package map
      // detail_text to Body1 text views.
      id = R.id.detail_text;
      CaptionTextView cskVatCaption;
      cskVatCaption = ViewBindings.findChildViewById(rootView, id);
      if (cskVatCaption == null) {
        break missingId;
      }

      // The constructor order is root, container, barrier, first price, second price, caption.
      // Both price views share a type, so swapping them would still compile.
      return new CheckoutSummaryBinding(rootView, cskLayout, csksBarrier, cskTotal, cskVat,
          cskVatCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

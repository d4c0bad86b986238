/*
 * Binds the checkout_prices layout to five child views: a caption, two checkout price views, a
 * Body1-styled text and a plain separator view. inflate attaches the layout into the given parent
 * and binds that parent. bind looks the five ids up in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.checkout.views.CheckoutPriceView;
import com.zallatia.dentuicore.ui.views.style.Body1TextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

import java.util.Objects;

public final class CheckoutPricesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CaptionTextView caption;

  @NonNull
  public final CheckoutPriceView firstPrice;

  @NonNull
  public final CheckoutPriceView secondPrice;

  @NonNull
  public final Body1TextView body1Text;

  /**
   * Kept as a plain View, so only generic View operations are available on it without a cast.
   */
  @NonNull
  public final View separator;

  private CheckoutPricesBinding(@NonNull View rootView, @NonNull CaptionTextView caption,
      @NonNull CheckoutPriceView firstPrice, @NonNull CheckoutPriceView secondPrice,
      @NonNull Body1TextView body1Text, @NonNull View separator) {
    this.rootView = rootView;
    this.caption = caption;
    this.firstPrice = firstPrice;
    this.secondPrice = secondPrice;
    this.body1Text = body1Text;
    this.separator = separator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutPricesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected before inflating, because parent both receives the views and becomes the
    // binding root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.checkout_prices, parent);
    return bind(parent);
  }

  @NonNull
  public static CheckoutPricesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    missingId: {
      // The caption field is filled from header_text, not from an id named caption.
      id = R.id.header_text;
      CaptionTextView cski2Caption;
      cski2Caption = ViewBindings.findChildViewById(rootView, id);
      if (cski2Caption == null) {
        break missingId;
      }

      id = R.id.first_price;
      CheckoutPriceView firstPrice;
      firstPrice = ViewBindings.findChildViewById(rootView, id);
      if (firstPrice == null) {
        break missingId;
      }

      id = R.id.second_price;
      CheckoutPriceView secondPrice;
      secondPrice = ViewBindings.findChildViewById(rootView, id);
      if (secondPrice == null) {
        break missingId;
      }

      // The view found under detail_text is passed on as body1Text. The separator field takes the
      // view under R.id.separator, which is looked up next.
      id = R.id.detail_text;
      Body1TextView cski2Separator;
      cski2Separator = ViewBindings.findChildViewById(rootView, id);
      if (cski2Separator == null) {
        break missingId;
      }

      id = R.id.separator;
      View cski2Line;
      cski2Line = ViewBindings.findChildViewById(rootView, id);
      if (cski2Line == null) {
        break missingId;
      }

      // The arguments follow the constructor order: header_text, first_price, second_price,
      // detail_text, then separator. Swapping any two of the same type would still compile but
      // would bind the wrong view.
      return new CheckoutPricesBinding(rootView, cski2Caption, firstPrice, secondPrice,
          cski2Separator, cski2Line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

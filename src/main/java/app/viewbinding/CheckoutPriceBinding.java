/*
 * Binds a price layout to typed fields. inflate adds the layout's views into a caller-supplied
 * parent and then binds that parent, while bind can be called alone on any view that already holds
 * the three children. bind looks each child up by id in a fixed order and either returns a binding
 * with all three set or throws, naming the first id it could not find.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.ui.checkout.views.CheckoutPriceView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentapp.R;

import java.util.Objects;

@SuppressWarnings("all")
public final class CheckoutPriceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CheckoutPriceView priceView;

  @NonNull
  public final CaptionTextView captionView;

  private CheckoutPriceBinding(@NonNull View rootView, @NonNull ConstraintLayout container,
      @NonNull CheckoutPriceView priceView, @NonNull CaptionTextView captionView) {
    this.rootView = rootView;
    this.container = container;
    this.priceView = priceView;
    this.captionView = captionView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutPriceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is "parent", before
    // anything is inflated, because the layout has nowhere else to go.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, this LayoutInflater overload attaches the inflated views to parent, so
    // the lookups in bind search parent and getRoot later returns parent rather than a new view.
    inflater.inflate(R.layout.checkout_price, parent);
    return bind(parent);
  }

  @NonNull
  public static CheckoutPriceBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.price_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.checkout_price;
      CheckoutPriceView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.header_text;
      CaptionTextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      return new CheckoutPriceBinding(rootView, container, priceView, captionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

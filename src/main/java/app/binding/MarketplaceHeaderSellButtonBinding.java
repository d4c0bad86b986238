/*
 * Binds a sell button inside a root of type MarketplaceHeaderSellButtonView. bind finds the button
 * by ID, then casts the root and stores it both as the private rootView and as
 * headerSellButtonView, so those two fields always refer to the same instance.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.marketplace.MarketplaceHeaderSellButtonView;
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonLarge;

public final class MarketplaceHeaderSellButtonBinding implements ViewBinding {
  @NonNull
  private final MarketplaceHeaderSellButtonView rootView;

  @NonNull
  public final SecondaryButtonLarge sellButton;

  /**
   * Same object as the private rootView, exposed publicly. It is not found by ID.
   */
  @NonNull
  public final MarketplaceHeaderSellButtonView headerSellButtonView;

  private MarketplaceHeaderSellButtonBinding(@NonNull MarketplaceHeaderSellButtonView rootView,
      @NonNull SecondaryButtonLarge sellButton,
      @NonNull MarketplaceHeaderSellButtonView headerSellButtonView) {
    this.rootView = rootView;
    this.sellButton = sellButton;
    this.headerSellButtonView = headerSellButtonView;
  }

  @Override
  @NonNull
  public MarketplaceHeaderSellButtonView getRoot() {
    return rootView;
  }

  /**
   * A missing button throws the missing-view error before any cast. If the button is present but
   * the root is of another type, ClassCastException is thrown.
   */
  @NonNull
  public static MarketplaceHeaderSellButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.marketplace_header_sell_button;
      SecondaryButtonLarge sellButton = ViewBindings.findChildViewById(rootView, id);
      if (sellButton == null) {
        break missingId;
      }

      MarketplaceHeaderSellButtonView headerSellButtonView = (MarketplaceHeaderSellButtonView) rootView;

      return new MarketplaceHeaderSellButtonBinding((MarketplaceHeaderSellButtonView) rootView,
          sellButton, headerSellButtonView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

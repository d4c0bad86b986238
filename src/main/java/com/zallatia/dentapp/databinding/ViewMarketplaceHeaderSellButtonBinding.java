/*
 * Binds the marketplace header sell button layout, whose root is a MarketplaceHeaderSellButtonView
 * holding a SecondaryButtonLarge. inflate builds the tree and delegates to bind, which looks up
 * only the button by ID and throws naming that ID if it is absent. The container field is the root
 * itself, cast rather than looked up.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.marketplace.MarketplaceHeaderSellButtonView;
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonLarge;

public final class ViewMarketplaceHeaderSellButtonBinding implements ViewBinding {
  @NonNull
  private final MarketplaceHeaderSellButtonView rootView;

  @NonNull
  public final SecondaryButtonLarge marketplaceHeaderSellButton;

  /**
   * Always the same object as rootView, so it and getRoot are interchangeable.
   */
  @NonNull
  public final MarketplaceHeaderSellButtonView marketplaceHeaderSellButtonContainer;

  private ViewMarketplaceHeaderSellButtonBinding(@NonNull MarketplaceHeaderSellButtonView rootView,
      @NonNull SecondaryButtonLarge marketplaceHeaderSellButton,
      @NonNull MarketplaceHeaderSellButtonView marketplaceHeaderSellButtonContainer) {
    this.rootView = rootView;
    this.marketplaceHeaderSellButton = marketplaceHeaderSellButton;
    this.marketplaceHeaderSellButtonContainer = marketplaceHeaderSellButtonContainer;
  }

  @Override
  @NonNull
  public MarketplaceHeaderSellButtonView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMarketplaceHeaderSellButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMarketplaceHeaderSellButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below attaches when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_marketplace_header_sell_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMarketplaceHeaderSellButtonBinding bind(@NonNull View rootView) {
    // id holds the ID reported if a required child view is missing.
    int id;
    // Only the button is looked up, so leaving this block by break always means the sell button ID
    // was not found.
    missingId: {
      id = R.id.marketplace_header_sell_button;
      SecondaryButtonLarge marketplaceHeaderSellButton = ViewBindings.findChildViewById(rootView, id);
      if (marketplaceHeaderSellButton == null) {
        break missingId;
      }

      // The root doubles as the container; this cast and the one below fail with
      // ClassCastException rather than the missing-ID error if the root has another type.
      MarketplaceHeaderSellButtonView marketplaceHeaderSellButtonContainer = (MarketplaceHeaderSellButtonView) rootView;

      return new ViewMarketplaceHeaderSellButtonBinding((MarketplaceHeaderSellButtonView) rootView,
          marketplaceHeaderSellButton, marketplaceHeaderSellButtonContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

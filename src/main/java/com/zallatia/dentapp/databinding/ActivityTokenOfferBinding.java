/*
 * Binds the token offer screen's layout to typed fields so callers reach its views without
 * repeated lookups. Both inflate overloads build the view tree from the layout resource and pass
 * it to bind. bind finds each required child by id and wraps each included sub-layout in that
 * layout's own binding. Only after every lookup succeeds does it call the private constructor, so
 * a built instance never holds a missing view. The root and all fields are final and stay tied to
 * that one view tree.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

public final class ActivityTokenOfferBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Holds bindings of included layouts rather than raw views; bind creates each one from the view
   * it finds under the matching id.
   */
  @NonNull
  public final FragmentPackageSelectionLoadingBinding loadingView;

  @NonNull
  public final PaymentOptionsOverlayDimWhiteBinding tokenOfferPaymentOptionsOverlayDimWhite;

  @NonNull
  public final PaymentOptionsSheetBinding tokenOfferPaymentOptionsSheet;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private ActivityTokenOfferBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull FragmentPackageSelectionLoadingBinding loadingView,
      @NonNull PaymentOptionsOverlayDimWhiteBinding tokenOfferPaymentOptionsOverlayDimWhite,
      @NonNull PaymentOptionsSheetBinding tokenOfferPaymentOptionsSheet) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.loadingView = loadingView;
    this.tokenOfferPaymentOptionsOverlayDimWhite = tokenOfferPaymentOptionsOverlayDimWhite;
    this.tokenOfferPaymentOptionsSheet = tokenOfferPaymentOptionsSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTokenOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTokenOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent still gives the root its layout params,
    // and any attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_token_offer, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTokenOfferBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The four lookups run in a fixed order. The first one that returns null breaks out of this
    // block with id still naming that view, and the later lookups are skipped. Reaching the return
    // means all four views were found.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // The included layout is bound as soon as it is found. Its own bind can throw if a view
      // inside it is missing, before the later ids here are checked.
      FragmentPackageSelectionLoadingBinding binding_loadingView = FragmentPackageSelectionLoadingBinding.bind(loadingView);

      id = R.id.token_offer_payment_options_overlay_dim_white;
      View tokenOfferPaymentOptionsOverlayDimWhite = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferPaymentOptionsOverlayDimWhite == null) {
        break missingId;
      }
      PaymentOptionsOverlayDimWhiteBinding binding_tokenOfferPaymentOptionsOverlayDimWhite = PaymentOptionsOverlayDimWhiteBinding.bind(tokenOfferPaymentOptionsOverlayDimWhite);

      id = R.id.token_offer_payment_options_sheet;
      View tokenOfferPaymentOptionsSheet = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferPaymentOptionsSheet == null) {
        break missingId;
      }
      PaymentOptionsSheetBinding binding_tokenOfferPaymentOptionsSheet = PaymentOptionsSheetBinding.bind(tokenOfferPaymentOptionsSheet);

      // The cast requires the view passed to bind to be a CoordinatorLayout; any other root type
      // fails with ClassCastException.
      return new ActivityTokenOfferBinding((CoordinatorLayout) rootView, fragmentContainer,
          binding_loadingView, binding_tokenOfferPaymentOptionsOverlayDimWhite,
          binding_tokenOfferPaymentOptionsSheet);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view, such as the loading view, instead of printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the base checkout layout to typed references: a checkout screen view and a toolbar that is
 * itself wrapped in a nested binding. The inflate overloads inflate without attaching, optionally
 * add the root to a parent, then call bind. bind looks up both children in order and either
 * constructs the binding or throws naming the first id it could not find.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutScreenView;

public final class FragmentBaseCheckoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckoutScreenView checkoutScreenView;

  /**
   * A nested binding rather than a View; callers reach the toolbar's own children through it.
   */
  @NonNull
  public final ToolbarWithBalanceBinding toolbar;

  private FragmentBaseCheckoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckoutScreenView checkoutScreenView, @NonNull ToolbarWithBalanceBinding toolbar) {
    this.rootView = rootView;
    this.checkoutScreenView = checkoutScreenView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true with a null parent fails at addView, so attaching requires a
    // parent.
    View root = inflater.inflate(R.layout.fragment_base_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseCheckoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkout_screen_view;
      CheckoutScreenView checkoutScreenView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutScreenView == null) {
        break missingId;
      }

      // Looked up as a plain View because only the nested binding is stored; the raw view is
      // passed on and not kept.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found, so the nested bind always receives a non-null
      // view.
      ToolbarWithBalanceBinding binding_toolbar = ToolbarWithBalanceBinding.bind(toolbar);

      // Casting here means a root that is not a ConstraintLayout fails with ClassCastException
      // rather than the missing-id error.
      return new FragmentBaseCheckoutBinding((ConstraintLayout) rootView, checkoutScreenView,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

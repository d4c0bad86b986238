/*
 * Binds the fragment_account layout, whose root must be an AccountView, and exposes two nested
 * bindings, one for the logged-in subtree and one for the logged-out subtree. Both subtrees are
 * required together, so the layout holds both states side by side; nothing here decides which one
 * is visible. inflate leads to bind, which finds each container, binds it with its own binding
 * class, and throws on the first id it cannot find.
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
import com.zallatia.dentapp.ui.account.AccountView;

public final class FragmentAccountBinding implements ViewBinding {
  @NonNull
  private final AccountView rootView;

  @NonNull
  public final AccountLoggedinViewBinding accountLoggedinView;

  @NonNull
  public final AccountLoggedoutViewBinding accountLoggedoutView;

  private FragmentAccountBinding(@NonNull AccountView rootView,
      @NonNull AccountLoggedinViewBinding accountLoggedinView,
      @NonNull AccountLoggedoutViewBinding accountLoggedoutView) {
    this.rootView = rootView;
    this.accountLoggedinView = accountLoggedinView;
    this.accountLoggedoutView = accountLoggedoutView;
  }

  @Override
  @NonNull
  public AccountView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is attached manually below when attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.account_loggedin_view;
      View accountLoggedinView = ViewBindings.findChildViewById(rootView, id);
      if (accountLoggedinView == null) {
        break missingId;
      }
      AccountLoggedinViewBinding binding_accountLoggedinView = AccountLoggedinViewBinding.bind(accountLoggedinView);

      // Reached only after the logged-in subtree bound without error, so a failure inside that
      // subtree hides whether this id exists.
      id = R.id.account_loggedout_view;
      View accountLoggedoutView = ViewBindings.findChildViewById(rootView, id);
      if (accountLoggedoutView == null) {
        break missingId;
      }
      AccountLoggedoutViewBinding binding_accountLoggedoutView = AccountLoggedoutViewBinding.bind(accountLoggedoutView);

      // Throws ClassCastException here if the layout root is not an AccountView.
      return new FragmentAccountBinding((AccountView) rootView, binding_accountLoggedinView,
          binding_accountLoggedoutView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps account_loggedout_view for view binding. inflate builds the layout and hands the root to
 * bind, whose only job is to keep that root as an AccountLoggedOutView.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.account.AccountLoggedOutView;

/**
 * Binding for account_loggedout_view, whose root is the AccountLoggedOutView.
 */
public final class AccountLoggedoutViewBinding implements ViewBinding {
  @NonNull
  private final AccountLoggedOutView rootView;

  private AccountLoggedoutViewBinding(@NonNull AccountLoggedOutView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AccountLoggedOutView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLoggedoutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the layout's own root. The parent still supplies
    // layout params, and the view is added to it below only when asked.
    View root = inflater.inflate(R.layout.account_loggedout_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLoggedoutViewBinding bind(@NonNull View rootView) {
    // The root must be an AccountLoggedOutView, or the cast throws ClassCastException.
    return new AccountLoggedoutViewBinding((AccountLoggedOutView) rootView);
  }
}

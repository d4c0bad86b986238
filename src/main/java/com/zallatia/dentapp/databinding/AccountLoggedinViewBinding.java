/*
 * Wraps account_loggedin_view for view binding. inflate builds the layout and hands the root to
 * bind, whose only job is to keep that root as an AccountLoggedInView.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.account.AccountLoggedInView;

/**
 * Binding for account_loggedin_view, whose root is the AccountLoggedInView.
 */
public final class AccountLoggedinViewBinding implements ViewBinding {
  @NonNull
  private final AccountLoggedInView rootView;

  private AccountLoggedinViewBinding(@NonNull AccountLoggedInView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AccountLoggedInView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLoggedinViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the layout's own root. The parent still supplies
    // layout params, and the view is added to it below only when asked.
    View root = inflater.inflate(R.layout.account_loggedin_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLoggedinViewBinding bind(@NonNull View rootView) {
    // The root must be an AccountLoggedInView, or the cast throws ClassCastException.
    return new AccountLoggedinViewBinding((AccountLoggedInView) rootView);
  }
}

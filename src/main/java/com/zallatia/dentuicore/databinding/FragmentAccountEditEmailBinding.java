/*
 * Binds the three required children of the account email edit layout to typed fields. The inflate
 * overloads build R.layout.fragment_account_edit_email and pass its root to bind. bind looks up
 * actionButton, emailInfoTextView and emailInput in that order. It either returns a binding whose
 * root is an AccountEditEmailFragmentView or throws naming the first id it could not find.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.account.AccountEditEmailFragmentView;
import com.zallatia.dentuicore.ui.views.DentFlatInputEditText;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentAccountEditEmailBinding implements ViewBinding {
  @NonNull
  private final AccountEditEmailFragmentView rootView;

  @NonNull
  public final FloatingActionButton actionButton;

  @NonNull
  public final DentTextView emailInfoTextView;

  @NonNull
  public final DentFlatInputEditText emailInput;

  private FragmentAccountEditEmailBinding(@NonNull AccountEditEmailFragmentView rootView,
      @NonNull FloatingActionButton actionButton, @NonNull DentTextView emailInfoTextView,
      @NonNull DentFlatInputEditText emailInput) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.emailInfoTextView = emailInfoTextView;
    this.emailInput = emailInput;
  }

  @Override
  @NonNull
  public AccountEditEmailFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountEditEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountEditEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's root instead of parent. Attaching happens below
    // and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account_edit_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountEditEmailBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, leaves the block with its id.
    int id;
    // Example: if actionButton is found but emailInfoTextView is not, id is left as
    // R.id.emailInfoTextView, and emailInput is never looked up. The code after the block runs
    // only through such a break, because the block ends in a return.
    missingId: {
      id = R.id.actionButton;
      FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.emailInfoTextView;
      DentTextView emailInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailInfoTextView == null) {
        break missingId;
      }

      id = R.id.emailInput;
      DentFlatInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      // The root must itself be an AccountEditEmailFragmentView, or this cast throws
      // ClassCastException after all three lookups succeeded.
      return new FragmentAccountEditEmailBinding((AccountEditEmailFragmentView) rootView,
          actionButton, emailInfoTextView, emailInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

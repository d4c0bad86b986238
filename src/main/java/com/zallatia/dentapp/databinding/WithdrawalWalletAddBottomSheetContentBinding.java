/*
 * Wraps a layout whose root view is an AddWalletView and exposes only that root, since it declares
 * no child fields. Both inflate overloads create the view without attaching it, optionally add it
 * to parent, and end in bind, which casts the view.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.withdrawal.AddWalletView;

import java.util.Objects;

public final class WithdrawalWalletAddBottomSheetContentBinding implements ViewBinding {
  @NonNull
  private final AddWalletView rootView;

  private WithdrawalWalletAddBottomSheetContentBinding(@NonNull AddWalletView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AddWalletView getRoot() {
    return rootView;
  }

  @NonNull
  public static WithdrawalWalletAddBottomSheetContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is created standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WithdrawalWalletAddBottomSheetContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view manually afterwards, so parent
    // only supplies layout parameters here and the view is added at most once.
    View root = inflater.inflate(R.layout.withdrawal_wallet_add_bottom_sheet_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WithdrawalWalletAddBottomSheetContentBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // A root that is not an AddWalletView makes this cast throw ClassCastException; no child
    // lookups are done.
    return new WithdrawalWalletAddBottomSheetContentBinding((AddWalletView) rootView);
  }
}

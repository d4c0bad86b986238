/*
 * Exposes the single RecyclerView of the wallet choice bottom sheet through a typed field. inflate
 * attaches the layout into the given parent and binds on that parent. bind either finds the list
 * by id or throws with its resource name.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import java.util.Objects;

public final class WithdrawalWalletSelectionBottomSheetChoiceViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView bottomSheetChooseWalletRecyclerView;

  private WithdrawalWalletSelectionBottomSheetChoiceViewBinding(@NonNull View rootView,
      @NonNull RecyclerView bottomSheetChooseWalletRecyclerView) {
    this.rootView = rootView;
    this.bottomSheetChooseWalletRecyclerView = bottomSheetChooseWalletRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WithdrawalWalletSelectionBottomSheetChoiceViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only one lookup, breaking out here always means the RecyclerView id was not found under
    // rootView.
    missingId: {
      id = R.id.bottom_sheet_choose_wallet_recycler_view;
      RecyclerView bottomSheetChooseWalletRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetChooseWalletRecyclerView == null) {
        break missingId;
      }

      return new WithdrawalWalletSelectionBottomSheetChoiceViewBinding(rootView, bottomSheetChooseWalletRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WithdrawalWalletSelectionBottomSheetChoiceViewBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" when parent is null, before inflating; the returned
    // root is parent itself.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.withdrawal_wallet_selection_bottom_sheet_choice_view, parent);
    return WithdrawalWalletSelectionBottomSheetChoiceViewBinding.bind(parent);
  }
}

/*
 * Gives typed access to the image, text and constraint layout of the add-wallet cell in wallet
 * selection. inflate adds the cell's views into the given parent and passes that parent to bind as
 * the root. bind resolves the three children by id and throws with the resource name of the first
 * one it cannot find. The fields are fixed once the holder is built.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;

import java.util.Objects;

public final class WithdrawalWalletSelectionAddWalletCellViewBinding implements ViewBinding {
  /**
   * When built by inflate this is the caller's parent rather than a view from the cell layout, so
   * getRoot returns that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView walletSelectionAddWalletCardContentImageView;

  @NonNull
  public final Body2TextView walletSelectionAddWalletCardContentTextView;

  @NonNull
  public final ConstraintLayout walletSelectionAddWalletCardLayout;

  private WithdrawalWalletSelectionAddWalletCellViewBinding(@NonNull View rootView,
      @NonNull ImageView walletSelectionAddWalletCardContentImageView,
      @NonNull Body2TextView walletSelectionAddWalletCardContentTextView,
      @NonNull ConstraintLayout walletSelectionAddWalletCardLayout) {
    this.rootView = rootView;
    this.walletSelectionAddWalletCardContentImageView = walletSelectionAddWalletCardContentImageView;
    this.walletSelectionAddWalletCardContentTextView = walletSelectionAddWalletCardContentTextView;
    this.walletSelectionAddWalletCardLayout = walletSelectionAddWalletCardLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WithdrawalWalletSelectionAddWalletCellViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out with id left at the failed id; lookups run in the order image,
    // text, layout, so if both the text and the layout are absent, the text id is the one
    // reported.
    missingId: {
      id = R.id.wallet_selection_add_wallet_card_content_image_view;
      ImageView walletSelectionAddWalletCardContentImageView = ViewBindings.findChildViewById(rootView, id);
      if (walletSelectionAddWalletCardContentImageView == null) {
        break missingId;
      }

      id = R.id.wallet_selection_add_wallet_card_content_text_view;
      Body2TextView walletSelectionAddWalletCardContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletSelectionAddWalletCardContentTextView == null) {
        break missingId;
      }

      id = R.id.wallet_selection_add_wallet_card_layout;
      ConstraintLayout walletSelectionAddWalletCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletSelectionAddWalletCardLayout == null) {
        break missingId;
      }

      return new WithdrawalWalletSelectionAddWalletCellViewBinding(rootView, walletSelectionAddWalletCardContentImageView, walletSelectionAddWalletCardContentTextView, walletSelectionAddWalletCardLayout);
    }
    // Turns the failing id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WithdrawalWalletSelectionAddWalletCellViewBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // This overload attaches the inflated views to parent at once, which is why bind is given
    // parent and not a separate inflated root.
    inflater.inflate(R.layout.withdrawal_wallet_selection_add_wallet_cell_view, parent);
    return WithdrawalWalletSelectionAddWalletCellViewBinding.bind(parent);
  }
}

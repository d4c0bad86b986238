/*
 * Binds the three views of the add-wallet cell into final fields: an ImageView, a Body2TextView
 * and the ConstraintLayout card. inflate attaches the cell layout to a supplied parent and binds
 * against that parent, so getRoot returns the parent. bind can also be called alone on any view
 * that already contains these children. Lookups run image, text, then card, and the first absent
 * one is reported by name.
 */
package app.binding;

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

public final class WalletSelectionAddWalletCellBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView contentImageView;

  @NonNull
  public final Body2TextView contentTextView;

  @NonNull
  public final ConstraintLayout cardLayout;

  /**
   * Private: only bind calls it, after each of the three views has been found.
   */
  private WalletSelectionAddWalletCellBinding(@NonNull View rootView,
      @NonNull ImageView contentImageView, @NonNull Body2TextView contentTextView,
      @NonNull ConstraintLayout cardLayout) {
    this.rootView = rootView;
    this.contentImageView = contentImageView;
    this.contentTextView = contentTextView;
    this.cardLayout = cardLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletSelectionAddWalletCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Because parent is non-null, the inflated views are added to it as children, and bind
    // receives the parent rather than a new view as its root.
    inflater.inflate(R.layout.withdrawal_wallet_selection_add_wallet_cell_view, parent);
    return bind(parent);
  }

  @NonNull
  public static WalletSelectionAddWalletCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wallet_selection_add_wallet_card_content_image_view;
      ImageView contentImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentImageView == null) {
        break missingId;
      }

      id = R.id.wallet_selection_add_wallet_card_content_text_view;
      Body2TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.wallet_selection_add_wallet_card_layout;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      return new WalletSelectionAddWalletCellBinding(rootView, contentImageView, contentTextView,
          cardLayout);
    }
    // Reached only through a break, so id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

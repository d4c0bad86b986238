/*
 * Holds typed references to the add-wallet form views: name and address inputs with their caption
 * labels, an address layout, a blockchain network chooser, an error view, a QR scanner image view
 * and a save button, plus the root view. inflate attaches the view_add_wallet layout to a parent
 * supplied by the caller and then passes that parent to bind, so the parent itself becomes the
 * root returned by getRoot. bind resolves every child by ID and either returns a binding with all
 * fields filled or throws, so no partly filled instance is ever created. Every reference is final
 * and set once in the private constructor.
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
import com.zallatia.dentapp.ui.withdrawal.WithdrawalAddWalletBlockchainNetworkChoiceView;
import com.zallatia.dentapp.ui.withdrawal.WithdrawalErrorView;
import com.zallatia.dentuicore.ui.views.style.Body1EditText;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge;

import java.util.Objects;

public final class AddWalletBinding implements ViewBinding {
  /**
   * Root handed to bind. When the binding comes from inflate, this is the parent ViewGroup, not a
   * view taken from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Body1EditText addWalletAddressEditText;

  @NonNull
  public final CaptionTextView addWalletAddressLabelTextView;

  @NonNull
  public final ConstraintLayout addWalletAddressLayout;

  @NonNull
  public final CaptionTextView addWalletChooseBlockchainNetworkLabelTextView;

  @NonNull
  public final WithdrawalAddWalletBlockchainNetworkChoiceView addWalletChooseBlockchainNetworkView;

  @NonNull
  public final WithdrawalErrorView addWalletErrorView;

  @NonNull
  public final Body1EditText addWalletNameEditText;

  @NonNull
  public final CaptionTextView addWalletNameLabelTextView;

  @NonNull
  public final ImageView addWalletQrScannerButton;

  @NonNull
  public final PrimaryButtonLarge addWalletSaveButton;

  /**
   * Private, so instances come only from bind, which has already rejected every null lookup. The
   * constructor itself runs no checks.
   */
  private AddWalletBinding(@NonNull View rootView,
      @NonNull Body1EditText addWalletAddressEditText,
      @NonNull CaptionTextView addWalletAddressLabelTextView,
      @NonNull ConstraintLayout addWalletAddressLayout,
      @NonNull CaptionTextView addWalletChooseBlockchainNetworkLabelTextView,
      @NonNull WithdrawalAddWalletBlockchainNetworkChoiceView addWalletChooseBlockchainNetworkView,
      @NonNull WithdrawalErrorView addWalletErrorView, @NonNull Body1EditText addWalletNameEditText,
      @NonNull CaptionTextView addWalletNameLabelTextView,
      @NonNull ImageView addWalletQrScannerButton, @NonNull PrimaryButtonLarge addWalletSaveButton) {
    this.rootView = rootView;
    this.addWalletAddressEditText = addWalletAddressEditText;
    this.addWalletAddressLabelTextView = addWalletAddressLabelTextView;
    this.addWalletAddressLayout = addWalletAddressLayout;
    this.addWalletChooseBlockchainNetworkLabelTextView = addWalletChooseBlockchainNetworkLabelTextView;
    this.addWalletChooseBlockchainNetworkView = addWalletChooseBlockchainNetworkView;
    this.addWalletErrorView = addWalletErrorView;
    this.addWalletNameEditText = addWalletNameEditText;
    this.addWalletNameLabelTextView = addWalletNameLabelTextView;
    this.addWalletQrScannerButton = addWalletQrScannerButton;
    this.addWalletSaveButton = addWalletSaveButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up each required child of rootView in a fixed order and stops at the first one missing.
   * The labeled block lets any failed lookup jump straight to the error path while id still holds
   * the ID that failed. For example, if only the save button is absent, the nine earlier lookups
   * succeed, id equals R.id.add_wallet_save_button, and the message ends with its resource name.
   */
  @NonNull
  public static AddWalletBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it still names the lookup that returned
    // null.
    int id;
    missingId: {
      id = R.id.add_wallet_address_edit_text;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when nothing matches. The result is cast to the variable's type, so a view with this ID
      // but a different class fails with ClassCastException instead of the missing-view error.
      Body1EditText addWalletAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (addWalletAddressEditText == null) {
        break missingId;
      }

      id = R.id.add_wallet_address_label_text_view;
      CaptionTextView addWalletAddressLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (addWalletAddressLabelTextView == null) {
        break missingId;
      }

      id = R.id.add_wallet_address_layout;
      ConstraintLayout addWalletAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addWalletAddressLayout == null) {
        break missingId;
      }

      id = R.id.add_wallet_choose_blockchain_network_label_text_view;
      CaptionTextView addWalletChooseBlockchainNetworkLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (addWalletChooseBlockchainNetworkLabelTextView == null) {
        break missingId;
      }

      id = R.id.add_wallet_choose_blockchain_network_view;
      WithdrawalAddWalletBlockchainNetworkChoiceView addWalletChooseBlockchainNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (addWalletChooseBlockchainNetworkView == null) {
        break missingId;
      }

      id = R.id.add_wallet_error_view;
      WithdrawalErrorView addWalletErrorView = ViewBindings.findChildViewById(rootView, id);
      if (addWalletErrorView == null) {
        break missingId;
      }

      id = R.id.add_wallet_name_edit_text;
      Body1EditText addWalletNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (addWalletNameEditText == null) {
        break missingId;
      }

      id = R.id.add_wallet_name_label_text_view;
      CaptionTextView addWalletNameLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (addWalletNameLabelTextView == null) {
        break missingId;
      }

      id = R.id.add_wallet_qr_scanner_button;
      ImageView addWalletQrScannerButton = ViewBindings.findChildViewById(rootView, id);
      if (addWalletQrScannerButton == null) {
        break missingId;
      }

      id = R.id.add_wallet_save_button;
      PrimaryButtonLarge addWalletSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (addWalletSaveButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null, so every @NonNull field really is
      // non-null.
      return new AddWalletBinding(rootView, addWalletAddressEditText, addWalletAddressLabelTextView,
          addWalletAddressLayout, addWalletChooseBlockchainNetworkLabelTextView,
          addWalletChooseBlockchainNetworkView, addWalletErrorView, addWalletNameEditText,
          addWalletNameLabelTextView, addWalletQrScannerButton, addWalletSaveButton);
    }
    // Runs only after a break. It turns the numeric ID into its resource name, in the form
    // package:id/entry, so the failure message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a binding with views
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates view_add_wallet into parent and binds against parent. As a result, getRoot returns
   * parent, and the lookups search all of parent's descendants, including any views it already
   * had. requireNonNull fails fast on a null parent, with the message parent, before anything is
   * inflated.
   */
  @NonNull
  public static AddWalletBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new content to parent. Its return value is ignored
    // because binding starts from parent.
    inflater.inflate(R.layout.view_add_wallet, parent);
    return bind(parent);
  }
}

/*
 * Gives typed access to the add-wallet layout's child views. inflate inflates the layout straight
 * into the given parent and then passes that parent to bind, so the parent itself becomes the
 * binding's root. bind looks up each required child by ID in a fixed order and builds the binding
 * only if every one is found. The first missing ID ends the search and is reported in a
 * NullPointerException. Instances come only from bind, so every field of a built binding is
 * non-null.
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
import com.zallatia.dentapp.ui.withdrawal.WithdrawalErrorView;
import com.zallatia.dentuicore.ui.views.style.Body1EditText;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge;

import java.util.Objects;

/**
 * Holds eight child views plus the root they were found under; all fields are final, so a binding
 * keeps pointing at the views that were present when bind ran.
 */
public final class ViewAddWalletBinding implements ViewBinding {
  /**
   * The view that bind searched. After inflate this is the caller's parent, not a view created
   * from the layout, and getRoot returns it.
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
  public final WithdrawalErrorView addWalletErrorView;

  @NonNull
  public final Body1EditText addWalletNameEditText;

  @NonNull
  public final CaptionTextView addWalletNameLabelTextView;

  @NonNull
  public final ImageView addWalletQrScannerButton;

  @NonNull
  public final PrimaryButtonLarge addWalletSaveButton;

  private ViewAddWalletBinding(@NonNull View rootView,
      @NonNull Body1EditText addWalletAddressEditText,
      @NonNull CaptionTextView addWalletAddressLabelTextView,
      @NonNull ConstraintLayout addWalletAddressLayout,
      @NonNull WithdrawalErrorView addWalletErrorView,
      @NonNull Body1EditText addWalletNameEditText,
      @NonNull CaptionTextView addWalletNameLabelTextView,
      @NonNull ImageView addWalletQrScannerButton,
      @NonNull PrimaryButtonLarge addWalletSaveButton) {
    this.rootView = rootView;
    this.addWalletAddressEditText = addWalletAddressEditText;
    this.addWalletAddressLabelTextView = addWalletAddressLabelTextView;
    this.addWalletAddressLayout = addWalletAddressLayout;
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

  @NonNull
  public static ViewAddWalletBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating because the layout's views are attached directly into parent and
    // bind then searches it. A null parent fails here with the message "parent" rather than inside
    // the inflater.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, LayoutInflater.inflate attaches the inflated views to parent, so the
    // returned view is not needed.
    inflater.inflate(R.layout.view_add_wallet, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAddWalletBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    missingId: {
      // Each lookup sets id first, then breaks out of the block on null. Later lookups are
      // skipped, so only the first missing view is reported.
      id = R.id.add_wallet_address_edit_text;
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

      // Reached only when all eight lookups found a view.
      return new ViewAddWalletBinding(rootView, addWalletAddressEditText,
          addWalletAddressLabelTextView, addWalletAddressLayout, addWalletErrorView,
          addWalletNameEditText, addWalletNameLabelTextView, addWalletQrScannerButton,
          addWalletSaveButton);
    }
    // For example, if only the save button is absent, id still holds R.id.add_wallet_save_button,
    // and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the crypto payment warning layout, whose root is a CryptoPaymentWarningView. It holds ten
 * DentTextViews, two ImageViews and one continue DentButton. Calling either inflate overload
 * inflates the layout, and both reach bind. bind looks up all thirteen children by id in a fixed
 * sequence and builds the object through the private constructor only when every lookup succeeds.
 * The first missing id ends the call with an exception naming it. The instance keeps references to
 * views and no other state.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.tokenoffer.CryptoPaymentWarningView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentCryptoPaymentWarningBinding implements ViewBinding {
  @NonNull
  private final CryptoPaymentWarningView rootView;

  /**
   * The currency, expiration and no-refunds texts each come as a Number view and a Text view. bind
   * looks up the two views of a pair separately, so the layout must define both of every pair.
   */
  @NonNull
  public final DentTextView cryptoPaymentInfoCurrencyNumber;

  @NonNull
  public final DentTextView cryptoPaymentInfoCurrencyText;

  @NonNull
  public final DentTextView cryptoPaymentInfoExpirationNumber;

  @NonNull
  public final DentTextView cryptoPaymentInfoExpirationText;

  @NonNull
  public final DentTextView cryptoPaymentInfoNoRefundsNumber;

  @NonNull
  public final DentTextView cryptoPaymentInfoNoRefundsText;

  @NonNull
  public final DentTextView cryptoPaymentInfoSubtitle;

  @NonNull
  public final DentTextView cryptoPaymentInfoTitle;

  /**
   * This layout has two ImageViews, a bottom icon and a main icon. They are looked up by different
   * ids, and bind requires both.
   */
  @NonNull
  public final ImageView cryptoPaymentWarningBottomIcon;

  @NonNull
  public final DentButton cryptoPaymentWarningButtonContinue;

  @NonNull
  public final ImageView cryptoPaymentWarningIcon;

  @NonNull
  public final DentTextView cryptoPaymentWarningRefundsText;

  /**
   * Only bind calls this, and only after all thirteen lookups returned non-null. The parameter
   * order must match the argument list in bind, because most parameters share the DentTextView
   * type and a swap would still compile.
   */
  private FragmentCryptoPaymentWarningBinding(@NonNull CryptoPaymentWarningView rootView,
      @NonNull DentTextView cryptoPaymentInfoCurrencyNumber,
      @NonNull DentTextView cryptoPaymentInfoCurrencyText,
      @NonNull DentTextView cryptoPaymentInfoExpirationNumber,
      @NonNull DentTextView cryptoPaymentInfoExpirationText,
      @NonNull DentTextView cryptoPaymentInfoNoRefundsNumber,
      @NonNull DentTextView cryptoPaymentInfoNoRefundsText,
      @NonNull DentTextView cryptoPaymentInfoSubtitle, @NonNull DentTextView cryptoPaymentInfoTitle,
      @NonNull ImageView cryptoPaymentWarningBottomIcon,
      @NonNull DentButton cryptoPaymentWarningButtonContinue,
      @NonNull ImageView cryptoPaymentWarningIcon,
      @NonNull DentTextView cryptoPaymentWarningRefundsText) {
    this.rootView = rootView;
    this.cryptoPaymentInfoCurrencyNumber = cryptoPaymentInfoCurrencyNumber;
    this.cryptoPaymentInfoCurrencyText = cryptoPaymentInfoCurrencyText;
    this.cryptoPaymentInfoExpirationNumber = cryptoPaymentInfoExpirationNumber;
    this.cryptoPaymentInfoExpirationText = cryptoPaymentInfoExpirationText;
    this.cryptoPaymentInfoNoRefundsNumber = cryptoPaymentInfoNoRefundsNumber;
    this.cryptoPaymentInfoNoRefundsText = cryptoPaymentInfoNoRefundsText;
    this.cryptoPaymentInfoSubtitle = cryptoPaymentInfoSubtitle;
    this.cryptoPaymentInfoTitle = cryptoPaymentInfoTitle;
    this.cryptoPaymentWarningBottomIcon = cryptoPaymentWarningBottomIcon;
    this.cryptoPaymentWarningButtonContinue = cryptoPaymentWarningButtonContinue;
    this.cryptoPaymentWarningIcon = cryptoPaymentWarningIcon;
    this.cryptoPaymentWarningRefundsText = cryptoPaymentWarningRefundsText;
  }

  @Override
  @NonNull
  public CryptoPaymentWarningView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCryptoPaymentWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no container for layout parameters, and the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCryptoPaymentWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, while parent still supplies layout parameters.
    // Attachment follows the flag below, which requires a non-null parent when true.
    View root = inflater.inflate(R.layout.fragment_crypto_payment_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCryptoPaymentWarningBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first writes its id into id. When a view is absent, the break exits with id
    // naming it, and the remaining lookups are skipped. For example, if the expiration number view
    // is absent, the first two lookups succeed and the third breaks, so the exception names that
    // view's id.
    missingId: {
      id = R.id.crypto_payment_info_currency_number;
      DentTextView cryptoPaymentInfoCurrencyNumber = ViewBindings.findChildViewById(rootView, id);
      if (cryptoPaymentInfoCurrencyNumber == null) {
        break missingId;
      }

      id = R.id.crypto_payment_info_currency_text;
      DentTextView cryptoPaymentInfoCurrencyText = ViewBindings.findChildViewById(rootView, id);
      if (cryptoPaymentInfoCurrencyText == null) {
        break missingId;
      }

      id = R.id.crypto_payment_info_expiration_number;
      DentTextView cryptoPaymentInfoExpirationNumber = ViewBindings.findChildViewById(rootView, id);
      if (cryptoPaymentInfoExpirationNumber == null) {
        break missingId;
      }

      id = R.id.crypto_payment_info_expiration_text;
      DentTextView cryptoPaymentInfoExpirationText = ViewBindings.findChildViewById(rootView, id);
      if (cryptoPaymentInfoExpirationText == null) {
        break missingId;
      }

      id = R.id.crypto_payment_info_no_refunds_number;
      DentTextView cryptoPaymentInfoNoRefundsNumber = ViewBindings.findChildViewById(rootView, id);
      if (cryptoPaymentInfoNoRefundsNumber == null) {
        break missingId;
      }

      id = R.id.crypto_payment_info_no_refunds_text;
      DentTextView cryptoPaymentInfoNoRefundsText = ViewBindings.findChildViewById(rootView, id);
      if (cryptoPaymentInfoNoRefundsText == null) {
        break missingId;
      }

      id = R.id.crypto_payment_info_subtitle;
      DentTextView cryptoPaymentInfoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cryptoPaymentInfoSubtitle == null) {
        break missingId;
      }

      id = R.id.crypto_payment_info_title;
      DentTextView cryptoPaymentInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (cryptoPaymentInfoTitle == null) {
        break missingId;
      }

      id = R.id.crypto_payment_warning_bottom_icon;
      ImageView cryptoPaymentWarningBottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (cryptoPaymentWarningBottomIcon == null) {
        break missingId;
      }

      id = R.id.crypto_payment_warning_button_continue;
      // The continue button is the layout's only DentButton. Like every other child, it is
      // required.
      DentButton cryptoPaymentWarningButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (cryptoPaymentWarningButtonContinue == null) {
        break missingId;
      }

      id = R.id.crypto_payment_warning_icon;
      ImageView cryptoPaymentWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (cryptoPaymentWarningIcon == null) {
        break missingId;
      }

      id = R.id.crypto_payment_warning_refunds_text;
      DentTextView cryptoPaymentWarningRefundsText = ViewBindings.findChildViewById(rootView, id);
      if (cryptoPaymentWarningRefundsText == null) {
        break missingId;
      }

      // The cast assumes the root view is a CryptoPaymentWarningView and throws ClassCastException
      // otherwise. Several consecutive arguments are DentTextViews, so their order here must match
      // the constructor.
      return new FragmentCryptoPaymentWarningBinding((CryptoPaymentWarningView) rootView,
          cryptoPaymentInfoCurrencyNumber, cryptoPaymentInfoCurrencyText,
          cryptoPaymentInfoExpirationNumber, cryptoPaymentInfoExpirationText,
          cryptoPaymentInfoNoRefundsNumber, cryptoPaymentInfoNoRefundsText,
          cryptoPaymentInfoSubtitle, cryptoPaymentInfoTitle, cryptoPaymentWarningBottomIcon,
          cryptoPaymentWarningButtonContinue, cryptoPaymentWarningIcon,
          cryptoPaymentWarningRefundsText);
    }
    // Converts the stored id to its package:type/entry resource name, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the transaction_dialog_cancel layout, whose root is a CancelPaymentDialogView, to four
 * DentTextView fields: a title, a message and two actions. inflate creates the tree and passes it
 * to bind. bind resolves the four ids, whose names use underscores while the fields use camel
 * case. Only when all four are present does it cast the root and call the private constructor.
 * getRoot returns the root as a CancelPaymentDialogView, so callers can use that type without
 * casting.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.tokenoffer.CancelPaymentDialogView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class TransactionDialogCancelBinding implements ViewBinding {
  /**
   * Typed as CancelPaymentDialogView rather than a layout class because bind casts the inflated
   * root to that type.
   */
  @NonNull
  private final CancelPaymentDialogView rootView;

  @NonNull
  public final DentTextView transactionDialogCancelActionCancel;

  @NonNull
  public final DentTextView transactionDialogCancelActionContinue;

  @NonNull
  public final DentTextView transactionDialogCancelMessage;

  @NonNull
  public final DentTextView transactionDialogCancelTitle;

  private TransactionDialogCancelBinding(@NonNull CancelPaymentDialogView rootView,
      @NonNull DentTextView transactionDialogCancelActionCancel,
      @NonNull DentTextView transactionDialogCancelActionContinue,
      @NonNull DentTextView transactionDialogCancelMessage,
      @NonNull DentTextView transactionDialogCancelTitle) {
    this.rootView = rootView;
    this.transactionDialogCancelActionCancel = transactionDialogCancelActionCancel;
    this.transactionDialogCancelActionContinue = transactionDialogCancelActionContinue;
    this.transactionDialogCancelMessage = transactionDialogCancelMessage;
    this.transactionDialogCancelTitle = transactionDialogCancelTitle;
  }

  @Override
  @NonNull
  public CancelPaymentDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionDialogCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionDialogCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, even when attachToParent is true, so bind gets the dialog
    // view itself and not parent.
    View root = inflater.inflate(R.layout.transaction_dialog_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionDialogCancelBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // The lookups follow the constructor's parameter order, so when several views are missing,
      // this sequence decides which one is reported.
      id = R.id.transaction_dialog_cancel_action_cancel;
      DentTextView transactionDialogCancelActionCancel = ViewBindings.findChildViewById(rootView, id);
      if (transactionDialogCancelActionCancel == null) {
        break missingId;
      }

      id = R.id.transaction_dialog_cancel_action_continue;
      DentTextView transactionDialogCancelActionContinue = ViewBindings.findChildViewById(rootView, id);
      if (transactionDialogCancelActionContinue == null) {
        break missingId;
      }

      id = R.id.transaction_dialog_cancel_message;
      DentTextView transactionDialogCancelMessage = ViewBindings.findChildViewById(rootView, id);
      if (transactionDialogCancelMessage == null) {
        break missingId;
      }

      // Example: if only the title is missing, the two action lookups and the message lookup
      // succeed first. id is then left at R.id.transaction_dialog_cancel_title and reported.
      id = R.id.transaction_dialog_cancel_title;
      DentTextView transactionDialogCancelTitle = ViewBindings.findChildViewById(rootView, id);
      if (transactionDialogCancelTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CancelPaymentDialogView, and it
      // runs only after all four children were found.
      return new TransactionDialogCancelBinding((CancelPaymentDialogView) rootView,
          transactionDialogCancelActionCancel, transactionDialogCancelActionContinue,
          transactionDialogCancelMessage, transactionDialogCancelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

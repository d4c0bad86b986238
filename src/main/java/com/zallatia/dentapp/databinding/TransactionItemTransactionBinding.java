/*
 * Binds the transaction_item_transaction layout: a ConstraintLayout root containing a CardView and
 * three DentTextView fields for amount, description and name. inflate creates the tree from the
 * layout and defers to bind. bind checks the four ids one by one and builds the instance through
 * the private constructor only when all are present. The fields are public and final, so callers
 * read the views directly and a binding always refers to the same tree.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class TransactionItemTransactionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardTransaction;

  @NonNull
  public final DentTextView textViewTransactionAmount;

  @NonNull
  public final DentTextView textViewTransactionDescription;

  @NonNull
  public final DentTextView textViewTransactionName;

  private TransactionItemTransactionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardTransaction, @NonNull DentTextView textViewTransactionAmount,
      @NonNull DentTextView textViewTransactionDescription,
      @NonNull DentTextView textViewTransactionName) {
    this.rootView = rootView;
    this.cardTransaction = cardTransaction;
    this.textViewTransactionAmount = textViewTransactionAmount;
    this.textViewTransactionDescription = textViewTransactionDescription;
    this.textViewTransactionName = textViewTransactionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionItemTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout params are not resolved against a
    // container. The three-argument form supplies one when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionItemTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because otherwise the inflater would return parent, and
    // bind needs the item's own root.
    View root = inflater.inflate(R.layout.transaction_item_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionItemTransactionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // The CardView is checked first, so if it and a text view are both missing, the error names
      // cardTransaction.
      id = R.id.cardTransaction;
      CardView cardTransaction = ViewBindings.findChildViewById(rootView, id);
      if (cardTransaction == null) {
        break missingId;
      }

      id = R.id.textViewTransactionAmount;
      DentTextView textViewTransactionAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewTransactionAmount == null) {
        break missingId;
      }

      id = R.id.textViewTransactionDescription;
      DentTextView textViewTransactionDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewTransactionDescription == null) {
        break missingId;
      }

      // Example: if only textViewTransactionName is missing, the three earlier lookups succeed and
      // id is set here. The break follows, and getResourceName reports this id.
      id = R.id.textViewTransactionName;
      DentTextView textViewTransactionName = ViewBindings.findChildViewById(rootView, id);
      if (textViewTransactionName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new TransactionItemTransactionBinding((ConstraintLayout) rootView, cardTransaction,
          textViewTransactionAmount, textViewTransactionDescription, textViewTransactionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the pending_transaction_state_view layout, whose root is a PendingTransactionView, to
 * typed references for its inner container, next icon, status text and title text. inflate creates
 * the hierarchy and hands the root to bind, which checks each of the four IDs in turn and throws
 * naming the first one absent. The fields are final, so one binding stays tied to the views it was
 * built with.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.tokenoffer.PendingTransactionView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PendingTransactionStateViewBinding implements ViewBinding {
  @NonNull
  private final PendingTransactionView rootView;

  @NonNull
  public final ConstraintLayout tokenOfferStateInnerContainer;

  @NonNull
  public final ImageView tokenOfferStateNext;

  @NonNull
  public final DentTextView tokenOfferStateStatus;

  @NonNull
  public final DentTextView tokenOfferStateTitle;

  /**
   * Only bind calls this, after all four lookups returned non-null views.
   */
  private PendingTransactionStateViewBinding(@NonNull PendingTransactionView rootView,
      @NonNull ConstraintLayout tokenOfferStateInnerContainer,
      @NonNull ImageView tokenOfferStateNext, @NonNull DentTextView tokenOfferStateStatus,
      @NonNull DentTextView tokenOfferStateTitle) {
    this.rootView = rootView;
    this.tokenOfferStateInnerContainer = tokenOfferStateInnerContainer;
    this.tokenOfferStateNext = tokenOfferStateNext;
    this.tokenOfferStateStatus = tokenOfferStateStatus;
    this.tokenOfferStateTitle = tokenOfferStateTitle;
  }

  @Override
  @NonNull
  public PendingTransactionView getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingTransactionStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PendingTransactionStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the root afterwards makes inflate return the layout root
    // itself, which bind needs, while parent still supplies the layout params.
    View root = inflater.inflate(R.layout.pending_transaction_state_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingTransactionStateViewBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out here with id left at that view's ID. If token_offer_state_status is
    // missing, the error names it and the title is never searched.
    missingId: {
      id = R.id.token_offer_state_inner_container;
      ConstraintLayout tokenOfferStateInnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferStateInnerContainer == null) {
        break missingId;
      }

      id = R.id.token_offer_state_next;
      ImageView tokenOfferStateNext = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferStateNext == null) {
        break missingId;
      }

      id = R.id.token_offer_state_status;
      DentTextView tokenOfferStateStatus = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferStateStatus == null) {
        break missingId;
      }

      id = R.id.token_offer_state_title;
      DentTextView tokenOfferStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferStateTitle == null) {
        break missingId;
      }

      // Casting fails with ClassCastException when the root is not a PendingTransactionView.
      return new PendingTransactionStateViewBinding((PendingTransactionView) rootView,
          tokenOfferStateInnerContainer, tokenOfferStateNext, tokenOfferStateStatus,
          tokenOfferStateTitle);
    }
    // Reached only by a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the balance_view layout, whose root is a CardView holding a coins icon and a DentTextView
 * for the user's amount. inflate produces the view tree and passes it to bind. bind looks up both
 * children by id in a fixed order and throws an exception naming the first one that is missing.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class BalanceViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView coinsIconView;

  @NonNull
  public final DentTextView userAmountOfDentsView;

  private BalanceViewBinding(@NonNull CardView rootView, @NonNull ImageView coinsIconView,
      @NonNull DentTextView userAmountOfDentsView) {
    this.rootView = rootView;
    this.coinsIconView = coinsIconView;
    this.userAmountOfDentsView = userAmountOfDentsView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BalanceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment happens in the next step when it is
    // requested.
    View root = inflater.inflate(R.layout.balance_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BalanceViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the resource name can be reported.
    int id;
    missingId: {
      // Children are checked in order, so if both are missing the error names coinsIconView.
      id = R.id.coinsIconView;
      ImageView coinsIconView = ViewBindings.findChildViewById(rootView, id);
      if (coinsIconView == null) {
        break missingId;
      }

      id = R.id.userAmountOfDentsView;
      DentTextView userAmountOfDentsView = ViewBindings.findChildViewById(rootView, id);
      if (userAmountOfDentsView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CardView.
      return new BalanceViewBinding((CardView) rootView, coinsIconView, userAmountOfDentsView);
    }
    // id holds the lookup that failed, and getResourceName turns it into package:type/name text
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

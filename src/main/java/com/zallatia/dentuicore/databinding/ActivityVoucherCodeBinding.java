/*
 * Wraps the activity_voucher_code layout: inflate builds the view tree, optionally adds it to a
 * parent, then hands it to bind. bind finds the redeem_fragment_container child and stores it next
 * to the root. Callers reach the root through getRoot and the container through its public field.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;

public final class ActivityVoucherCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * FrameLayout child that bind finds under R.id.redeem_fragment_container; it is never null once
   * construction succeeds.
   */
  @NonNull
  public final FrameLayout redeemFragmentContainer;

  private ActivityVoucherCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout redeemFragmentContainer) {
    this.rootView = rootView;
    this.redeemFragmentContainer = redeemFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoucherCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and no attachment, so the root's layout_ attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params, while the explicit
    // addView below decides attachment; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_voucher_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoucherCodeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the resource name can be reported.
    int id;
    missingId: {
      id = R.id.redeem_fragment_container;
      FrameLayout redeemFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (redeemFragmentContainer == null) {
        break missingId;
      }

      return new ActivityVoucherCodeBinding((ConstraintLayout) rootView, redeemFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

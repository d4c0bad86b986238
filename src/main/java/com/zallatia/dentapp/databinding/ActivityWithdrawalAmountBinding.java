/*
 * Binds the withdrawal amount screen: a FragmentContainerView for the amount fragment, an included
 * toolbar layout shown with balance, and a withdrawal limits bottom sheet. inflate creates the
 * tree and hands it to bind. bind checks three ids in a fixed order, wraps the toolbar include in
 * a ToolbarWithBalanceLightBinding from the UI core module, and constructs the instance only after
 * all three are found.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.withdrawal.WithdrawalLimitsBottomSheet;
import com.zallatia.dentuicore.databinding.ToolbarWithBalanceLightBinding;

public final class ActivityWithdrawalAmountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FragmentContainerView, so fragments are hosted through this view rather than through a plain
   * FrameLayout.
   */
  @NonNull
  public final FragmentContainerView fragmentWithdrawalAmount;

  /**
   * Holds the toolbar include's binding instead of the raw view, giving typed access to its inner
   * views.
   */
  @NonNull
  public final ToolbarWithBalanceLightBinding toolbar;

  /**
   * A custom bottom sheet found directly by id, not through a nested binding.
   */
  @NonNull
  public final WithdrawalLimitsBottomSheet withdrawalLimitsBottomSheet;

  private ActivityWithdrawalAmountBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentWithdrawalAmount,
      @NonNull ToolbarWithBalanceLightBinding toolbar,
      @NonNull WithdrawalLimitsBottomSheet withdrawalLimitsBottomSheet) {
    this.rootView = rootView;
    this.fragmentWithdrawalAmount = fragmentWithdrawalAmount;
    this.toolbar = toolbar;
    this.withdrawalLimitsBottomSheet = withdrawalLimitsBottomSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawalAmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawalAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the parent, if given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_withdrawal_amount, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawalAmountBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The checks run in order, and the first missing view ends the search with id naming it. For
    // example, a missing toolbar leaves id as R.id.toolbar, and the bottom sheet is never looked
    // up.
    missingId: {
      id = R.id.fragment_withdrawal_amount;
      FragmentContainerView fragmentWithdrawalAmount = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWithdrawalAmount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the toolbar include can itself throw if a required view inside that layout is
      // absent.
      ToolbarWithBalanceLightBinding binding_toolbar = ToolbarWithBalanceLightBinding.bind(toolbar);

      id = R.id.withdrawal_limits_bottom_sheet;
      WithdrawalLimitsBottomSheet withdrawalLimitsBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalLimitsBottomSheet == null) {
        break missingId;
      }

      // The view passed to bind must be a ConstraintLayout for this cast to succeed.
      return new ActivityWithdrawalAmountBinding((ConstraintLayout) rootView,
          fragmentWithdrawalAmount, binding_toolbar, withdrawalLimitsBottomSheet);
    }
    // Resolves the last id tried to its resource name, so the message names the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds withdrawal_limits_sheet_view, which nests two custom views, a WithdrawalBalanceDetailsView
 * and a WithdrawalTimeLimitsView, along with a FrameLayout spacer. inflate adds the layout's views
 * into a required parent that becomes the root. bind then fetches the three views by ID and
 * returns a binding only when all three are found.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.withdrawal.WithdrawalBalanceDetailsView;
import com.zallatia.dentapp.ui.withdrawal.WithdrawalTimeLimitsView;

import java.util.Objects;

public final class WithdrawalLimitsSheetViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * This view is looked up only by ID and declared type; its own child views are not bound here.
   */
  @NonNull
  public final WithdrawalBalanceDetailsView withdrawalLimitsSheetViewBalanceContainer;

  @NonNull
  public final FrameLayout withdrawalLimitsSheetViewSpacer;

  @NonNull
  public final WithdrawalTimeLimitsView withdrawalLimitsSheetViewTimeContainer;

  private WithdrawalLimitsSheetViewBinding(@NonNull View rootView,
      @NonNull WithdrawalBalanceDetailsView withdrawalLimitsSheetViewBalanceContainer,
      @NonNull FrameLayout withdrawalLimitsSheetViewSpacer,
      @NonNull WithdrawalTimeLimitsView withdrawalLimitsSheetViewTimeContainer) {
    this.rootView = rootView;
    this.withdrawalLimitsSheetViewBalanceContainer = withdrawalLimitsSheetViewBalanceContainer;
    this.withdrawalLimitsSheetViewSpacer = withdrawalLimitsSheetViewSpacer;
    this.withdrawalLimitsSheetViewTimeContainer = withdrawalLimitsSheetViewTimeContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WithdrawalLimitsSheetViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is inflated into it and it is then the root passed
    // to bind.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.withdrawal_limits_sheet_view, parent);
    return bind(parent);
  }

  @NonNull
  public static WithdrawalLimitsSheetViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is balance container, spacer, then time container. id is updated before
      // each lookup so the error path can report whichever one failed first.
      id = R.id.withdrawal_limits_sheet_view_balance_container;
      WithdrawalBalanceDetailsView withdrawalLimitsSheetViewBalanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalLimitsSheetViewBalanceContainer == null) {
        break missingId;
      }

      id = R.id.withdrawal_limits_sheet_view_spacer;
      FrameLayout withdrawalLimitsSheetViewSpacer = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalLimitsSheetViewSpacer == null) {
        break missingId;
      }

      id = R.id.withdrawal_limits_sheet_view_time_container;
      WithdrawalTimeLimitsView withdrawalLimitsSheetViewTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalLimitsSheetViewTimeContainer == null) {
        break missingId;
      }

      return new WithdrawalLimitsSheetViewBinding(rootView, withdrawalLimitsSheetViewBalanceContainer, withdrawalLimitsSheetViewSpacer, withdrawalLimitsSheetViewTimeContainer);
    }
    // getResourceName turns the int ID back into its resource name for the message. For example, a
    // missing spacer gives a message ending in withdrawal_limits_sheet_view_spacer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

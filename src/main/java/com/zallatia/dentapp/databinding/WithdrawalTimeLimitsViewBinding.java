/*
 * Holds typed references to the six child views of the withdrawal time limits layout, so callers
 * avoid repeated id lookups. inflate adds the layout's views straight into a given parent and then
 * hands that parent to bind, so the parent becomes the root. bind looks up each child by id in a
 * fixed order and either builds the holder or throws, naming the first id it could not find.
 * Instances do not change after construction, and getRoot returns the view the lookups were run
 * against.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.LoadingTextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

import java.util.Objects;

public final class WithdrawalTimeLimitsViewBinding implements ViewBinding {
  /**
   * The view that bind searched; for instances made by inflate this is the caller's parent, not a
   * view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LoadingTextView withdrawalTimeLimitsViewBalanceDailyLimitsValueText;

  @NonNull
  public final LinearLayout withdrawalTimeLimitsViewDailyLimitContainer;

  @NonNull
  public final CaptionTextView withdrawalTimeLimitsViewLimitHintText;

  @NonNull
  public final LinearLayout withdrawalTimeLimitsViewMonthlyLimitContainer;

  @NonNull
  public final LoadingTextView withdrawalTimeLimitsViewMonthlyLimitValueText;

  @NonNull
  public final LinearLayout withdrawalTimeLimitsViewTimeLimitsHeadlineContainer;

  /**
   * Only reached from bind once every lookup has returned non-null, so each public field is set
   * and the NonNull markings hold.
   */
  private WithdrawalTimeLimitsViewBinding(@NonNull View rootView,
      @NonNull LoadingTextView withdrawalTimeLimitsViewBalanceDailyLimitsValueText,
      @NonNull LinearLayout withdrawalTimeLimitsViewDailyLimitContainer,
      @NonNull CaptionTextView withdrawalTimeLimitsViewLimitHintText,
      @NonNull LinearLayout withdrawalTimeLimitsViewMonthlyLimitContainer,
      @NonNull LoadingTextView withdrawalTimeLimitsViewMonthlyLimitValueText,
      @NonNull LinearLayout withdrawalTimeLimitsViewTimeLimitsHeadlineContainer) {
    this.rootView = rootView;
    this.withdrawalTimeLimitsViewBalanceDailyLimitsValueText = withdrawalTimeLimitsViewBalanceDailyLimitsValueText;
    this.withdrawalTimeLimitsViewDailyLimitContainer = withdrawalTimeLimitsViewDailyLimitContainer;
    this.withdrawalTimeLimitsViewLimitHintText = withdrawalTimeLimitsViewLimitHintText;
    this.withdrawalTimeLimitsViewMonthlyLimitContainer = withdrawalTimeLimitsViewMonthlyLimitContainer;
    this.withdrawalTimeLimitsViewMonthlyLimitValueText = withdrawalTimeLimitsViewMonthlyLimitValueText;
    this.withdrawalTimeLimitsViewTimeLimitsHeadlineContainer = withdrawalTimeLimitsViewTimeLimitsHeadlineContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WithdrawalTimeLimitsViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the id that
    // failed, so the code after the block can report it; for example, if the hint text is absent,
    // id holds the hint text id and the lookups for the monthly containers and the headline never
    // run.
    missingId: {
      id = R.id.withdrawal_time_limits_view_balance_daily_limits_value_text;
      LoadingTextView withdrawalTimeLimitsViewBalanceDailyLimitsValueText = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalTimeLimitsViewBalanceDailyLimitsValueText == null) {
        break missingId;
      }

      id = R.id.withdrawal_time_limits_view_daily_limit_container;
      LinearLayout withdrawalTimeLimitsViewDailyLimitContainer = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalTimeLimitsViewDailyLimitContainer == null) {
        break missingId;
      }

      id = R.id.withdrawal_time_limits_view_limit_hint_text;
      CaptionTextView withdrawalTimeLimitsViewLimitHintText = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalTimeLimitsViewLimitHintText == null) {
        break missingId;
      }

      id = R.id.withdrawal_time_limits_view_monthly_limit_container;
      LinearLayout withdrawalTimeLimitsViewMonthlyLimitContainer = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalTimeLimitsViewMonthlyLimitContainer == null) {
        break missingId;
      }

      id = R.id.withdrawal_time_limits_view_monthly_limit_value_text;
      LoadingTextView withdrawalTimeLimitsViewMonthlyLimitValueText = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalTimeLimitsViewMonthlyLimitValueText == null) {
        break missingId;
      }

      id = R.id.withdrawal_time_limits_view_time_limits_headline_container;
      LinearLayout withdrawalTimeLimitsViewTimeLimitsHeadlineContainer = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalTimeLimitsViewTimeLimitsHeadlineContainer == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new WithdrawalTimeLimitsViewBinding(rootView, withdrawalTimeLimitsViewBalanceDailyLimitsValueText, withdrawalTimeLimitsViewDailyLimitContainer, withdrawalTimeLimitsViewLimitHintText, withdrawalTimeLimitsViewMonthlyLimitContainer, withdrawalTimeLimitsViewMonthlyLimitValueText, withdrawalTimeLimitsViewTimeLimitsHeadlineContainer);
    }
    // getResourceName turns the numeric id into its resource name for the message, and the
    // exception is thrown instead of returning a holder with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WithdrawalTimeLimitsViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first, so a null parent fails with the message "parent" before any inflation
    // happens.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, and bind then searches
    // parent itself, so the returned root is parent and the lookups run over everything under it.
    inflater.inflate(R.layout.withdrawal_time_limits_view, parent);
    return WithdrawalTimeLimitsViewBinding.bind(parent);
  }
}

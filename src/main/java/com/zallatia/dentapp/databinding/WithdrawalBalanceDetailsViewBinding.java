/*
 * Collects eight views of withdrawal_balance_details_view into one object: four LinearLayout
 * containers, three LoadingTextView values and one CaptionTextView hint. inflate puts the layout's
 * views directly into a required parent and binds that parent as the root; bind can also be used
 * alone on a parent that already holds them. bind looks the IDs up one at a time in a fixed order
 * and stops at the first one it cannot find, so a binding only exists when all eight are present.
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

public final class WithdrawalBalanceDetailsViewBinding implements ViewBinding {
  /**
   * This holds the parent passed to inflate, or the view passed to bind, kept without a cast, so
   * getRoot returns a plain View.
   */
  @NonNull
  private final View rootView;

  /**
   * Each public field holds the view found under the root by its matching R.id. None can be null,
   * because bind throws before reaching the constructor if any lookup fails.
   */
  @NonNull
  public final LinearLayout withdrawalBalanceDetailsViewAvailableToWithdrawContainer;

  @NonNull
  public final LoadingTextView withdrawalBalanceDetailsViewBalanceAvailableToWithdrawValueText;

  @NonNull
  public final LoadingTextView withdrawalBalanceDetailsViewBalanceBonusValueText;

  @NonNull
  public final CaptionTextView withdrawalBalanceDetailsViewBalanceCannotWithdrawHintText;

  @NonNull
  public final LinearLayout withdrawalBalanceDetailsViewBalanceHeadlineContainer;

  @NonNull
  public final LoadingTextView withdrawalBalanceDetailsViewBalanceTotalBalanceValueText;

  @NonNull
  public final LinearLayout withdrawalBalanceDetailsViewBalanceTotalContainer;

  @NonNull
  public final LinearLayout withdrawalBalanceDetailsViewDentsFromBonusContainer;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which makes
   * sure every argument has been found.
   */
  private WithdrawalBalanceDetailsViewBinding(@NonNull View rootView,
      @NonNull LinearLayout withdrawalBalanceDetailsViewAvailableToWithdrawContainer,
      @NonNull LoadingTextView withdrawalBalanceDetailsViewBalanceAvailableToWithdrawValueText,
      @NonNull LoadingTextView withdrawalBalanceDetailsViewBalanceBonusValueText,
      @NonNull CaptionTextView withdrawalBalanceDetailsViewBalanceCannotWithdrawHintText,
      @NonNull LinearLayout withdrawalBalanceDetailsViewBalanceHeadlineContainer,
      @NonNull LoadingTextView withdrawalBalanceDetailsViewBalanceTotalBalanceValueText,
      @NonNull LinearLayout withdrawalBalanceDetailsViewBalanceTotalContainer,
      @NonNull LinearLayout withdrawalBalanceDetailsViewDentsFromBonusContainer) {
    this.rootView = rootView;
    this.withdrawalBalanceDetailsViewAvailableToWithdrawContainer = withdrawalBalanceDetailsViewAvailableToWithdrawContainer;
    this.withdrawalBalanceDetailsViewBalanceAvailableToWithdrawValueText = withdrawalBalanceDetailsViewBalanceAvailableToWithdrawValueText;
    this.withdrawalBalanceDetailsViewBalanceBonusValueText = withdrawalBalanceDetailsViewBalanceBonusValueText;
    this.withdrawalBalanceDetailsViewBalanceCannotWithdrawHintText = withdrawalBalanceDetailsViewBalanceCannotWithdrawHintText;
    this.withdrawalBalanceDetailsViewBalanceHeadlineContainer = withdrawalBalanceDetailsViewBalanceHeadlineContainer;
    this.withdrawalBalanceDetailsViewBalanceTotalBalanceValueText = withdrawalBalanceDetailsViewBalanceTotalBalanceValueText;
    this.withdrawalBalanceDetailsViewBalanceTotalContainer = withdrawalBalanceDetailsViewBalanceTotalContainer;
    this.withdrawalBalanceDetailsViewDentsFromBonusContainer = withdrawalBalanceDetailsViewDentsFromBonusContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WithdrawalBalanceDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // requireNonNull fails fast with the message "parent" before any inflation work, since a null
    // parent leaves nothing to inflate into or bind.
    Objects.requireNonNull(parent, "parent");
    // Inflating with a parent and no attach flag attaches the views to parent, so the returned
    // view is not needed.
    inflater.inflate(R.layout.withdrawal_balance_details_view, parent);
    return bind(parent);
  }

  @NonNull
  public static WithdrawalBalanceDetailsViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order follows the field order: the available-to-withdraw container comes first
      // and the dents-from-bonus container last.
      id = R.id.withdrawal_balance_details_view_available_to_withdraw_container;
      LinearLayout withdrawalBalanceDetailsViewAvailableToWithdrawContainer = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalBalanceDetailsViewAvailableToWithdrawContainer == null) {
        break missingId;
      }

      id = R.id.withdrawal_balance_details_view_balance_available_to_withdraw_value_text;
      LoadingTextView withdrawalBalanceDetailsViewBalanceAvailableToWithdrawValueText = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalBalanceDetailsViewBalanceAvailableToWithdrawValueText == null) {
        break missingId;
      }

      id = R.id.withdrawal_balance_details_view_balance_bonus_value_text;
      LoadingTextView withdrawalBalanceDetailsViewBalanceBonusValueText = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalBalanceDetailsViewBalanceBonusValueText == null) {
        break missingId;
      }

      // If the view with this ID is not a CaptionTextView, the assignment throws
      // ClassCastException instead of reaching the missing-view path.
      id = R.id.withdrawal_balance_details_view_balance_cannot_withdraw_hint_text;
      CaptionTextView withdrawalBalanceDetailsViewBalanceCannotWithdrawHintText = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalBalanceDetailsViewBalanceCannotWithdrawHintText == null) {
        break missingId;
      }

      id = R.id.withdrawal_balance_details_view_balance_headline_container;
      LinearLayout withdrawalBalanceDetailsViewBalanceHeadlineContainer = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalBalanceDetailsViewBalanceHeadlineContainer == null) {
        break missingId;
      }

      id = R.id.withdrawal_balance_details_view_balance_total_balance_value_text;
      LoadingTextView withdrawalBalanceDetailsViewBalanceTotalBalanceValueText = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalBalanceDetailsViewBalanceTotalBalanceValueText == null) {
        break missingId;
      }

      id = R.id.withdrawal_balance_details_view_balance_total_container;
      LinearLayout withdrawalBalanceDetailsViewBalanceTotalContainer = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalBalanceDetailsViewBalanceTotalContainer == null) {
        break missingId;
      }

      id = R.id.withdrawal_balance_details_view_dents_from_bonus_container;
      LinearLayout withdrawalBalanceDetailsViewDentsFromBonusContainer = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalBalanceDetailsViewDentsFromBonusContainer == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Four parameters share the
      // LinearLayout type and three share LoadingTextView, so swapping two of the same type would
      // still compile.
      return new WithdrawalBalanceDetailsViewBinding(rootView,
          withdrawalBalanceDetailsViewAvailableToWithdrawContainer,
          withdrawalBalanceDetailsViewBalanceAvailableToWithdrawValueText,
          withdrawalBalanceDetailsViewBalanceBonusValueText,
          withdrawalBalanceDetailsViewBalanceCannotWithdrawHintText,
          withdrawalBalanceDetailsViewBalanceHeadlineContainer,
          withdrawalBalanceDetailsViewBalanceTotalBalanceValueText,
          withdrawalBalanceDetailsViewBalanceTotalContainer,
          withdrawalBalanceDetailsViewDentsFromBonusContainer);
    }
    // id still holds the ID that was being tried, so the message names the first missing view in
    // lookup order. For example, if the headline container, fifth in order, is missing, the
    // message names withdrawal_balance_details_view_balance_headline_container even if later views
    // are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

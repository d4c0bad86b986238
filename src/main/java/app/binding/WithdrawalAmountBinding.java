/*
 * Gives typed, final access to the twenty-one child views of the withdrawal amount screen, whose
 * root must be a WithdrawalAmountFragmentView. These include the amount input, min and max
 * controls, fee and limit texts, a loading spinner, an error view and the continue button. bind is
 * the only entry point. It looks up each child by resource ID in field order and aborts on the
 * first missing one with a NullPointerException that names that ID. Only then does it cast the
 * root and hand every reference to the private constructor, working on a view tree the caller has
 * already inflated.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.withdrawal.WithdrawalAmountFragmentView;
import com.zallatia.dentapp.ui.withdrawal.WithdrawalErrorView;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.Headline1TextView;
import com.zallatia.dentuicore.ui.views.style.Number2TextView;
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge;
import com.zallatia.dentuicore.ui.views.style.Title1EditText;

/**
 * Every field is public and final and is assigned once in the constructor, so callers can
 * configure these views but cannot swap them for others.
 */
public final class WithdrawalAmountBinding implements ViewBinding {
  /**
   * Typed as the fragment view class so getRoot can return it without a further cast; it is the
   * same object bind received.
   */
  @NonNull
  private final WithdrawalAmountFragmentView rootView;

  @NonNull
  public final Body2TextView availableDentsTextView;

  @NonNull
  public final PrimaryButtonLarge continueButton;

  @NonNull
  public final ConstraintLayout continueButtonLayout;

  @NonNull
  public final ImageView coinsImageView;

  @NonNull
  public final Number2TextView currencyTextView;

  /**
   * A Title1EditText found under the withdrawal_amount_edit_text ID; it is the only editable view
   * in this binding.
   */
  @NonNull
  public final Title1EditText edittext;

  /**
   * bind checks only that a child with this ID exists and can be assigned as a
   * WithdrawalErrorView.
   */
  @NonNull
  public final WithdrawalErrorView errorView;

  @NonNull
  public final CaptionTextView feesTextView;

  @NonNull
  public final CaptionTextView feesValueTextView;

  @NonNull
  public final ConstraintLayout limitsLayout;

  @NonNull
  public final CaptionTextView limitsTextView;

  @NonNull
  public final ProgressBar loadingSpinner;

  /**
   * maxButton and minButton are typed as CaptionTextView, not as a button class.
   */
  @NonNull
  public final CaptionTextView maxButton;

  @NonNull
  public final ConstraintLayout middleContainer;

  @NonNull
  public final CaptionTextView minButton;

  @NonNull
  public final Body2TextView setAmountTextView;

  @NonNull
  public final Headline1TextView titleTextView;

  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final CaptionTextView walletReceivesTextView;

  @NonNull
  public final CaptionTextView walletReceivesValueTextView;

  @NonNull
  public final ConstraintLayout withdrawalFeesContainer;

  /**
   * Private and reachable only through bind, which passes the references in the same order as the
   * field declarations.
   */
  private WithdrawalAmountBinding(@NonNull WithdrawalAmountFragmentView rootView,
      @NonNull Body2TextView availableDentsTextView, @NonNull PrimaryButtonLarge continueButton,
      @NonNull ConstraintLayout continueButtonLayout, @NonNull ImageView coinsImageView,
      @NonNull Number2TextView currencyTextView, @NonNull Title1EditText edittext,
      @NonNull WithdrawalErrorView errorView, @NonNull CaptionTextView feesTextView,
      @NonNull CaptionTextView feesValueTextView, @NonNull ConstraintLayout limitsLayout,
      @NonNull CaptionTextView limitsTextView, @NonNull ProgressBar loadingSpinner,
      @NonNull CaptionTextView maxButton, @NonNull ConstraintLayout middleContainer,
      @NonNull CaptionTextView minButton, @NonNull Body2TextView setAmountTextView,
      @NonNull Headline1TextView titleTextView, @NonNull ConstraintLayout topContainer,
      @NonNull CaptionTextView walletReceivesTextView,
      @NonNull CaptionTextView walletReceivesValueTextView,
      @NonNull ConstraintLayout withdrawalFeesContainer) {
    this.rootView = rootView;
    this.availableDentsTextView = availableDentsTextView;
    this.continueButton = continueButton;
    this.continueButtonLayout = continueButtonLayout;
    this.coinsImageView = coinsImageView;
    this.currencyTextView = currencyTextView;
    this.edittext = edittext;
    this.errorView = errorView;
    this.feesTextView = feesTextView;
    this.feesValueTextView = feesValueTextView;
    this.limitsLayout = limitsLayout;
    this.limitsTextView = limitsTextView;
    this.loadingSpinner = loadingSpinner;
    this.maxButton = maxButton;
    this.middleContainer = middleContainer;
    this.minButton = minButton;
    this.setAmountTextView = setAmountTextView;
    this.titleTextView = titleTextView;
    this.topContainer = topContainer;
    this.walletReceivesTextView = walletReceivesTextView;
    this.walletReceivesValueTextView = walletReceivesValueTextView;
    this.withdrawalFeesContainer = withdrawalFeesContainer;
  }

  @Override
  @NonNull
  public WithdrawalAmountFragmentView getRoot() {
    return rootView;
  }

  /**
   * Each findChildViewById result is assigned to a typed local, so a child with the right ID but
   * another class fails at that assignment with ClassCastException. A null result breaks out
   * immediately. If loadingSpinner and minButton are both absent, only the spinner's ID is
   * reported, because it is looked up first.
   */
  @NonNull
  public static WithdrawalAmountBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it still identifies the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.withdrawal_amount_available_dents_text_view;
      Body2TextView availableDentsTextView = ViewBindings.findChildViewById(rootView, id);
      if (availableDentsTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_button_continue;
      PrimaryButtonLarge continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_button_continue_layout;
      ConstraintLayout continueButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonLayout == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_coins_image;
      ImageView coinsImageView = ViewBindings.findChildViewById(rootView, id);
      if (coinsImageView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_currency_text_view;
      Number2TextView currencyTextView = ViewBindings.findChildViewById(rootView, id);
      if (currencyTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_edit_text;
      Title1EditText edittext = ViewBindings.findChildViewById(rootView, id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_error_view;
      WithdrawalErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_fees_text_view;
      CaptionTextView feesTextView = ViewBindings.findChildViewById(rootView, id);
      if (feesTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_fees_value_text_view;
      CaptionTextView feesValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (feesValueTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_limits_layout;
      ConstraintLayout limitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (limitsLayout == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_limits_text_view;
      CaptionTextView limitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (limitsTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_max_button;
      CaptionTextView maxButton = ViewBindings.findChildViewById(rootView, id);
      if (maxButton == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_middle_container;
      ConstraintLayout middleContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleContainer == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_min_button;
      CaptionTextView minButton = ViewBindings.findChildViewById(rootView, id);
      if (minButton == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_set_amount_text_view;
      Body2TextView setAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (setAmountTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_title;
      Headline1TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_top_container;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_wallet_receives_text_view;
      CaptionTextView walletReceivesTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletReceivesTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_wallet_receives_value_text_view;
      CaptionTextView walletReceivesValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletReceivesValueTextView == null) {
        break missingId;
      }

      // Unlike the other IDs here, this one lacks the withdrawal_amount_ prefix. It is still
      // required, and a missing view is reported as withdrawal_fees_container.
      id = R.id.withdrawal_fees_container;
      ConstraintLayout withdrawalFeesContainer = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalFeesContainer == null) {
        break missingId;
      }

      // Reached only when all twenty-one children were found. The root cast runs last, so a root
      // of another class fails here with ClassCastException even though every lookup succeeded.
      return new WithdrawalAmountBinding((WithdrawalAmountFragmentView) rootView,
          availableDentsTextView, continueButton, continueButtonLayout, coinsImageView,
          currencyTextView, edittext, errorView, feesTextView, feesValueTextView, limitsLayout,
          limitsTextView, loadingSpinner, maxButton, middleContainer, minButton, setAmountTextView,
          titleTextView, topContainer, walletReceivesTextView, walletReceivesValueTextView,
          withdrawalFeesContainer);
    }
    // Converts the failing numeric ID to its package:type/entry name, such as one ending in
    // id/withdrawal_amount_loading_spinner. getResourceName itself throws
    // Resources.NotFoundException for an ID those resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

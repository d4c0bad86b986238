/*
 * Binds the fragment_withdrawal_amount layout to typed view references so callers can reach its
 * views without their own lookups. Either inflate overload inflates the layout and hands the root
 * to bind, which can also be called directly on a view that is already inflated. bind looks up
 * each of the 23 child IDs in a fixed order inside a labelled block and stops at the first one
 * that is not found. If every lookup succeeds, it casts the root to WithdrawalAmountFragmentView
 * and passes all the views to the private constructor; otherwise it throws with the resource name
 * of the missing ID.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.withdrawal.WithdrawalAmountFragmentView;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.Headline1TextView;
import com.zallatia.dentuicore.ui.views.style.Number2TextView;
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge;
import com.zallatia.dentuicore.ui.views.style.Title1EditText;

/**
 * An instance exists only after every required view was found, so none of its fields is ever null.
 */
public final class FragmentWithdrawalAmountBinding implements ViewBinding {
  /**
   * Kept as the layout's own root type rather than a plain View, so getRoot can hand back the
   * custom view with no cast at the call site.
   */
  @NonNull
  private final WithdrawalAmountFragmentView rootView;

  /**
   * Every public field below is final and set once by the constructor, so for the whole life of
   * the binding each one points at the view bind found under the matching ID.
   */
  @NonNull
  public final Body2TextView withdrawalAmountAvailableDentsTextView;

  @NonNull
  public final PrimaryButtonLarge withdrawalAmountButtonContinue;

  @NonNull
  public final ConstraintLayout withdrawalAmountButtonContinueLayout;

  @NonNull
  public final ImageView withdrawalAmountCoinsImage;

  @NonNull
  public final Number2TextView withdrawalAmountCurrencyTextView;

  @NonNull
  public final Title1EditText withdrawalAmountEditText;

  @NonNull
  public final ConstraintLayout withdrawalAmountErrorLayout;

  @NonNull
  public final CaptionTextView withdrawalAmountErrorTextView;

  @NonNull
  public final CaptionTextView withdrawalAmountFeesTextView;

  @NonNull
  public final CaptionTextView withdrawalAmountFeesValueTextView;

  @NonNull
  public final ConstraintLayout withdrawalAmountLimitsLayout;

  @NonNull
  public final CaptionTextView withdrawalAmountLimitsTextView;

  @NonNull
  public final ProgressBar withdrawalAmountLoadingSpinner;

  @NonNull
  public final CaptionTextView withdrawalAmountMaxButton;

  @NonNull
  public final ConstraintLayout withdrawalAmountMiddleContainer;

  @NonNull
  public final CaptionTextView withdrawalAmountMinButton;

  @NonNull
  public final Body2TextView withdrawalAmountSetAmountTextView;

  @NonNull
  public final Headline1TextView withdrawalAmountTitle;

  @NonNull
  public final ConstraintLayout withdrawalAmountTopContainer;

  @NonNull
  public final CaptionTextView withdrawalAmountWalletReceivesTextView;

  @NonNull
  public final CaptionTextView withdrawalAmountWalletReceivesValueTextView;

  @NonNull
  public final ImageView withdrawalAmountWarningImage;

  @NonNull
  public final ConstraintLayout withdrawalFeesContainer;

  private FragmentWithdrawalAmountBinding(@NonNull WithdrawalAmountFragmentView rootView,
      @NonNull Body2TextView withdrawalAmountAvailableDentsTextView,
      @NonNull PrimaryButtonLarge withdrawalAmountButtonContinue,
      @NonNull ConstraintLayout withdrawalAmountButtonContinueLayout,
      @NonNull ImageView withdrawalAmountCoinsImage,
      @NonNull Number2TextView withdrawalAmountCurrencyTextView,
      @NonNull Title1EditText withdrawalAmountEditText,
      @NonNull ConstraintLayout withdrawalAmountErrorLayout,
      @NonNull CaptionTextView withdrawalAmountErrorTextView,
      @NonNull CaptionTextView withdrawalAmountFeesTextView,
      @NonNull CaptionTextView withdrawalAmountFeesValueTextView,
      @NonNull ConstraintLayout withdrawalAmountLimitsLayout,
      @NonNull CaptionTextView withdrawalAmountLimitsTextView,
      @NonNull ProgressBar withdrawalAmountLoadingSpinner,
      @NonNull CaptionTextView withdrawalAmountMaxButton,
      @NonNull ConstraintLayout withdrawalAmountMiddleContainer,
      @NonNull CaptionTextView withdrawalAmountMinButton,
      @NonNull Body2TextView withdrawalAmountSetAmountTextView,
      @NonNull Headline1TextView withdrawalAmountTitle,
      @NonNull ConstraintLayout withdrawalAmountTopContainer,
      @NonNull CaptionTextView withdrawalAmountWalletReceivesTextView,
      @NonNull CaptionTextView withdrawalAmountWalletReceivesValueTextView,
      @NonNull ImageView withdrawalAmountWarningImage,
      @NonNull ConstraintLayout withdrawalFeesContainer) {
    this.rootView = rootView;
    this.withdrawalAmountAvailableDentsTextView = withdrawalAmountAvailableDentsTextView;
    this.withdrawalAmountButtonContinue = withdrawalAmountButtonContinue;
    this.withdrawalAmountButtonContinueLayout = withdrawalAmountButtonContinueLayout;
    this.withdrawalAmountCoinsImage = withdrawalAmountCoinsImage;
    this.withdrawalAmountCurrencyTextView = withdrawalAmountCurrencyTextView;
    this.withdrawalAmountEditText = withdrawalAmountEditText;
    this.withdrawalAmountErrorLayout = withdrawalAmountErrorLayout;
    this.withdrawalAmountErrorTextView = withdrawalAmountErrorTextView;
    this.withdrawalAmountFeesTextView = withdrawalAmountFeesTextView;
    this.withdrawalAmountFeesValueTextView = withdrawalAmountFeesValueTextView;
    this.withdrawalAmountLimitsLayout = withdrawalAmountLimitsLayout;
    this.withdrawalAmountLimitsTextView = withdrawalAmountLimitsTextView;
    this.withdrawalAmountLoadingSpinner = withdrawalAmountLoadingSpinner;
    this.withdrawalAmountMaxButton = withdrawalAmountMaxButton;
    this.withdrawalAmountMiddleContainer = withdrawalAmountMiddleContainer;
    this.withdrawalAmountMinButton = withdrawalAmountMinButton;
    this.withdrawalAmountSetAmountTextView = withdrawalAmountSetAmountTextView;
    this.withdrawalAmountTitle = withdrawalAmountTitle;
    this.withdrawalAmountTopContainer = withdrawalAmountTopContainer;
    this.withdrawalAmountWalletReceivesTextView = withdrawalAmountWalletReceivesTextView;
    this.withdrawalAmountWalletReceivesValueTextView = withdrawalAmountWalletReceivesValueTextView;
    this.withdrawalAmountWarningImage = withdrawalAmountWarningImage;
    this.withdrawalFeesContainer = withdrawalFeesContainer;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to WithdrawalAmountFragmentView, which is legal
   * because Java allows covariant return types on overriding methods.
   */
  @Override
  @NonNull
  public WithdrawalAmountFragmentView getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for a view with no parent: it delegates with a null parent and
   * attachToParent false, so the inflated root is returned and left detached.
   */
  @NonNull
  public static FragmentWithdrawalAmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Use this overload when the caller wants a parent's layout params applied, or wants the root
   * added to that parent right away.
   */
  @NonNull
  public static FragmentWithdrawalAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes LayoutInflater return the inflated view itself
    // rather than the parent, while still using the parent, when given, to build layout params.
    // That way bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_withdrawal_amount, parent, false);
    // Attaching is done by hand after inflation, so a true flag requires a non-null parent,
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same lookup path used for an externally inflated view, so both entry points fail in the
    // same way when an ID is absent.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout: the lookups search beneath it, and the final cast
   * requires it to be a WithdrawalAmountFragmentView, or the cast throws ClassCastException.
   */
  @NonNull
  public static FragmentWithdrawalAmountBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    // The labelled block has only two exits. A completed run leaves through the return at the end,
    // and any break skips that return and falls through to the throw below the block.
    missingId: {
      // Each R.id value is an int resource identifier, so it can be stored in id ahead of the
      // lookup and later turned back into a name.
      id = R.id.withdrawal_amount_available_dents_text_view;
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // no view carries the ID. The result is assigned straight to the declared subclass type
      // through a generic return.
      Body2TextView withdrawalAmountAvailableDentsTextView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountAvailableDentsTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_button_continue;
      PrimaryButtonLarge withdrawalAmountButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountButtonContinue == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_button_continue_layout;
      ConstraintLayout withdrawalAmountButtonContinueLayout = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountButtonContinueLayout == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_coins_image;
      ImageView withdrawalAmountCoinsImage = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountCoinsImage == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_currency_text_view;
      Number2TextView withdrawalAmountCurrencyTextView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountCurrencyTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_edit_text;
      // Worked case: if every earlier view exists but this one is absent, the break happens here
      // with id holding withdrawal_amount_edit_text, and the later lookups are skipped.
      Title1EditText withdrawalAmountEditText = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountEditText == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_error_layout;
      ConstraintLayout withdrawalAmountErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountErrorLayout == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_error_text_view;
      CaptionTextView withdrawalAmountErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountErrorTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_fees_text_view;
      CaptionTextView withdrawalAmountFeesTextView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountFeesTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_fees_value_text_view;
      CaptionTextView withdrawalAmountFeesValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountFeesValueTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_limits_layout;
      ConstraintLayout withdrawalAmountLimitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountLimitsLayout == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_limits_text_view;
      CaptionTextView withdrawalAmountLimitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountLimitsTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_loading_spinner;
      // The loading spinner must exist in the layout even while it is hidden; a missing ID fails
      // the whole bind the same way as any other view.
      ProgressBar withdrawalAmountLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_max_button;
      CaptionTextView withdrawalAmountMaxButton = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountMaxButton == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_middle_container;
      ConstraintLayout withdrawalAmountMiddleContainer = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountMiddleContainer == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_min_button;
      CaptionTextView withdrawalAmountMinButton = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountMinButton == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_set_amount_text_view;
      Body2TextView withdrawalAmountSetAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountSetAmountTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_title;
      Headline1TextView withdrawalAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountTitle == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_top_container;
      ConstraintLayout withdrawalAmountTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountTopContainer == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_wallet_receives_text_view;
      CaptionTextView withdrawalAmountWalletReceivesTextView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountWalletReceivesTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_wallet_receives_value_text_view;
      CaptionTextView withdrawalAmountWalletReceivesValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountWalletReceivesValueTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_amount_warning_image;
      ImageView withdrawalAmountWarningImage = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountWarningImage == null) {
        break missingId;
      }

      // The last required lookup. Only when it succeeds does control reach the return, so a
      // binding is built only after all 23 views were found.
      id = R.id.withdrawal_fees_container;
      ConstraintLayout withdrawalFeesContainer = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalFeesContainer == null) {
        break missingId;
      }

      // The cast is made only here, after the lookups, so a root without the required children
      // reports the missing ID rather than a ClassCastException. The argument order must match the
      // constructor's parameter list, because several parameters share a type (for example the
      // CaptionTextView ones) and a swap would still compile.
      return new FragmentWithdrawalAmountBinding((WithdrawalAmountFragmentView) rootView,
          withdrawalAmountAvailableDentsTextView, withdrawalAmountButtonContinue,
          withdrawalAmountButtonContinueLayout, withdrawalAmountCoinsImage,
          withdrawalAmountCurrencyTextView, withdrawalAmountEditText, withdrawalAmountErrorLayout,
          withdrawalAmountErrorTextView, withdrawalAmountFeesTextView,
          withdrawalAmountFeesValueTextView, withdrawalAmountLimitsLayout,
          withdrawalAmountLimitsTextView, withdrawalAmountLoadingSpinner, withdrawalAmountMaxButton,
          withdrawalAmountMiddleContainer, withdrawalAmountMinButton,
          withdrawalAmountSetAmountTextView, withdrawalAmountTitle, withdrawalAmountTopContainer,
          withdrawalAmountWalletReceivesTextView, withdrawalAmountWalletReceivesValueTextView,
          withdrawalAmountWarningImage, withdrawalFeesContainer);
    }
    // The id still holds the value of the lookup that failed. getResourceName gives the full
    // "package:type/entry" form, for example
    // "com.zallatia.dentapp:id/withdrawal_amount_edit_text".
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from the name lookup above, so the exception identifies which layout
    // entry is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

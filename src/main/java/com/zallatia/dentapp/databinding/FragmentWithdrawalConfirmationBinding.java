/*
 * Holds typed references to the eighteen child views of the withdrawal code-confirmation screen,
 * so a fragment can reach them without repeated lookups. Callers either use one of the two inflate
 * methods, which both end in bind, or call bind directly on a view tree they already have. bind
 * checks that every expected child exists below the root, stops at the first one it cannot find
 * and reports it by resource name, and only then calls the private constructor. The resulting
 * object stores those references and nothing else.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.views.SingleDigitInputFieldView;
import com.zallatia.dentapp.ui.withdrawal.WithdrawalConfirmationFragmentView;
import com.zallatia.dentapp.ui.withdrawal.WithdrawalErrorView;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.Headline1TextView;
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge;
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonCompact;

public final class FragmentWithdrawalConfirmationBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as the screen's own view class; bind casts to this type, so a
   * layout whose root is any other class fails there with a ClassCastException.
   */
  @NonNull
  private final WithdrawalConfirmationFragmentView rootView;

  @NonNull
  public final ProgressBar codeConfirmationProgressBar;

  @NonNull
  public final WithdrawalErrorView codeErrorView;

  @NonNull
  public final Body2TextView codeLabelTextView;

  @NonNull
  public final PrimaryButtonLarge confirmButton;

  /**
   * The six digit fields are declared in alphabetical order of their names, not first to sixth,
   * and the constructor parameters follow the same order.
   */
  @NonNull
  public final SingleDigitInputFieldView fifthSingleDigitInputField;

  @NonNull
  public final SingleDigitInputFieldView firstSingleDigitInputField;

  @NonNull
  public final SingleDigitInputFieldView fourthSingleDigitInputField;

  @NonNull
  public final LinearLayout inputFieldsContainer;

  @NonNull
  public final SecondaryButtonCompact resendEmailButton;

  @NonNull
  public final CaptionTextView resendEmailMessageTextView;

  @NonNull
  public final ProgressBar resendEmailProgressBar;

  @NonNull
  public final ConstraintLayout screenContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SingleDigitInputFieldView secondSingleDigitInputField;

  @NonNull
  public final SingleDigitInputFieldView sixthSingleDigitInputField;

  @NonNull
  public final Body2TextView subtitleTextView;

  @NonNull
  public final SingleDigitInputFieldView thirdSingleDigitInputField;

  @NonNull
  public final Headline1TextView titleTextView;

  /**
   * Takes the root plus eighteen views in a fixed order; several parameters share a type (six
   * SingleDigitInputFieldView, two ProgressBar, two Body2TextView), so swapping two of them in the
   * call from bind would still compile yet bind the wrong digit field, progress bar or label.
   */
  private FragmentWithdrawalConfirmationBinding(@NonNull WithdrawalConfirmationFragmentView rootView,
      @NonNull ProgressBar codeConfirmationProgressBar, @NonNull WithdrawalErrorView codeErrorView,
      @NonNull Body2TextView codeLabelTextView, @NonNull PrimaryButtonLarge confirmButton,
      @NonNull SingleDigitInputFieldView fifthSingleDigitInputField,
      @NonNull SingleDigitInputFieldView firstSingleDigitInputField,
      @NonNull SingleDigitInputFieldView fourthSingleDigitInputField,
      @NonNull LinearLayout inputFieldsContainer, @NonNull SecondaryButtonCompact resendEmailButton,
      @NonNull CaptionTextView resendEmailMessageTextView, @NonNull ProgressBar resendEmailProgressBar,
      @NonNull ConstraintLayout screenContainer, @NonNull ScrollView scrollView,
      @NonNull SingleDigitInputFieldView secondSingleDigitInputField,
      @NonNull SingleDigitInputFieldView sixthSingleDigitInputField,
      @NonNull Body2TextView subtitleTextView, @NonNull SingleDigitInputFieldView thirdSingleDigitInputField,
      @NonNull Headline1TextView titleTextView) {
    this.rootView = rootView;
    this.codeConfirmationProgressBar = codeConfirmationProgressBar;
    this.codeErrorView = codeErrorView;
    this.codeLabelTextView = codeLabelTextView;
    this.confirmButton = confirmButton;
    this.fifthSingleDigitInputField = fifthSingleDigitInputField;
    this.firstSingleDigitInputField = firstSingleDigitInputField;
    this.fourthSingleDigitInputField = fourthSingleDigitInputField;
    this.inputFieldsContainer = inputFieldsContainer;
    this.resendEmailButton = resendEmailButton;
    this.resendEmailMessageTextView = resendEmailMessageTextView;
    this.resendEmailProgressBar = resendEmailProgressBar;
    this.screenContainer = screenContainer;
    this.scrollView = scrollView;
    this.secondSingleDigitInputField = secondSingleDigitInputField;
    this.sixthSingleDigitInputField = sixthSingleDigitInputField;
    this.subtitleTextView = subtitleTextView;
    this.thirdSingleDigitInputField = thirdSingleDigitInputField;
    this.titleTextView = titleTextView;
  }

  /**
   * Returns the stored root with its specific type, so callers can use screen-specific methods on
   * it without casting.
   */
  @Override
  @NonNull
  public WithdrawalConfirmationFragmentView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentWithdrawalConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWithdrawalConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when a parent is given; the parent still
    // supplies layout parameters for the root, and attaching is done separately below so that bind
    // receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_withdrawal_confirmation, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with a null parent this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the expected IDs, whether inflated here or elsewhere,
   * and fails immediately instead of returning a binding with null fields.
   */
  @NonNull
  public static FragmentWithdrawalConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Each lookup that finds nothing breaks out of this block, skipping the return, so control
    // falls to the error path with id still holding the first absent ID in the order below; for
    // example, if both the confirm button and the title were absent, the message would name
    // confirm_button because it is checked first.
    missingId: {
      // findChildViewById searches the views below rootView, not rootView itself, and the lookups
      // run in alphabetical order of field name.
      id = R.id.code_confirmation_progress_bar;
      ProgressBar codeConfirmationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (codeConfirmationProgressBar == null) {
        break missingId;
      }

      id = R.id.code_error_view;
      WithdrawalErrorView codeErrorView = ViewBindings.findChildViewById(rootView, id);
      if (codeErrorView == null) {
        break missingId;
      }

      id = R.id.code_label_text_view;
      Body2TextView codeLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeLabelTextView == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      PrimaryButtonLarge confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.fifth_single_digit_input_field;
      SingleDigitInputFieldView fifthSingleDigitInputField = ViewBindings.findChildViewById(rootView, id);
      if (fifthSingleDigitInputField == null) {
        break missingId;
      }

      id = R.id.first_single_digit_input_field;
      SingleDigitInputFieldView firstSingleDigitInputField = ViewBindings.findChildViewById(rootView, id);
      if (firstSingleDigitInputField == null) {
        break missingId;
      }

      id = R.id.fourth_single_digit_input_field;
      SingleDigitInputFieldView fourthSingleDigitInputField = ViewBindings.findChildViewById(rootView, id);
      if (fourthSingleDigitInputField == null) {
        break missingId;
      }

      id = R.id.input_fields_container;
      LinearLayout inputFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldsContainer == null) {
        break missingId;
      }

      id = R.id.resend_email_button;
      SecondaryButtonCompact resendEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (resendEmailButton == null) {
        break missingId;
      }

      id = R.id.resend_email_message_text_view;
      CaptionTextView resendEmailMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (resendEmailMessageTextView == null) {
        break missingId;
      }

      id = R.id.resend_email_progress_bar;
      ProgressBar resendEmailProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (resendEmailProgressBar == null) {
        break missingId;
      }

      id = R.id.screen_container;
      ConstraintLayout screenContainer = ViewBindings.findChildViewById(rootView, id);
      if (screenContainer == null) {
        break missingId;
      }

      // The same scroll_view, subtitle_text_view and title_text_view IDs are used in the wallet
      // selection layout with other view types; since each lookup searches only this root, the IDs
      // do not clash.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.second_single_digit_input_field;
      SingleDigitInputFieldView secondSingleDigitInputField = ViewBindings.findChildViewById(rootView, id);
      if (secondSingleDigitInputField == null) {
        break missingId;
      }

      id = R.id.sixth_single_digit_input_field;
      SingleDigitInputFieldView sixthSingleDigitInputField = ViewBindings.findChildViewById(rootView, id);
      if (sixthSingleDigitInputField == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      Body2TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.third_single_digit_input_field;
      SingleDigitInputFieldView thirdSingleDigitInputField = ViewBindings.findChildViewById(rootView, id);
      if (thirdSingleDigitInputField == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      Headline1TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; this cast is the only check on the root's
      // own type.
      return new FragmentWithdrawalConfirmationBinding((WithdrawalConfirmationFragmentView) rootView,
          codeConfirmationProgressBar, codeErrorView, codeLabelTextView, confirmButton,
          fifthSingleDigitInputField, firstSingleDigitInputField, fourthSingleDigitInputField,
          inputFieldsContainer, resendEmailButton, resendEmailMessageTextView,
          resendEmailProgressBar, screenContainer, scrollView, secondSingleDigitInputField,
          sixthSingleDigitInputField, subtitleTextView, thirdSingleDigitInputField, titleTextView);
    }
    // The name has the form "package:type/entry", for example
    // "com.zallatia.dentapp:id/confirm_button", so the log names the view directly.
    String missingId = rootView.getResources().getResourceName(id);
    // A view absent from the layout is reported as a NullPointerException; getResourceName itself
    // throws Resources.NotFoundException if id is not a known resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of a withdrawal code-confirmation screen whose root is a
 * WithdrawalConfirmationFragmentView. These include title and subtitle text, six single-digit
 * input fields and their container, a confirm button, resend controls, two progress bars and an
 * error view. bind resolves all eighteen children under the root one by one and aborts with a
 * NullPointerException at the first one not found. It then casts the root and hands everything to
 * the private constructor. The constructor and getRoot only store and return references.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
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

public final class WithdrawalConfirmationFragmentBinding implements ViewBinding {
  @NonNull
  private final WithdrawalConfirmationFragmentView rootView;

  /**
   * This progress bar is found under code_confirmation_progress_bar, while resendEmailProgressBar
   * has its own id, so the two are distinct views.
   */
  @NonNull
  public final ProgressBar codeConfirmationProgressBar;

  @NonNull
  public final WithdrawalErrorView codeErrorView;

  @NonNull
  public final Body2TextView codeLabelTextView;

  @NonNull
  public final PrimaryButtonLarge confirmButton;

  /**
   * The six digit fields are declared in alphabetical order of their names (fifth, first, fourth,
   * second, sixth, third), not by position. Code that walks them in entry order has to name them
   * first to sixth explicitly.
   */
  @NonNull
  public final SingleDigitInputFieldView fifthSingleDigitInputField;

  @NonNull
  public final SingleDigitInputFieldView firstSingleDigitInputField;

  @NonNull
  public final SingleDigitInputFieldView fourthSingleDigitInputField;

  /**
   * The container and the digit fields are each found by their own id under rootView. bind
   * therefore succeeds whether or not the fields are children of this container.
   */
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
   * Parameters follow the same alphabetical order as the fields. Two SingleDigitInputFieldView
   * arguments swapped at a call site would still compile, and the call in bind passes each one by
   * its matching name.
   */
  private WithdrawalConfirmationFragmentBinding(@NonNull WithdrawalConfirmationFragmentView rootView,
      @NonNull ProgressBar codeConfirmationProgressBar, @NonNull WithdrawalErrorView codeErrorView,
      @NonNull Body2TextView codeLabelTextView, @NonNull PrimaryButtonLarge confirmButton,
      @NonNull SingleDigitInputFieldView fifthSingleDigitInputField,
      @NonNull SingleDigitInputFieldView firstSingleDigitInputField,
      @NonNull SingleDigitInputFieldView fourthSingleDigitInputField,
      @NonNull LinearLayout inputFieldsContainer,
      @NonNull SecondaryButtonCompact resendEmailButton,
      @NonNull CaptionTextView resendEmailMessageTextView,
      @NonNull ProgressBar resendEmailProgressBar, @NonNull ConstraintLayout screenContainer,
      @NonNull ScrollView scrollView, @NonNull SingleDigitInputFieldView secondSingleDigitInputField,
      @NonNull SingleDigitInputFieldView sixthSingleDigitInputField,
      @NonNull Body2TextView subtitleTextView,
      @NonNull SingleDigitInputFieldView thirdSingleDigitInputField,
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

  @Override
  @NonNull
  public WithdrawalConfirmationFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static WithdrawalConfirmationFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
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

      // Unlike the other ids, this constant is read from the Stripe library's R class.
      // findChildViewById only compares the int value, so the layout's confirm button has to carry
      // that same id.
      id = com.stripe.android.R.id.confirm_button;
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

      // screenContainer and scrollView are plain lookups like the rest; bind does not check how
      // they nest, only that each id is present under rootView.
      id = R.id.screen_container;
      ConstraintLayout screenContainer = ViewBindings.findChildViewById(rootView, id);
      if (screenContainer == null) {
        break missingId;
      }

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

      // All eighteen lookups have succeeded here. The cast to WithdrawalConfirmationFragmentView
      // is the last point of failure and throws ClassCastException rather than the missing-view
      // message.
      return new WithdrawalConfirmationFragmentBinding((WithdrawalConfirmationFragmentView) rootView,
          codeConfirmationProgressBar, codeErrorView, codeLabelTextView, confirmButton,
          fifthSingleDigitInputField, firstSingleDigitInputField, fourthSingleDigitInputField,
          inputFieldsContainer, resendEmailButton, resendEmailMessageTextView,
          resendEmailProgressBar, screenContainer, scrollView, secondSingleDigitInputField,
          sixthSingleDigitInputField, subtitleTextView, thirdSingleDigitInputField, titleTextView);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into package:id/name text. For example, a missing resend button gives a message ending in
    // id/resend_email_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

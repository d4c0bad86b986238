/*
 * Holds typed references to the views of the account edit layout so callers reach them without
 * repeated lookups. Either inflate overload builds R.layout.fragment_account_edit and hands its
 * root to bind. bind also works alone on a view that was already inflated. It finds twenty-two
 * required children by id and passes them with the root to the private constructor. A binding
 * exists only when every child was found, because bind throws before any object is built
 * otherwise, so all final fields are set exactly once.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.account.AccountEditView;
import com.zallatia.dentuicore.ui.views.DentFlatInputEditText;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * getRoot narrows the ViewBinding return type to AccountEditView, so callers get the custom root
 * class without casting.
 */
public final class FragmentAccountEditBinding implements ViewBinding {
  /**
   * Typed as AccountEditView because bind casts the root to that class; it is read only through
   * getRoot.
   */
  @NonNull
  private final AccountEditView rootView;

  /**
   * Each public field holds one child found in bind by the id that matches its name. The NonNull
   * marks hold because the constructor runs only after every lookup returned a view.
   */
  @NonNull
  public final ConstraintLayout accountDataContainer;

  @NonNull
  public final LinearLayout accountDataTextContainer;

  @NonNull
  public final FloatingActionButton actionButton;

  @NonNull
  public final FrameLayout emailButton;

  @NonNull
  public final DentTextView emailButtonTextView;

  @NonNull
  public final DentTextView emailInfoTextView;

  @NonNull
  public final DentFlatInputEditText emailInput;

  @NonNull
  public final FrameLayout emailInputClickDetection;

  @NonNull
  public final DentFlatInputEditText firstNameInput;

  @NonNull
  public final DentTextView fullNameTextView;

  @NonNull
  public final FrameLayout headlineContainer;

  @NonNull
  public final DentFlatInputEditText lastNameInput;

  @NonNull
  public final DentTextView phoneNumberTextView;

  @NonNull
  public final ConstraintLayout phoneNumberValidationBox;

  @NonNull
  public final DentTextView phoneNumberValidationDescription;

  @NonNull
  public final DentTextView phoneNumberValidationHeadline;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DentTextView registrationHeadlineTextView;

  @NonNull
  public final ImageView userImageView;

  @NonNull
  public final ConstraintLayout validateWithFlashCallButton;

  @NonNull
  public final ImageView validateWithFlashCallButtonIndicator;

  @NonNull
  public final DentTextView validateWithFlashCallButtonIndicatorText;

  /**
   * Private, so bind is the only way to create an instance. Eight parameters share the
   * DentTextView type and several share ConstraintLayout, FrameLayout or ImageView, so swapping
   * two arguments of the same type would still compile but wire the wrong views. A new view must
   * be added in the same position in the fields, the parameters, the assignments and the call in
   * bind.
   */
  private FragmentAccountEditBinding(@NonNull AccountEditView rootView,
      @NonNull ConstraintLayout accountDataContainer,
      @NonNull LinearLayout accountDataTextContainer, @NonNull FloatingActionButton actionButton,
      @NonNull FrameLayout emailButton, @NonNull DentTextView emailButtonTextView,
      @NonNull DentTextView emailInfoTextView, @NonNull DentFlatInputEditText emailInput,
      @NonNull FrameLayout emailInputClickDetection,
      @NonNull DentFlatInputEditText firstNameInput, @NonNull DentTextView fullNameTextView,
      @NonNull FrameLayout headlineContainer, @NonNull DentFlatInputEditText lastNameInput,
      @NonNull DentTextView phoneNumberTextView,
      @NonNull ConstraintLayout phoneNumberValidationBox,
      @NonNull DentTextView phoneNumberValidationDescription,
      @NonNull DentTextView phoneNumberValidationHeadline, @NonNull ProgressBar progressBar,
      @NonNull DentTextView registrationHeadlineTextView, @NonNull ImageView userImageView,
      @NonNull ConstraintLayout validateWithFlashCallButton,
      @NonNull ImageView validateWithFlashCallButtonIndicator,
      @NonNull DentTextView validateWithFlashCallButtonIndicatorText) {
    this.rootView = rootView;
    this.accountDataContainer = accountDataContainer;
    this.accountDataTextContainer = accountDataTextContainer;
    this.actionButton = actionButton;
    this.emailButton = emailButton;
    this.emailButtonTextView = emailButtonTextView;
    this.emailInfoTextView = emailInfoTextView;
    this.emailInput = emailInput;
    this.emailInputClickDetection = emailInputClickDetection;
    this.firstNameInput = firstNameInput;
    this.fullNameTextView = fullNameTextView;
    this.headlineContainer = headlineContainer;
    this.lastNameInput = lastNameInput;
    this.phoneNumberTextView = phoneNumberTextView;
    this.phoneNumberValidationBox = phoneNumberValidationBox;
    this.phoneNumberValidationDescription = phoneNumberValidationDescription;
    this.phoneNumberValidationHeadline = phoneNumberValidationHeadline;
    this.progressBar = progressBar;
    this.registrationHeadlineTextView = registrationHeadlineTextView;
    this.userImageView = userImageView;
    this.validateWithFlashCallButton = validateWithFlashCallButton;
    this.validateWithFlashCallButtonIndicator = validateWithFlashCallButtonIndicator;
    this.validateWithFlashCallButtonIndicatorText = validateWithFlashCallButtonIndicatorText;
  }

  /**
   * Returns the root stored at construction; every call yields the same object and does no lookup.
   */
  @Override
  @NonNull
  public AccountEditView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params for the root from, and
   * nothing is attached.
   */
  @NonNull
  public static FragmentAccountEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs. A given parent only supplies layout params here, and attaching happens in the next
    // step.
    View root = inflater.inflate(R.layout.fragment_account_edit, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * Accepts any existing view, but the root itself must be an AccountEditView. Another class fails
   * the final cast with ClassCastException, and only after all lookups have succeeded.
   */
  @NonNull
  public static FragmentAccountEditBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, leaves the block with its id.
    int id;
    // The block ends in a return, so the statements after it run only when a break fires. Lookups
    // after the missing one are skipped, so at most one id is reported even when several children
    // are absent.
    missingId: {
      id = R.id.accountDataContainer;
      // findChildViewById searches beneath rootView and returns null when no view has the id. Its
      // result is cast to the declared local type, so a view of the wrong class under this id
      // throws ClassCastException instead of giving null.
      ConstraintLayout accountDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountDataContainer == null) {
        break missingId;
      }

      // Example: if accountDataContainer is found but this lookup returns null, the break leaves
      // id equal to R.id.accountDataTextContainer, and the exception names that resource. None of
      // the later twenty lookups run.
      id = R.id.accountDataTextContainer;
      LinearLayout accountDataTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountDataTextContainer == null) {
        break missingId;
      }

      id = R.id.actionButton;
      FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.emailButton;
      FrameLayout emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.emailButtonTextView;
      DentTextView emailButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailButtonTextView == null) {
        break missingId;
      }

      id = R.id.emailInfoTextView;
      DentTextView emailInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailInfoTextView == null) {
        break missingId;
      }

      id = R.id.emailInput;
      DentFlatInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailInputClickDetection;
      FrameLayout emailInputClickDetection = ViewBindings.findChildViewById(rootView, id);
      if (emailInputClickDetection == null) {
        break missingId;
      }

      id = R.id.firstNameInput;
      DentFlatInputEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.fullNameTextView;
      DentTextView fullNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (fullNameTextView == null) {
        break missingId;
      }

      id = R.id.headlineContainer;
      FrameLayout headlineContainer = ViewBindings.findChildViewById(rootView, id);
      if (headlineContainer == null) {
        break missingId;
      }

      id = R.id.lastNameInput;
      DentFlatInputEditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.phoneNumberTextView;
      DentTextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumberValidationBox;
      ConstraintLayout phoneNumberValidationBox = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberValidationBox == null) {
        break missingId;
      }

      id = R.id.phoneNumberValidationDescription;
      DentTextView phoneNumberValidationDescription = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberValidationDescription == null) {
        break missingId;
      }

      id = R.id.phoneNumberValidationHeadline;
      DentTextView phoneNumberValidationHeadline = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberValidationHeadline == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.registrationHeadlineTextView;
      DentTextView registrationHeadlineTextView = ViewBindings.findChildViewById(rootView, id);
      if (registrationHeadlineTextView == null) {
        break missingId;
      }

      id = R.id.userImageView;
      ImageView userImageView = ViewBindings.findChildViewById(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      id = R.id.validateWithFlashCallButton;
      ConstraintLayout validateWithFlashCallButton = ViewBindings.findChildViewById(rootView, id);
      if (validateWithFlashCallButton == null) {
        break missingId;
      }

      id = R.id.validateWithFlashCallButtonIndicator;
      ImageView validateWithFlashCallButtonIndicator = ViewBindings.findChildViewById(rootView, id);
      if (validateWithFlashCallButtonIndicator == null) {
        break missingId;
      }

      id = R.id.validateWithFlashCallButtonIndicatorText;
      DentTextView validateWithFlashCallButtonIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (validateWithFlashCallButtonIndicatorText == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned views; arguments follow the
      // constructor's parameter order exactly.
      return new FragmentAccountEditBinding((AccountEditView) rootView, accountDataContainer,
          accountDataTextContainer, actionButton, emailButton, emailButtonTextView, emailInfoTextView,
          emailInput, emailInputClickDetection, firstNameInput, fullNameTextView, headlineContainer,
          lastNameInput, phoneNumberTextView, phoneNumberValidationBox,
          phoneNumberValidationDescription, phoneNumberValidationHeadline, progressBar,
          registrationHeadlineTextView, userImageView, validateWithFlashCallButton,
          validateWithFlashCallButtonIndicator, validateWithFlashCallButtonIndicatorText);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message reads like
    // "Missing required view with ID: package:id/emailInput" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any constructor call, so no partly filled binding ever escapes to callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the email-and-password login layout to one holder that exposes its headline, the email and
 * password inputs with their error texts, and the next button. Each inflate overload creates the
 * view tree and passes it to bind. bind resolves the six children one by one, casts the root to
 * the login fragment view type and constructs the holder only when every child exists. Any absent
 * child stops the walk with a NullPointerException naming the missing resource, so each public
 * field of a returned holder is non-null.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.login.LoginWithEmailAndPasswordFragmentView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentInputEditText;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentLoginWithEmailAndPasswordBinding implements ViewBinding {
  /**
   * The root is stored with its concrete fragment view type, so getRoot can return it without a
   * cast at the call site.
   */
  @NonNull
  private final LoginWithEmailAndPasswordFragmentView rootView;

  /**
   * All six child fields are final and assigned once in the private constructor, so a holder only
   * ever carries the views of one inflated tree.
   */
  @NonNull
  public final DentTextView fragmentAccountLoginWithEmailAndPasswordEmailErrorText;

  @NonNull
  public final DentInputEditText fragmentAccountLoginWithEmailAndPasswordEmailInput;

  @NonNull
  public final DentTextView fragmentAccountLoginWithEmailAndPasswordHeadline;

  @NonNull
  public final DentButton fragmentAccountLoginWithEmailAndPasswordNextButton;

  @NonNull
  public final DentTextView fragmentAccountLoginWithEmailAndPasswordPasswordErrorText;

  @NonNull
  public final DentInputEditText fragmentAccountLoginWithEmailAndPasswordPasswordInput;

  /**
   * Private, so every instance is created through bind after all lookups pass.
   */
  private FragmentLoginWithEmailAndPasswordBinding(
      @NonNull LoginWithEmailAndPasswordFragmentView rootView,
      @NonNull DentTextView fragmentAccountLoginWithEmailAndPasswordEmailErrorText,
      @NonNull DentInputEditText fragmentAccountLoginWithEmailAndPasswordEmailInput,
      @NonNull DentTextView fragmentAccountLoginWithEmailAndPasswordHeadline,
      @NonNull DentButton fragmentAccountLoginWithEmailAndPasswordNextButton,
      @NonNull DentTextView fragmentAccountLoginWithEmailAndPasswordPasswordErrorText,
      @NonNull DentInputEditText fragmentAccountLoginWithEmailAndPasswordPasswordInput) {
    this.rootView = rootView;
    this.fragmentAccountLoginWithEmailAndPasswordEmailErrorText = fragmentAccountLoginWithEmailAndPasswordEmailErrorText;
    this.fragmentAccountLoginWithEmailAndPasswordEmailInput = fragmentAccountLoginWithEmailAndPasswordEmailInput;
    this.fragmentAccountLoginWithEmailAndPasswordHeadline = fragmentAccountLoginWithEmailAndPasswordHeadline;
    this.fragmentAccountLoginWithEmailAndPasswordNextButton = fragmentAccountLoginWithEmailAndPasswordNextButton;
    this.fragmentAccountLoginWithEmailAndPasswordPasswordErrorText = fragmentAccountLoginWithEmailAndPasswordPasswordErrorText;
    this.fragmentAccountLoginWithEmailAndPasswordPasswordInput = fragmentAccountLoginWithEmailAndPasswordPasswordInput;
  }

  @Override
  @NonNull
  public LoginWithEmailAndPasswordFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginWithEmailAndPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root's XML layout attributes have no parent to resolve
    // against and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginWithEmailAndPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach: doing so would return the parent instead of the
    // layout root and break the cast in bind.
    View root = inflater.inflate(R.layout.fragment_login_with_email_and_password, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginWithEmailAndPasswordBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block and its ID is reported.
    int id;
    // Lookups run in the order the fields are declared, which fixes which ID is reported when
    // several are missing.
    missingId: {
      // Reassigning id before each lookup lets the code after the block know which child was not
      // found.
      id = R.id.fragment_account_login_with_email_and_password_email_error_text;
      DentTextView fragmentAccountLoginWithEmailAndPasswordEmailErrorText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountLoginWithEmailAndPasswordEmailErrorText == null) {
        break missingId;
      }

      id = R.id.fragment_account_login_with_email_and_password_email_input;
      DentInputEditText fragmentAccountLoginWithEmailAndPasswordEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountLoginWithEmailAndPasswordEmailInput == null) {
        break missingId;
      }

      id = R.id.fragment_account_login_with_email_and_password_headline;
      DentTextView fragmentAccountLoginWithEmailAndPasswordHeadline = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountLoginWithEmailAndPasswordHeadline == null) {
        break missingId;
      }

      id = R.id.fragment_account_login_with_email_and_password_next_button;
      DentButton fragmentAccountLoginWithEmailAndPasswordNextButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountLoginWithEmailAndPasswordNextButton == null) {
        break missingId;
      }

      id = R.id.fragment_account_login_with_email_and_password_password_error_text;
      DentTextView fragmentAccountLoginWithEmailAndPasswordPasswordErrorText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountLoginWithEmailAndPasswordPasswordErrorText == null) {
        break missingId;
      }

      id = R.id.fragment_account_login_with_email_and_password_password_input;
      DentInputEditText fragmentAccountLoginWithEmailAndPasswordPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountLoginWithEmailAndPasswordPasswordInput == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views. The cast throws ClassCastException if
      // the inflated root is not the login fragment view type.
      return new FragmentLoginWithEmailAndPasswordBinding((LoginWithEmailAndPasswordFragmentView) rootView,
          fragmentAccountLoginWithEmailAndPasswordEmailErrorText,
          fragmentAccountLoginWithEmailAndPasswordEmailInput,
          fragmentAccountLoginWithEmailAndPasswordHeadline,
          fragmentAccountLoginWithEmailAndPasswordNextButton,
          fragmentAccountLoginWithEmailAndPasswordPasswordErrorText,
          fragmentAccountLoginWithEmailAndPasswordPasswordInput);
    }
    // For example, if only the password input is missing, the five earlier lookups succeed and the
    // message ends in id/fragment_account_login_with_email_and_password_password_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

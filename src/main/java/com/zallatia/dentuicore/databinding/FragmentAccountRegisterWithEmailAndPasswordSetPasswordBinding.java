/*
 * Binds the password step of the e-mail registration screen to typed references, so callers reach
 * its views through fields rather than repeated lookups. Both inflate overloads build the layout
 * without attaching it, optionally add it to the given parent, and pass the root to bind. bind
 * looks up seven children by resource id in a fixed order and, only if every one is found, builds
 * the binding through the private constructor; otherwise it throws naming the first id that
 * failed. The fields are final, so a binding keeps the views it found at bind time.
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
import com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.registration.RegisterWithEmailAndPasswordSetPasswordFragmentView;
import com.zallatia.dentuicore.ui.views.DentBorderedInputEditText;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentAccountRegisterWithEmailAndPasswordSetPasswordBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts whatever view it receives to this type, so a root of
   * another class fails with ClassCastException, and only after all seven children were found.
   */
  @NonNull
  private final RegisterWithEmailAndPasswordSetPasswordFragmentView rootView;

  /**
   * This and every public field below are non-null once construction succeeds, because bind leaves
   * before the constructor if any lookup returns null.
   */
  @NonNull
  public final DentButton fragmentRegisterWithEmailAndPasswordSetPasswordCreateAccountButton;

  @NonNull
  public final DentTextView fragmentRegisterWithEmailAndPasswordSetPasswordHeadlineView;

  @NonNull
  public final DentTextView fragmentRegisterWithEmailAndPasswordSetPasswordPasswordErrorText;

  /**
   * The two input fields and the two error-text fields come in pairs; bind requires all four, so a
   * layout missing any one of them cannot be bound at all.
   */
  @NonNull
  public final DentBorderedInputEditText fragmentRegisterWithEmailAndPasswordSetPasswordPasswordInput;

  @NonNull
  public final DentTextView fragmentRegisterWithEmailAndPasswordSetPasswordPasswordRepeatErrorText;

  @NonNull
  public final DentBorderedInputEditText fragmentRegisterWithEmailAndPasswordSetPasswordPasswordRepeatInput;

  @NonNull
  public final DentTextView fragmentRegisterWithEmailAndPasswordSetPasswordTermsTextView;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * argument has been checked for null.
   */
  private FragmentAccountRegisterWithEmailAndPasswordSetPasswordBinding(
      @NonNull RegisterWithEmailAndPasswordSetPasswordFragmentView rootView,
      @NonNull DentButton fragmentRegisterWithEmailAndPasswordSetPasswordCreateAccountButton,
      @NonNull DentTextView fragmentRegisterWithEmailAndPasswordSetPasswordHeadlineView,
      @NonNull DentTextView fragmentRegisterWithEmailAndPasswordSetPasswordPasswordErrorText,
      @NonNull DentBorderedInputEditText fragmentRegisterWithEmailAndPasswordSetPasswordPasswordInput,
      @NonNull DentTextView fragmentRegisterWithEmailAndPasswordSetPasswordPasswordRepeatErrorText,
      @NonNull DentBorderedInputEditText fragmentRegisterWithEmailAndPasswordSetPasswordPasswordRepeatInput,
      @NonNull DentTextView fragmentRegisterWithEmailAndPasswordSetPasswordTermsTextView) {
    this.rootView = rootView;
    this.fragmentRegisterWithEmailAndPasswordSetPasswordCreateAccountButton = fragmentRegisterWithEmailAndPasswordSetPasswordCreateAccountButton;
    this.fragmentRegisterWithEmailAndPasswordSetPasswordHeadlineView = fragmentRegisterWithEmailAndPasswordSetPasswordHeadlineView;
    this.fragmentRegisterWithEmailAndPasswordSetPasswordPasswordErrorText = fragmentRegisterWithEmailAndPasswordSetPasswordPasswordErrorText;
    this.fragmentRegisterWithEmailAndPasswordSetPasswordPasswordInput = fragmentRegisterWithEmailAndPasswordSetPasswordPasswordInput;
    this.fragmentRegisterWithEmailAndPasswordSetPasswordPasswordRepeatErrorText = fragmentRegisterWithEmailAndPasswordSetPasswordPasswordRepeatErrorText;
    this.fragmentRegisterWithEmailAndPasswordSetPasswordPasswordRepeatInput = fragmentRegisterWithEmailAndPasswordSetPasswordPasswordRepeatInput;
    this.fragmentRegisterWithEmailAndPasswordSetPasswordTermsTextView = fragmentRegisterWithEmailAndPasswordSetPasswordTermsTextView;
  }

  /**
   * Narrows the ViewBinding return type, so callers get the fragment view type without casting.
   */
  @Override
  @NonNull
  public RegisterWithEmailAndPasswordSetPasswordFragmentView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is created with no parent layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentAccountRegisterWithEmailAndPasswordSetPasswordBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, since addView is then called on it
   * directly.
   */
  @NonNull
  public static FragmentAccountRegisterWithEmailAndPasswordSetPasswordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards lets the parent supply layout params while the
    // attach step stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_account_register_with_email_and_password_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view handed to bind is the inflated root itself, not the parent, even when it has just
    // been attached.
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById on rootView; the order of the lookups fixes
   * which id is reported when several views are absent.
   */
  @NonNull
  public static FragmentAccountRegisterWithEmailAndPasswordSetPasswordBinding bind(
      @NonNull View rootView) {
    // Declared outside the labeled block so its last value survives the break and can name the
    // view that was not found.
    int id;
    // Every failed lookup jumps to the throw after this block; the block itself ends in a return,
    // so falling out of it only happens through a break.
    missingId: {
      // If this first lookup fails, id holds the button's id and no other view is checked.
      id = R.id.fragment_register_with_email_and_password_set_password_create_account_button;
      DentButton fragmentRegisterWithEmailAndPasswordSetPasswordCreateAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterWithEmailAndPasswordSetPasswordCreateAccountButton == null) {
        break missingId;
      }

      id = R.id.fragment_register_with_email_and_password_set_password_headline_view;
      DentTextView fragmentRegisterWithEmailAndPasswordSetPasswordHeadlineView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterWithEmailAndPasswordSetPasswordHeadlineView == null) {
        break missingId;
      }

      id = R.id.fragment_register_with_email_and_password_set_password_password_error_text;
      DentTextView fragmentRegisterWithEmailAndPasswordSetPasswordPasswordErrorText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterWithEmailAndPasswordSetPasswordPasswordErrorText == null) {
        break missingId;
      }

      id = R.id.fragment_register_with_email_and_password_set_password_password_input;
      DentBorderedInputEditText fragmentRegisterWithEmailAndPasswordSetPasswordPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterWithEmailAndPasswordSetPasswordPasswordInput == null) {
        break missingId;
      }

      id = R.id.fragment_register_with_email_and_password_set_password_password_repeat_error_text;
      DentTextView fragmentRegisterWithEmailAndPasswordSetPasswordPasswordRepeatErrorText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterWithEmailAndPasswordSetPasswordPasswordRepeatErrorText == null) {
        break missingId;
      }

      id = R.id.fragment_register_with_email_and_password_set_password_password_repeat_input;
      DentBorderedInputEditText fragmentRegisterWithEmailAndPasswordSetPasswordPasswordRepeatInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterWithEmailAndPasswordSetPasswordPasswordRepeatInput == null) {
        break missingId;
      }

      id = R.id.fragment_register_with_email_and_password_set_password_terms_text_view;
      DentTextView fragmentRegisterWithEmailAndPasswordSetPasswordTermsTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterWithEmailAndPasswordSetPasswordTermsTextView == null) {
        break missingId;
      }

      // The cast happens only here, after every child lookup has succeeded.
      return new FragmentAccountRegisterWithEmailAndPasswordSetPasswordBinding((RegisterWithEmailAndPasswordSetPasswordFragmentView) rootView,
          fragmentRegisterWithEmailAndPasswordSetPasswordCreateAccountButton,
          fragmentRegisterWithEmailAndPasswordSetPasswordHeadlineView,
          fragmentRegisterWithEmailAndPasswordSetPasswordPasswordErrorText,
          fragmentRegisterWithEmailAndPasswordSetPasswordPasswordInput,
          fragmentRegisterWithEmailAndPasswordSetPasswordPasswordRepeatErrorText,
          fragmentRegisterWithEmailAndPasswordSetPasswordPasswordRepeatInput,
          fragmentRegisterWithEmailAndPasswordSetPasswordTermsTextView);
    }
    // Only the first missing id is reported; later views are never checked. The message uses the
    // full resource name. If the headline is absent, for example, it ends in
    // "com.zallatia.dentuicore:id/fragment_register_with_email_and_password_set_password_headline_view".
    String missingId = rootView.getResources().getResourceName(id);
    // Concatenates a fixed prefix with the full resource name found above, so the message
    // identifies the missing view by name rather than by number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

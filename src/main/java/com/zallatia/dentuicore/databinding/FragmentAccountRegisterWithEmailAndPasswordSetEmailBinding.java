/*
 * Gives typed access to the seven required children of the registration layout where an email
 * address is entered. The inflate overloads create
 * R.layout.fragment_account_register_with_email_and_password_set_email and pass the root to bind.
 * bind resolves each child by its snake_case resource id into the field with the matching
 * camelCase name. It throws on the first child it cannot find, so every binding that exists holds
 * all seven views. The root is cast to RegisterWithEmailAndPasswordSetEmailFragmentView and
 * returned through getRoot.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.registration.RegisterWithEmailAndPasswordSetEmailFragmentView;
import com.zallatia.dentuicore.ui.views.DentBorderedInputEditText;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

/**
 * getRoot narrows the ViewBinding return type to the root view class, so callers need no cast.
 */
public final class FragmentAccountRegisterWithEmailAndPasswordSetEmailBinding implements ViewBinding {
  @NonNull
  private final RegisterWithEmailAndPasswordSetEmailFragmentView rootView;

  /**
   * Each field is filled from the id whose snake_case spelling matches its name. For example,
   * fragment_register_with_email_and_password_set_email_input fills
   * fragmentRegisterWithEmailAndPasswordSetEmailInput.
   */
  @NonNull
  public final DentTextView fragmentAccountLoginWithEmailAndPasswordHeadline;

  @NonNull
  public final DentTextView fragmentAccountRegisterWithEmailAndPasswordSetEmailSubheadlineText;

  @NonNull
  public final FrameLayout fragmentRegisterLoginWithEmailAndPasswordHeadlineButton;

  /**
   * The lookup casts to LinearLayout, so the element under this id must be a LinearLayout or a
   * subclass of it, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout fragmentRegisterWithEmailAndPasswordSetEmailCreateAccountCountainer;

  @NonNull
  public final DentTextView fragmentRegisterWithEmailAndPasswordSetEmailErrorText;

  @NonNull
  public final DentBorderedInputEditText fragmentRegisterWithEmailAndPasswordSetEmailInput;

  @NonNull
  public final DentButton fragmentRegisterWithEmailAndPasswordSetEmailNextButton;

  /**
   * Private, so bind is the only way to create an instance. Three parameters share the
   * DentTextView type, so swapping two of those arguments would compile but wire the wrong views.
   */
  private FragmentAccountRegisterWithEmailAndPasswordSetEmailBinding(
      @NonNull RegisterWithEmailAndPasswordSetEmailFragmentView rootView,
      @NonNull DentTextView fragmentAccountLoginWithEmailAndPasswordHeadline,
      @NonNull DentTextView fragmentAccountRegisterWithEmailAndPasswordSetEmailSubheadlineText,
      @NonNull FrameLayout fragmentRegisterLoginWithEmailAndPasswordHeadlineButton,
      @NonNull LinearLayout fragmentRegisterWithEmailAndPasswordSetEmailCreateAccountCountainer,
      @NonNull DentTextView fragmentRegisterWithEmailAndPasswordSetEmailErrorText,
      @NonNull DentBorderedInputEditText fragmentRegisterWithEmailAndPasswordSetEmailInput,
      @NonNull DentButton fragmentRegisterWithEmailAndPasswordSetEmailNextButton) {
    this.rootView = rootView;
    this.fragmentAccountLoginWithEmailAndPasswordHeadline = fragmentAccountLoginWithEmailAndPasswordHeadline;
    this.fragmentAccountRegisterWithEmailAndPasswordSetEmailSubheadlineText = fragmentAccountRegisterWithEmailAndPasswordSetEmailSubheadlineText;
    this.fragmentRegisterLoginWithEmailAndPasswordHeadlineButton = fragmentRegisterLoginWithEmailAndPasswordHeadlineButton;
    this.fragmentRegisterWithEmailAndPasswordSetEmailCreateAccountCountainer = fragmentRegisterWithEmailAndPasswordSetEmailCreateAccountCountainer;
    this.fragmentRegisterWithEmailAndPasswordSetEmailErrorText = fragmentRegisterWithEmailAndPasswordSetEmailErrorText;
    this.fragmentRegisterWithEmailAndPasswordSetEmailInput = fragmentRegisterWithEmailAndPasswordSetEmailInput;
    this.fragmentRegisterWithEmailAndPasswordSetEmailNextButton = fragmentRegisterWithEmailAndPasswordSetEmailNextButton;
  }

  @Override
  @NonNull
  public RegisterWithEmailAndPasswordSetEmailFragmentView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is not attached and gets no layout params from a container.
   */
  @NonNull
  public static FragmentAccountRegisterWithEmailAndPasswordSetEmailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountRegisterWithEmailAndPasswordSetEmailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root rather than parent, which bind
    // requires. parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_account_register_with_email_and_password_set_email, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAccountRegisterWithEmailAndPasswordSetEmailBinding bind(
      @NonNull View rootView) {
    // Looks up each required child; on the first missing one, leaves the block with its id.
    int id;
    // Lookups run in field order, and the block ends in a return, so the statements after it run
    // only via a break. At that point id holds the id whose lookup failed, and no later lookups
    // have run.
    missingId: {
      id = R.id.fragment_account_login_with_email_and_password_headline;
      // Example: if the layout lacks this headline, this is the first and only lookup, and the
      // exception names fragment_account_login_with_email_and_password_headline.
      DentTextView fragmentAccountLoginWithEmailAndPasswordHeadline = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountLoginWithEmailAndPasswordHeadline == null) {
        break missingId;
      }

      id = R.id.fragment_account_register_with_email_and_password_set_email_subheadline_text;
      // findChildViewById returns null when no view beneath rootView has the id. A view of another
      // class under the id fails the cast to DentTextView instead.
      DentTextView fragmentAccountRegisterWithEmailAndPasswordSetEmailSubheadlineText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountRegisterWithEmailAndPasswordSetEmailSubheadlineText == null) {
        break missingId;
      }

      id = R.id.fragment_register_login_with_email_and_password_headline_button;
      FrameLayout fragmentRegisterLoginWithEmailAndPasswordHeadlineButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterLoginWithEmailAndPasswordHeadlineButton == null) {
        break missingId;
      }

      id = R.id.fragment_register_with_email_and_password_set_email_create_account_countainer;
      LinearLayout fragmentRegisterWithEmailAndPasswordSetEmailCreateAccountCountainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterWithEmailAndPasswordSetEmailCreateAccountCountainer == null) {
        break missingId;
      }

      id = R.id.fragment_register_with_email_and_password_set_email_error_text;
      DentTextView fragmentRegisterWithEmailAndPasswordSetEmailErrorText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterWithEmailAndPasswordSetEmailErrorText == null) {
        break missingId;
      }

      id = R.id.fragment_register_with_email_and_password_set_email_input;
      DentBorderedInputEditText fragmentRegisterWithEmailAndPasswordSetEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterWithEmailAndPasswordSetEmailInput == null) {
        break missingId;
      }

      id = R.id.fragment_register_with_email_and_password_set_email_next_button;
      DentButton fragmentRegisterWithEmailAndPasswordSetEmailNextButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterWithEmailAndPasswordSetEmailNextButton == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned views. The root itself must be a
      // RegisterWithEmailAndPasswordSetEmailFragmentView, or this cast throws ClassCastException.
      return new FragmentAccountRegisterWithEmailAndPasswordSetEmailBinding(
          (RegisterWithEmailAndPasswordSetEmailFragmentView) rootView,
          fragmentAccountLoginWithEmailAndPasswordHeadline,
          fragmentAccountRegisterWithEmailAndPasswordSetEmailSubheadlineText,
          fragmentRegisterLoginWithEmailAndPasswordHeadlineButton,
          fragmentRegisterWithEmailAndPasswordSetEmailCreateAccountCountainer,
          fragmentRegisterWithEmailAndPasswordSetEmailErrorText,
          fragmentRegisterWithEmailAndPasswordSetEmailInput,
          fragmentRegisterWithEmailAndPasswordSetEmailNextButton);
    }
    // getResourceName maps the int id to its package:id/name string, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before the constructor is called, so no partly filled binding ever reaches callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

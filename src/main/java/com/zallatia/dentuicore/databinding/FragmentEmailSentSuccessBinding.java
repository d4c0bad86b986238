/*
 * Binds fragment_email_sent_success: an AccountEmailSentSuccessView root holding a title image,
 * title and description texts, and an okay button. bind looks up the four children by ID in a
 * fixed order and stops at the first one that is absent. When all are found it builds the binding
 * with the root stored twice. inflate creates the tree and passes it to bind, and the private
 * constructor makes bind the single place an instance is built.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.account.AccountEmailSentSuccessView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentEmailSentSuccessBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the one cast view for both this and the public rootView
   * field.
   */
  @NonNull
  private final AccountEmailSentSuccessView root;

  @NonNull
  public final DentTextView accountRegistrationEmailSentSuccessDescriptionTextView;

  @NonNull
  public final DentButton accountRegistrationEmailSentSuccessOkayButton;

  @NonNull
  public final AppCompatImageView accountRegistrationEmailSentSuccessTitleImageView;

  @NonNull
  public final DentTextView accountRegistrationEmailSentSuccessTitleTextView;

  /**
   * Exposes the root as a public field alongside the children; bind fills it with the same
   * instance as root, so both refer to one view.
   */
  @NonNull
  public final AccountEmailSentSuccessView rootView;

  private FragmentEmailSentSuccessBinding(@NonNull AccountEmailSentSuccessView root,
      @NonNull DentTextView accountRegistrationEmailSentSuccessDescriptionTextView,
      @NonNull DentButton accountRegistrationEmailSentSuccessOkayButton,
      @NonNull AppCompatImageView accountRegistrationEmailSentSuccessTitleImageView,
      @NonNull DentTextView accountRegistrationEmailSentSuccessTitleTextView,
      @NonNull AccountEmailSentSuccessView rootView) {
    this.root = root;
    this.accountRegistrationEmailSentSuccessDescriptionTextView = accountRegistrationEmailSentSuccessDescriptionTextView;
    this.accountRegistrationEmailSentSuccessOkayButton = accountRegistrationEmailSentSuccessOkayButton;
    this.accountRegistrationEmailSentSuccessTitleImageView = accountRegistrationEmailSentSuccessTitleImageView;
    this.accountRegistrationEmailSentSuccessTitleTextView = accountRegistrationEmailSentSuccessTitleTextView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AccountEmailSentSuccessView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentEmailSentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailSentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching is done manually so bind gets the inflated
    // AccountEmailSentSuccessView, not the parent that LayoutInflater returns when attachToRoot is
    // true.
    View root = inflater.inflate(R.layout.fragment_email_sent_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailSentSuccessBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // The block is left by break as soon as a lookup returns null, with id still set to the ID
    // being searched. For example, a missing okay button leaves id at
    // account_registration_email_sent_success_okay_button, and the two title views are never
    // looked up.
    missingId: {
      id = R.id.account_registration_email_sent_success_description_text_view;
      DentTextView accountRegistrationEmailSentSuccessDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountRegistrationEmailSentSuccessDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.account_registration_email_sent_success_okay_button;
      DentButton accountRegistrationEmailSentSuccessOkayButton = ViewBindings.findChildViewById(rootView, id);
      if (accountRegistrationEmailSentSuccessOkayButton == null) {
        break missingId;
      }

      id = R.id.account_registration_email_sent_success_title_image_view;
      AppCompatImageView accountRegistrationEmailSentSuccessTitleImageView = ViewBindings.findChildViewById(rootView, id);
      if (accountRegistrationEmailSentSuccessTitleImageView == null) {
        break missingId;
      }

      id = R.id.account_registration_email_sent_success_title_text_view;
      DentTextView accountRegistrationEmailSentSuccessTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountRegistrationEmailSentSuccessTitleTextView == null) {
        break missingId;
      }

      // A failed cast here throws ClassCastException rather than the missing-view
      // NullPointerException, because all four children were found first.
      AccountEmailSentSuccessView rootView2 = (AccountEmailSentSuccessView) rootView;

      return new FragmentEmailSentSuccessBinding((AccountEmailSentSuccessView) rootView,
          accountRegistrationEmailSentSuccessDescriptionTextView, accountRegistrationEmailSentSuccessOkayButton,
          accountRegistrationEmailSentSuccessTitleImageView, accountRegistrationEmailSentSuccessTitleTextView,
          rootView2);
    }
    // getResourceName gives the full name in package:type/entry form, and that name is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

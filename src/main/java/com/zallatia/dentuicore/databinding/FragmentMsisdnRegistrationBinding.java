/*
 * Binds the phone-number registration layout to one holder. It holds a floating continue button,
 * the description container and text, an error text switcher, the phone input, a progress bar and
 * a terms text. The inflate overloads create the tree and pass its root to bind. bind resolves the
 * seven children in field order, casts the root to the registration view type and builds the
 * holder only after all lookups succeed. A missing child ends bind with a NullPointerException
 * naming that child's resource, so every public field of a returned holder refers to a view.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.account.MsisdnRegistrationView;
import com.zallatia.dentuicore.ui.views.DentInputEditText;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentMsisdnRegistrationBinding implements ViewBinding {
  /**
   * Private, with getRoot returning it as the registration view type rather than plain View.
   */
  @NonNull
  private final MsisdnRegistrationView rootView;

  @NonNull
  public final FloatingActionButton continueButton;

  @NonNull
  public final ConstraintLayout descriptionControlsContainer;

  @NonNull
  public final DentTextView descriptionText;

  @NonNull
  public final TextSwitcher errorTextView;

  @NonNull
  public final DentInputEditText phoneNumberInputField;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DentTextView termsAndUsageTextView;

  /**
   * Private, so instances only come from bind, with all eight views taken from a single inflated
   * tree.
   */
  private FragmentMsisdnRegistrationBinding(@NonNull MsisdnRegistrationView rootView,
      @NonNull FloatingActionButton continueButton,
      @NonNull ConstraintLayout descriptionControlsContainer,
      @NonNull DentTextView descriptionText, @NonNull TextSwitcher errorTextView,
      @NonNull DentInputEditText phoneNumberInputField, @NonNull ProgressBar progressBar,
      @NonNull DentTextView termsAndUsageTextView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.descriptionControlsContainer = descriptionControlsContainer;
    this.descriptionText = descriptionText;
    this.errorTextView = errorTextView;
    this.phoneNumberInputField = phoneNumberInputField;
    this.progressBar = progressBar;
    this.termsAndUsageTextView = termsAndUsageTextView;
  }

  @Override
  @NonNull
  public MsisdnRegistrationView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMsisdnRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsisdnRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself, which bind needs
    // for the cast.
    View root = inflater.inflate(R.layout.fragment_msisdn_registration, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMsisdnRegistrationBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.continueButton;
      FloatingActionButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.descriptionControlsContainer;
      ConstraintLayout descriptionControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionControlsContainer == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      DentTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      // The lookup type comes from this declaration, so a non-TextSwitcher view with this ID
      // throws ClassCastException rather than being reported as missing.
      TextSwitcher errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumberInputField;
      DentInputEditText phoneNumberInputField = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInputField == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.termsAndUsageTextView;
      DentTextView termsAndUsageTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsAndUsageTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not the registration view type.
      return new FragmentMsisdnRegistrationBinding((MsisdnRegistrationView) rootView, continueButton,
          descriptionControlsContainer, descriptionText, errorTextView, phoneNumberInputField,
          progressBar, termsAndUsageTextView);
    }
    // For example, with both progressBar and termsAndUsageTextView absent, only progressBar is
    // reported because it is checked first, and the message ends in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

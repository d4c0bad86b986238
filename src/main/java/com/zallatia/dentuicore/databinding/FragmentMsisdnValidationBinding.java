/*
 * Collects the child views of the fragment_msisdn_validation layout, whose root is a
 * MsisdnValidationView. The views are a FloatingActionButton, a description text, a ProgressBar, a
 * send-new-code button and a code input field. Callers get an instance from inflate, which calls
 * bind, or by calling bind on an inflated root. bind checks each of the five children and throws
 * on the first one that is absent, so no field of a built instance is null.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.account.MsisdnValidationView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentInputEditText;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentMsisdnValidationBinding implements ViewBinding {
  /**
   * Typed as MsisdnValidationView, so getRoot returns the custom view class without a cast at the
   * call site.
   */
  @NonNull
  private final MsisdnValidationView rootView;

  @NonNull
  public final FloatingActionButton continueButton;

  @NonNull
  public final DentTextView descriptionText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DentButton sendNewCodeButton;

  @NonNull
  public final DentInputEditText validationCodeInputEditText;

  private FragmentMsisdnValidationBinding(@NonNull MsisdnValidationView rootView,
      @NonNull FloatingActionButton continueButton, @NonNull DentTextView descriptionText,
      @NonNull ProgressBar progressBar, @NonNull DentButton sendNewCodeButton,
      @NonNull DentInputEditText validationCodeInputEditText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.descriptionText = descriptionText;
    this.progressBar = progressBar;
    this.sendNewCodeButton = sendNewCodeButton;
    this.validationCodeInputEditText = validationCodeInputEditText;
  }

  @Override
  @NonNull
  public MsisdnValidationView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMsisdnValidationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates on its own, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsisdnValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the MsisdnValidationView root; if it were
    // true, it would return the parent.
    View root = inflater.inflate(R.layout.fragment_msisdn_validation, parent, false);
    // Manual attaching needs a non-null parent; a null parent with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMsisdnValidationBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, break out with its id.
    int id;
    missingId: {
      // Lookups run from continueButton to validationCodeInputEditText. The first null leaves the
      // block with id naming that view; for example, a layout without progressBar stops there, and
      // sendNewCodeButton is never searched.
      id = R.id.continueButton;
      FloatingActionButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      DentTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sendNewCodeButton;
      DentButton sendNewCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendNewCodeButton == null) {
        break missingId;
      }

      id = R.id.validationCodeInputEditText;
      DentInputEditText validationCodeInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (validationCodeInputEditText == null) {
        break missingId;
      }

      // Reached only with all five views found. The cast requires the layout root to be a
      // MsisdnValidationView, or it throws ClassCastException.
      return new FragmentMsisdnValidationBinding((MsisdnValidationView) rootView, continueButton,
          descriptionText, progressBar, sendNewCodeButton, validationCodeInputEditText);
    }
    // Only a break leads here. The failing id is turned into a name so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the data-import layout, with a hint text, three social-network buttons and an or-separator
 * inside its own container, to final fields of one holder. Both inflate overloads hand the new
 * root to bind. bind finds each of the six children by ID in field order, casts the root to the
 * data-import view type and builds the holder, or throws a NullPointerException naming the first
 * absent child. getRoot returns that same root.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.account.MsisdnDataImportView;
import com.zallatia.dentuicore.ui.controls.DentSocialNetworkButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentMsisdnDataImportBinding implements ViewBinding {
  @NonNull
  private final MsisdnDataImportView rootView;

  @NonNull
  public final DentTextView accountEditHintText;

  @NonNull
  public final DentSocialNetworkButton faceBookButton;

  @NonNull
  public final DentSocialNetworkButton googleButton;

  @NonNull
  public final DentSocialNetworkButton manuallyButton;

  @NonNull
  public final DentTextView orSeparator;

  /**
   * The separator container is a field separate from orSeparator. Both are found by searching the
   * root's descendants, so neither needs to be a direct child of the root.
   */
  @NonNull
  public final ConstraintLayout separatorOrView;

  private FragmentMsisdnDataImportBinding(@NonNull MsisdnDataImportView rootView,
      @NonNull DentTextView accountEditHintText, @NonNull DentSocialNetworkButton faceBookButton,
      @NonNull DentSocialNetworkButton googleButton,
      @NonNull DentSocialNetworkButton manuallyButton, @NonNull DentTextView orSeparator,
      @NonNull ConstraintLayout separatorOrView) {
    this.rootView = rootView;
    this.accountEditHintText = accountEditHintText;
    this.faceBookButton = faceBookButton;
    this.googleButton = googleButton;
    this.manuallyButton = manuallyButton;
    this.orSeparator = orSeparator;
    this.separatorOrView = separatorOrView;
  }

  @Override
  @NonNull
  public MsisdnDataImportView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMsisdnDataImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Use when the caller attaches the root itself; no parent means no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsisdnDataImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_msisdn_data_import, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; otherwise a NullPointerException is thrown
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMsisdnDataImportBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.accountEditHintText;
      DentTextView accountEditHintText = ViewBindings.findChildViewById(rootView, id);
      if (accountEditHintText == null) {
        break missingId;
      }

      id = R.id.faceBookButton;
      DentSocialNetworkButton faceBookButton = ViewBindings.findChildViewById(rootView, id);
      if (faceBookButton == null) {
        break missingId;
      }

      id = R.id.googleButton;
      DentSocialNetworkButton googleButton = ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.manuallyButton;
      DentSocialNetworkButton manuallyButton = ViewBindings.findChildViewById(rootView, id);
      if (manuallyButton == null) {
        break missingId;
      }

      id = R.id.orSeparator;
      DentTextView orSeparator = ViewBindings.findChildViewById(rootView, id);
      if (orSeparator == null) {
        break missingId;
      }

      id = R.id.separatorOrView;
      // The declared ConstraintLayout type means a view of another class with this ID throws
      // ClassCastException instead of being treated as missing.
      ConstraintLayout separatorOrView = ViewBindings.findChildViewById(rootView, id);
      if (separatorOrView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not the data-import
      // view type.
      return new FragmentMsisdnDataImportBinding((MsisdnDataImportView) rootView,
          accountEditHintText, faceBookButton, googleButton, manuallyButton, orSeparator,
          separatorOrView);
    }
    // For example, with faceBookButton missing, googleButton and the later children are never
    // looked up, and the message ends in id/faceBookButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the privacy_item_privacy_policy layout: a ConstraintLayout root with
 * buttonPrivacyRegulations, an ImageView, and textView11, a DentTextView. The inflate overloads
 * create the tree and route its root to bind. bind finds both children in order and stores them in
 * final fields through the private constructor. If either child is absent, bind throws a
 * NullPointerException that names the first missing id.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PrivacyItemPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonPrivacyRegulations;

  @NonNull
  public final DentTextView textView11;

  private PrivacyItemPrivacyPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonPrivacyRegulations, @NonNull DentTextView textView11) {
    this.rootView = rootView;
    this.buttonPrivacyRegulations = buttonPrivacyRegulations;
    this.textView11 = textView11;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyItemPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyItemPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attaching it would return parent
    // instead of the layout root. When attachToParent is true, addView needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.privacy_item_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyItemPrivacyPolicyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The order matters for error reporting: if buttonPrivacyRegulations is missing, the break
      // happens here and the message names it, even if textView11 is also absent.
      id = R.id.buttonPrivacyRegulations;
      ImageView buttonPrivacyRegulations = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrivacyRegulations == null) {
        break missingId;
      }

      id = R.id.textView11;
      DentTextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout's root element is of
      // another class.
      return new PrivacyItemPrivacyPolicyBinding((ConstraintLayout) rootView,
          buttonPrivacyRegulations, textView11);
    }
    // The id at the break is converted to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the activity_privacy_policy_update layout: a ConstraintLayout root holding one FrameLayout
 * with id privacy_policy_update_fragment_container, which callers reach through a public field.
 * inflate and bind share the lookup. Whichever entry point is used, an absent container ends in a
 * NullPointerException whose message names that id.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

public final class ActivityPrivacyPolicyUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held by reference only; the binding does no further setup on it, so filling it is up to the
   * caller.
   */
  @NonNull
  public final FrameLayout privacyPolicyUpdateFragmentContainer;

  private ActivityPrivacyPolicyUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout privacyPolicyUpdateFragmentContainer) {
    this.rootView = rootView;
    this.privacyPolicyUpdateFragmentContainer = privacyPolicyUpdateFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_privacy_policy_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.privacy_policy_update_fragment_container;
      // Searches below the root for the id; the root itself is not matched, so the container must
      // be a descendant.
      FrameLayout privacyPolicyUpdateFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyUpdateFragmentContainer == null) {
        break missingId;
      }

      return new ActivityPrivacyPolicyUpdateBinding((ConstraintLayout) rootView,
          privacyPolicyUpdateFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

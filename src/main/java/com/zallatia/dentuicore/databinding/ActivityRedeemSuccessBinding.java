/*
 * Inflates or wraps the activity_redeem_success layout and holds its ConstraintLayout root, a
 * FrameLayout fragment container and a Toolbar. Both inflate overloads end in bind. bind looks up
 * the container first and the toolbar second, then builds the holder. If a lookup fails, it throws
 * an error naming the first id that was not found.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;

public final class ActivityRedeemSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout redeemSuccessFragmentContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so every instance comes from bind with both children already checked for null.
   */
  private ActivityRedeemSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout redeemSuccessFragmentContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.redeemSuccessFragmentContainer = redeemSuccessFragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedeemSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedeemSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so bind receives the inflated root instead of the
    // parent. Attaching then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_redeem_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout containing both ids. A root of another type throws
   * ClassCastException when the holder is constructed.
   */
  @NonNull
  public static ActivityRedeemSuccessBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.redeem_success_fragment_container;
      FrameLayout redeemSuccessFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (redeemSuccessFragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The type of this local decides the cast. A view with this id that is not a Toolbar throws
      // ClassCastException here.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRedeemSuccessBinding((ConstraintLayout) rootView,
          redeemSuccessFragmentContainer, toolbar);
    }
    // Example: if the container is present but no descendant has R.id.toolbar, id still holds that
    // value, and the message ends with package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

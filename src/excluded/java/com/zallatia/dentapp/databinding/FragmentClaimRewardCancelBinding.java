/*
 * Gives typed access to the views of the claim-reward cancel layout: two buttons, an image and two
 * text views, with the root typed as ClaimDailyRewardCancelView. Either inflate overload builds
 * the view tree and hands its root to bind. bind looks up each required child by id and calls the
 * private constructor only when all five are found. If any is absent, it throws instead of
 * returning a partial object.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.earn.dailyrewards.ClaimDailyRewardCancelView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentClaimRewardCancelBinding implements ViewBinding {
  @NonNull
  private final ClaimDailyRewardCancelView rootView;

  @NonNull
  public final DentButton claimBackToVideoButton;

  @NonNull
  public final DentTextView claimCancelDescription;

  @NonNull
  public final ImageView claimCancelImage;

  @NonNull
  public final DentTextView claimCancelTitle;

  @NonNull
  public final DentButton claimExitButton;

  private FragmentClaimRewardCancelBinding(@NonNull ClaimDailyRewardCancelView rootView,
      @NonNull DentButton claimBackToVideoButton, @NonNull DentTextView claimCancelDescription,
      @NonNull ImageView claimCancelImage, @NonNull DentTextView claimCancelTitle,
      @NonNull DentButton claimExitButton) {
    this.rootView = rootView;
    this.claimBackToVideoButton = claimBackToVideoButton;
    this.claimCancelDescription = claimCancelDescription;
    this.claimCancelImage = claimCancelImage;
    this.claimCancelTitle = claimCancelTitle;
    this.claimExitButton = claimExitButton;
  }

  @Override
  @NonNull
  public ClaimDailyRewardCancelView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClaimRewardCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClaimRewardCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater give the root layout parameters from that
    // parent without attaching it. Attachment then depends only on the flag. When the flag is
    // true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_claim_reward_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClaimRewardCancelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores id before its lookup. A null result leaves the block early, and id still
    // holds the missing view's id. Only the first absent view in this order is reported.
    missingId: {
      id = R.id.claim_back_to_video_button;
      DentButton claimBackToVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (claimBackToVideoButton == null) {
        break missingId;
      }

      id = R.id.claim_cancel_description;
      DentTextView claimCancelDescription = ViewBindings.findChildViewById(rootView, id);
      if (claimCancelDescription == null) {
        break missingId;
      }

      id = R.id.claim_cancel_image;
      ImageView claimCancelImage = ViewBindings.findChildViewById(rootView, id);
      if (claimCancelImage == null) {
        break missingId;
      }

      id = R.id.claim_cancel_title;
      DentTextView claimCancelTitle = ViewBindings.findChildViewById(rootView, id);
      if (claimCancelTitle == null) {
        break missingId;
      }

      id = R.id.claim_exit_button;
      DentButton claimExitButton = ViewBindings.findChildViewById(rootView, id);
      if (claimExitButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ClaimDailyRewardCancelView.
      return new FragmentClaimRewardCancelBinding((ClaimDailyRewardCancelView) rootView,
          claimBackToVideoButton, claimCancelDescription, claimCancelImage, claimCancelTitle,
          claimExitButton);
    }
    // getResourceName converts the numeric id into its full package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

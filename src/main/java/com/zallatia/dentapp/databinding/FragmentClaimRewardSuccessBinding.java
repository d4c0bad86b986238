/*
 * Gives typed access to the claim-reward success layout: one button, one image and two text views,
 * with the root typed as ClaimDailyRewardSuccessView. Both inflate overloads end in bind. bind
 * checks that every required child exists before the private constructor runs, so a returned
 * object never holds a null view.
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
import com.zallatia.dentapp.ui.earn.dailyrewards.ClaimDailyRewardSuccessView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentClaimRewardSuccessBinding implements ViewBinding {
  @NonNull
  private final ClaimDailyRewardSuccessView rootView;

  @NonNull
  public final DentButton claimSuccessButton;

  @NonNull
  public final DentTextView claimSuccessDescription;

  @NonNull
  public final ImageView claimSuccessImage;

  @NonNull
  public final DentTextView claimSuccessTitle;

  private FragmentClaimRewardSuccessBinding(@NonNull ClaimDailyRewardSuccessView rootView,
      @NonNull DentButton claimSuccessButton, @NonNull DentTextView claimSuccessDescription,
      @NonNull ImageView claimSuccessImage, @NonNull DentTextView claimSuccessTitle) {
    this.rootView = rootView;
    this.claimSuccessButton = claimSuccessButton;
    this.claimSuccessDescription = claimSuccessDescription;
    this.claimSuccessImage = claimSuccessImage;
    this.claimSuccessTitle = claimSuccessTitle;
  }

  @Override
  @NonNull
  public ClaimDailyRewardSuccessView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClaimRewardSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClaimRewardSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout parameters; attaching it is left
    // to the flag. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_claim_reward_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClaimRewardSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The four lookups run in a fixed order, and id is updated before each one. When a lookup
    // returns null, the break skips the constructor and id still identifies the missing view for
    // the message below.
    missingId: {
      id = R.id.claim_success_button;
      DentButton claimSuccessButton = ViewBindings.findChildViewById(rootView, id);
      if (claimSuccessButton == null) {
        break missingId;
      }

      id = R.id.claim_success_description;
      DentTextView claimSuccessDescription = ViewBindings.findChildViewById(rootView, id);
      if (claimSuccessDescription == null) {
        break missingId;
      }

      id = R.id.claim_success_image;
      ImageView claimSuccessImage = ViewBindings.findChildViewById(rootView, id);
      if (claimSuccessImage == null) {
        break missingId;
      }

      id = R.id.claim_success_title;
      DentTextView claimSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (claimSuccessTitle == null) {
        break missingId;
      }

      // This is reached only when all four lookups succeeded. The cast fails if the root is not a
      // ClaimDailyRewardSuccessView.
      return new FragmentClaimRewardSuccessBinding((ClaimDailyRewardSuccessView) rootView,
          claimSuccessButton, claimSuccessDescription, claimSuccessImage, claimSuccessTitle);
    }
    // The numeric id is resolved to its readable resource name, so the exception message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

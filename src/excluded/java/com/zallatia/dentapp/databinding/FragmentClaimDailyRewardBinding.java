/*
 * Inflates or wraps the claim-daily-reward layout and exposes its views as typed, non-null fields.
 * Both inflate overloads end in bind. bind looks up each required child by id in a fixed order,
 * hands the included reward card to its own binding, and casts the root to ClaimDailyRewardView.
 * The first missing id stops it with a NullPointerException that names that id.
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
import com.zallatia.dentapp.ui.earn.dailyrewards.ClaimDailyRewardView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentClaimDailyRewardBinding implements ViewBinding {
  @NonNull
  private final ClaimDailyRewardView rootView;

  @NonNull
  public final DentButton claimButton;

  @NonNull
  public final DentTextView claimSubtext;

  @NonNull
  public final DentTextView claimTitle;

  @NonNull
  public final ImageView confettiBackground;

  @NonNull
  public final DailyRewardCardViewBinding rewardCard;

  private FragmentClaimDailyRewardBinding(@NonNull ClaimDailyRewardView rootView,
      @NonNull DentButton claimButton, @NonNull DentTextView claimSubtext,
      @NonNull DentTextView claimTitle, @NonNull ImageView confettiBackground,
      @NonNull DailyRewardCardViewBinding rewardCard) {
    this.rootView = rootView;
    this.claimButton = claimButton;
    this.claimSubtext = claimSubtext;
    this.claimTitle = claimTitle;
    this.confettiBackground = confettiBackground;
    this.rewardCard = rewardCard;
  }

  @Override
  @NonNull
  public ClaimDailyRewardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClaimDailyRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClaimDailyRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated view itself, while a given parent still
    // supplies its layout params; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_claim_daily_reward, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClaimDailyRewardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block to the throw below, so no further views are
    // looked up once one is missing.
    missingId: {
      id = R.id.claim_button;
      DentButton claimButton = ViewBindings.findChildViewById(rootView, id);
      if (claimButton == null) {
        break missingId;
      }

      id = R.id.claim_subtext;
      DentTextView claimSubtext = ViewBindings.findChildViewById(rootView, id);
      if (claimSubtext == null) {
        break missingId;
      }

      id = R.id.claim_title;
      DentTextView claimTitle = ViewBindings.findChildViewById(rootView, id);
      if (claimTitle == null) {
        break missingId;
      }

      id = R.id.confetti_background;
      ImageView confettiBackground = ViewBindings.findChildViewById(rootView, id);
      if (confettiBackground == null) {
        break missingId;
      }

      id = R.id.reward_card;
      View rewardCard = ViewBindings.findChildViewById(rootView, id);
      if (rewardCard == null) {
        break missingId;
      }
      // The card view is handed to the nested binding, which resolves the card's own children, and
      // it is exposed as rewardCard instead of as a raw View.
      DailyRewardCardViewBinding binding_rewardCard = DailyRewardCardViewBinding.bind(rewardCard);

      // The cast throws ClassCastException if the bound layout's root is not a
      // ClaimDailyRewardView.
      return new FragmentClaimDailyRewardBinding((ClaimDailyRewardView) rootView, claimButton,
          claimSubtext, claimTitle, confettiBackground, binding_rewardCard);
    }
    // This line is reached only through a break, so id holds the first missing view;
    // getResourceName turns it into a package:type/entry name, for example one ending in
    // id/claim_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

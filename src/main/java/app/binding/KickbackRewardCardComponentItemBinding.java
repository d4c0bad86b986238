/*
 * Binds the reward card layout whose root is a KickbackRewardCardComponentItemView containing a
 * claim-all button, a rewards RecyclerView and a title text view. Only bind is provided: it takes
 * an existing view, finds the three children by ID in order, and throws for the first one missing.
 * getRoot returns the typed root view, so callers need no cast.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.earn.dailyrewards.KickbackRewardCardComponentItemView;
import com.zallatia.dentuicore.ui.views.style.Body1TextView;
import com.zallatia.dentuicore.ui.views.style.RedTextButtonNoChevron;

public final class KickbackRewardCardComponentItemBinding implements ViewBinding {
  /**
   * Typed as the card view itself. bind casts the incoming View to this type.
   */
  @NonNull
  private final KickbackRewardCardComponentItemView rootView;

  @NonNull
  public final RedTextButtonNoChevron kickbackRewardsCardClaimAllButton;

  @NonNull
  public final RecyclerView kickbackRewardsCardRewardsRecyclerView;

  @NonNull
  public final Body1TextView kickbackRewardsCardTitleTextView;

  private KickbackRewardCardComponentItemBinding(
      @NonNull KickbackRewardCardComponentItemView rootView,
      @NonNull RedTextButtonNoChevron kickbackRewardsCardClaimAllButton,
      @NonNull RecyclerView kickbackRewardsCardRewardsRecyclerView,
      @NonNull Body1TextView kickbackRewardsCardTitleTextView) {
    this.rootView = rootView;
    this.kickbackRewardsCardClaimAllButton = kickbackRewardsCardClaimAllButton;
    this.kickbackRewardsCardRewardsRecyclerView = kickbackRewardsCardRewardsRecyclerView;
    this.kickbackRewardsCardTitleTextView = kickbackRewardsCardTitleTextView;
  }

  @Override
  @NonNull
  public KickbackRewardCardComponentItemView getRoot() {
    return rootView;
  }

  /**
   * The lookups run before the root cast, so a missing child is reported by name even when the
   * root has the wrong type. Only when all three children exist does a root of another type cause
   * ClassCastException.
   */
  @NonNull
  public static KickbackRewardCardComponentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.kickback_rewards_card_claim_all_button;
      RedTextButtonNoChevron kickbackRewardsCardClaimAllButton = ViewBindings.findChildViewById(rootView, id);
      if (kickbackRewardsCardClaimAllButton == null) {
        break missingId;
      }

      id = R.id.kickback_rewards_card_rewards_recycler_view;
      RecyclerView kickbackRewardsCardRewardsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (kickbackRewardsCardRewardsRecyclerView == null) {
        break missingId;
      }

      id = R.id.kickback_rewards_card_title_text_view;
      Body1TextView kickbackRewardsCardTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (kickbackRewardsCardTitleTextView == null) {
        break missingId;
      }

      return new KickbackRewardCardComponentItemBinding((KickbackRewardCardComponentItemView) rootView,
          kickbackRewardsCardClaimAllButton, kickbackRewardsCardRewardsRecyclerView,
          kickbackRewardsCardTitleTextView);
    }
    // Turns the failed ID into its resource name for the message. For example, if only the title
    // is missing, the message ends with package:id/kickback_rewards_card_title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

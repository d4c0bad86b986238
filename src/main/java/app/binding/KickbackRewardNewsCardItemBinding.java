/*
 * Binds a news card whose root is a KickbackRewardNewsCardItemView holding a single RecyclerView.
 * bind looks up that list by ID and throws, naming the ID, if it is absent; otherwise it casts the
 * root and returns the binding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.earn.dailyrewards.KickbackRewardNewsCardItemView;

public final class KickbackRewardNewsCardItemBinding implements ViewBinding {
  @NonNull
  private final KickbackRewardNewsCardItemView rootView;

  @NonNull
  public final RecyclerView kickbackRewardNewsCardRecyclerView;

  private KickbackRewardNewsCardItemBinding(@NonNull KickbackRewardNewsCardItemView rootView,
      @NonNull RecyclerView kickbackRewardNewsCardRecyclerView) {
    this.rootView = rootView;
    this.kickbackRewardNewsCardRecyclerView = kickbackRewardNewsCardRecyclerView;
  }

  @Override
  @NonNull
  public KickbackRewardNewsCardItemView getRoot() {
    return rootView;
  }

  /**
   * With only one lookup, the thrown message always names the RecyclerView ID. The root cast runs
   * only after that lookup succeeds.
   */
  @NonNull
  public static KickbackRewardNewsCardItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.kickback_reward_news_card_recycler_view;
      RecyclerView kickbackRewardNewsCardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (kickbackRewardNewsCardRecyclerView == null) {
        break missingId;
      }

      return new KickbackRewardNewsCardItemBinding((KickbackRewardNewsCardItemView) rootView,
          kickbackRewardNewsCardRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

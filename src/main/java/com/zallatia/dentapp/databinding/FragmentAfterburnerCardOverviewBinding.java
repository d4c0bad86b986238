/*
 * Binds the fragment_afterburner_card_overview layout, whose root must be an
 * AfterburnerCardOverviewFragmentView, to nine references. These are two LinearLayout containers,
 * a custom overview container, a button, a scroll view and four nested bindings: two
 * NavigationListViewItemBinding rows, one NavigationBalanceItemBinding and one loading binding.
 * Both inflate overloads finish in bind. bind checks ids in alphabetical field order and binds
 * each nested subtree as soon as it is found. It throws a NullPointerException naming the first id
 * it cannot locate.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.afterburner.AfterburnerCardOverviewContainer;
import com.zallatia.dentapp.ui.afterburner.AfterburnerCardOverviewFragmentView;
import com.zallatia.dentuicore.ui.views.DentButton;

public final class FragmentAfterburnerCardOverviewBinding implements ViewBinding {
  @NonNull
  private final AfterburnerCardOverviewFragmentView rootView;

  @NonNull
  public final LinearLayout afterburnerOverviewBalanceContainer;

  /**
   * A separate NavigationListViewItemBinding instance from afterburnerOverviewShareMembershipCard;
   * the two share a class, but each wraps its own subtree.
   */
  @NonNull
  public final NavigationListViewItemBinding afterburnerOverviewCancelMembership;

  @NonNull
  public final LinearLayout afterburnerOverviewCardContainer;

  /**
   * Custom container type, enforced by the cast the lookup performs at its call site.
   */
  @NonNull
  public final AfterburnerCardOverviewContainer afterburnerOverviewCardOverviewContainer;

  @NonNull
  public final DentButton afterburnerOverviewChangeVaultBalance;

  /**
   * Same binding type as the afterburner card screen's loading view, bound here over this layout's
   * own copy.
   */
  @NonNull
  public final FragmentPackageSelectionLoadingBinding afterburnerOverviewLoadingView;

  @NonNull
  public final NavigationListViewItemBinding afterburnerOverviewShareMembershipCard;

  @NonNull
  public final NavigationBalanceItemBinding afterburnerOverviewVaultBalance;

  @NonNull
  public final ScrollView afterburnerScrollContainer;

  /**
   * Private, so a binding exists only after bind has found every view.
   */
  private FragmentAfterburnerCardOverviewBinding(@NonNull AfterburnerCardOverviewFragmentView rootView,
      @NonNull LinearLayout afterburnerOverviewBalanceContainer,
      @NonNull NavigationListViewItemBinding afterburnerOverviewCancelMembership,
      @NonNull LinearLayout afterburnerOverviewCardContainer,
      @NonNull AfterburnerCardOverviewContainer afterburnerOverviewCardOverviewContainer,
      @NonNull DentButton afterburnerOverviewChangeVaultBalance,
      @NonNull FragmentPackageSelectionLoadingBinding afterburnerOverviewLoadingView,
      @NonNull NavigationListViewItemBinding afterburnerOverviewShareMembershipCard,
      @NonNull NavigationBalanceItemBinding afterburnerOverviewVaultBalance,
      @NonNull ScrollView afterburnerScrollContainer) {
    this.rootView = rootView;
    this.afterburnerOverviewBalanceContainer = afterburnerOverviewBalanceContainer;
    this.afterburnerOverviewCancelMembership = afterburnerOverviewCancelMembership;
    this.afterburnerOverviewCardContainer = afterburnerOverviewCardContainer;
    this.afterburnerOverviewCardOverviewContainer = afterburnerOverviewCardOverviewContainer;
    this.afterburnerOverviewChangeVaultBalance = afterburnerOverviewChangeVaultBalance;
    this.afterburnerOverviewLoadingView = afterburnerOverviewLoadingView;
    this.afterburnerOverviewShareMembershipCard = afterburnerOverviewShareMembershipCard;
    this.afterburnerOverviewVaultBalance = afterburnerOverviewVaultBalance;
    this.afterburnerScrollContainer = afterburnerScrollContainer;
  }

  /**
   * Returns the concrete root type, so callers can use AfterburnerCardOverviewFragmentView methods
   * without casting.
   */
  @Override
  @NonNull
  public AfterburnerCardOverviewFragmentView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentAfterburnerCardOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAfterburnerCardOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself because attachToRoot is false; passing parent still lets the
    // root's layout attributes produce params for that parent.
    View root = inflater.inflate(R.layout.fragment_afterburner_card_overview, parent, false);
    // A true value needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAfterburnerCardOverviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.afterburner_overview_balance_container;
      LinearLayout afterburnerOverviewBalanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerOverviewBalanceContainer == null) {
        break missingId;
      }

      id = R.id.afterburner_overview_cancel_membership;
      View afterburnerOverviewCancelMembership = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerOverviewCancelMembership == null) {
        break missingId;
      }
      // The row's own bind resolves the views inside it, and a failure there ends binding before
      // the card container is checked.
      NavigationListViewItemBinding binding_afterburnerOverviewCancelMembership = NavigationListViewItemBinding.bind(afterburnerOverviewCancelMembership);

      id = R.id.afterburner_overview_card_container;
      LinearLayout afterburnerOverviewCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerOverviewCardContainer == null) {
        break missingId;
      }

      id = R.id.afterburner_overview_card_overview_container;
      AfterburnerCardOverviewContainer afterburnerOverviewCardOverviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerOverviewCardOverviewContainer == null) {
        break missingId;
      }

      id = R.id.afterburner_overview_change_vault_balance;
      DentButton afterburnerOverviewChangeVaultBalance = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerOverviewChangeVaultBalance == null) {
        break missingId;
      }

      id = R.id.afterburner_overview_loading_view;
      View afterburnerOverviewLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerOverviewLoadingView == null) {
        break missingId;
      }
      FragmentPackageSelectionLoadingBinding binding_afterburnerOverviewLoadingView = FragmentPackageSelectionLoadingBinding.bind(afterburnerOverviewLoadingView);

      // The second list row is located only by its own id, so swapping the two row ids in the
      // layout would swap these fields without any error.
      id = R.id.afterburner_overview_share_membership_card;
      View afterburnerOverviewShareMembershipCard = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerOverviewShareMembershipCard == null) {
        break missingId;
      }
      NavigationListViewItemBinding binding_afterburnerOverviewShareMembershipCard = NavigationListViewItemBinding.bind(afterburnerOverviewShareMembershipCard);

      id = R.id.afterburner_overview_vault_balance;
      View afterburnerOverviewVaultBalance = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerOverviewVaultBalance == null) {
        break missingId;
      }
      // The balance row uses a different nested binding type than the two list rows.
      NavigationBalanceItemBinding binding_afterburnerOverviewVaultBalance = NavigationBalanceItemBinding.bind(afterburnerOverviewVaultBalance);

      // The scroll container is checked last, so a layout missing it still runs every nested bind
      // above first.
      id = R.id.afterburner_scroll_container;
      ScrollView afterburnerScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerScrollContainer == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the inflated root is an
      // AfterburnerCardOverviewFragmentView.
      return new FragmentAfterburnerCardOverviewBinding((AfterburnerCardOverviewFragmentView) rootView,
          afterburnerOverviewBalanceContainer, binding_afterburnerOverviewCancelMembership,
          afterburnerOverviewCardContainer, afterburnerOverviewCardOverviewContainer,
          afterburnerOverviewChangeVaultBalance, binding_afterburnerOverviewLoadingView,
          binding_afterburnerOverviewShareMembershipCard, binding_afterburnerOverviewVaultBalance,
          afterburnerScrollContainer);
    }
    // Turns the failing id into its full resource name. If the card container and the vault
    // balance were both absent, only afterburner_overview_card_container would be named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

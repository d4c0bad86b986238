/*
 * Binds the earn header layout: an EarnHeaderView root with a background, a bottom spacer, a
 * FrameLayout content container, a RecyclerView for daily rewards and an included header. bind
 * checks the five children in that order and stops at the first absent one. It wraps the included
 * header in its own PackageTradingHeaderViewBinding, so callers reach the header's children
 * through that nested object. Both inflate overloads end in bind, so new and existing views get
 * the same checks.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.earn.EarnHeaderView;

public final class EarnHeaderViewBinding implements ViewBinding {
  @NonNull
  private final EarnHeaderView rootView;

  /**
   * Typed as a plain View, so no subtype is enforced; only its presence is checked.
   */
  @NonNull
  public final View background;

  /**
   * Also a plain View, checked only for presence.
   */
  @NonNull
  public final View bottomSpacer;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final RecyclerView dailyRewardsRecyclerView;

  /**
   * Holds a nested binding for the included header rather than the header view itself.
   */
  @NonNull
  public final PackageTradingHeaderViewBinding defaultHeaderView;

  private EarnHeaderViewBinding(@NonNull EarnHeaderView rootView, @NonNull View background,
      @NonNull View bottomSpacer, @NonNull FrameLayout contentContainer,
      @NonNull RecyclerView dailyRewardsRecyclerView,
      @NonNull PackageTradingHeaderViewBinding defaultHeaderView) {
    this.rootView = rootView;
    this.background = background;
    this.bottomSpacer = bottomSpacer;
    this.contentContainer = contentContainer;
    this.dailyRewardsRecyclerView = dailyRewardsRecyclerView;
    this.defaultHeaderView = defaultHeaderView;
  }

  @Override
  @NonNull
  public EarnHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static EarnHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarnHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. With attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.earn_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarnHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      // Plain View lookups never fail on type, only on absence.
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.bottom_spacer;
      View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.daily_rewards_recycler_view;
      // The RecyclerView is only found here; the binding sets no adapter or layout manager on it.
      RecyclerView dailyRewardsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dailyRewardsRecyclerView == null) {
        break missingId;
      }

      id = R.id.default_header_view;
      // The included header is found as a plain View and then handed to its own binding.
      View defaultHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (defaultHeaderView == null) {
        break missingId;
      }
      // The nested bind runs before the root cast below. Whatever it throws is not caught here, so
      // a missing id inside the header is not reported by this method's message.
      PackageTradingHeaderViewBinding binding_defaultHeaderView = PackageTradingHeaderViewBinding.bind(defaultHeaderView);

      return new EarnHeaderViewBinding((EarnHeaderView) rootView, background, bottomSpacer,
          contentContainer, dailyRewardsRecyclerView, binding_defaultHeaderView);
    }
    // Only ids from this method's five lookups can reach here. For example, if contentContainer is
    // absent, id is R.id.contentContainer even when later children are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

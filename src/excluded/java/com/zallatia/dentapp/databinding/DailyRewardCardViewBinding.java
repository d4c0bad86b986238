/*
 * Gives typed access to the children of the daily_reward_card_view layout, so callers do not look
 * each one up themselves. Both inflate overloads end in bind. bind looks up eight required
 * children under the root and stops at the first one that is missing. If all eight are found, it
 * passes them to the private constructor. The root view must be a DailyRewardCardView, because
 * bind casts it to that type.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.earn.dailyrewards.DailyRewardCardView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class DailyRewardCardViewBinding implements ViewBinding {
  /**
   * The root is kept private and is returned by getRoot with the DailyRewardCardView type instead
   * of View, so callers can use that view's own methods without a cast.
   */
  @NonNull
  private final DailyRewardCardView rootView;

  @NonNull
  public final View dailyRewardCardBackground;

  @NonNull
  public final DentTextView dailyRewardCardDescription;

  @NonNull
  public final ProgressBar dailyRewardCardProcessingIndicator;

  @NonNull
  public final View dailyRewardCardStatusBackground;

  @NonNull
  public final ImageView dailyRewardCardStatusIcon;

  @NonNull
  public final DentTextView dailyRewardCardStatusText;

  @NonNull
  public final DentTextView dailyRewardCardUnit;

  @NonNull
  public final DentTextView dailyRewardCardValue;

  /**
   * The constructor is private, so bind is the only way to create an instance, and each field has
   * already passed its null check there.
   */
  private DailyRewardCardViewBinding(@NonNull DailyRewardCardView rootView,
      @NonNull View dailyRewardCardBackground, @NonNull DentTextView dailyRewardCardDescription,
      @NonNull ProgressBar dailyRewardCardProcessingIndicator,
      @NonNull View dailyRewardCardStatusBackground, @NonNull ImageView dailyRewardCardStatusIcon,
      @NonNull DentTextView dailyRewardCardStatusText, @NonNull DentTextView dailyRewardCardUnit,
      @NonNull DentTextView dailyRewardCardValue) {
    this.rootView = rootView;
    this.dailyRewardCardBackground = dailyRewardCardBackground;
    this.dailyRewardCardDescription = dailyRewardCardDescription;
    this.dailyRewardCardProcessingIndicator = dailyRewardCardProcessingIndicator;
    this.dailyRewardCardStatusBackground = dailyRewardCardStatusBackground;
    this.dailyRewardCardStatusIcon = dailyRewardCardStatusIcon;
    this.dailyRewardCardStatusText = dailyRewardCardStatusText;
    this.dailyRewardCardUnit = dailyRewardCardUnit;
    this.dailyRewardCardValue = dailyRewardCardValue;
  }

  @Override
  @NonNull
  public DailyRewardCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyRewardCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout attributes are dropped and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyRewardCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params are built for it. attachToRoot stays false so
    // that inflate returns the inflated root and not the parent; otherwise bind would search the
    // wrong view.
    View root = inflater.inflate(R.layout.daily_reward_card_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyRewardCardViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view, keeping its id for the error.
    int id;
    missingId: {
      // The ids are checked in this fixed order. If both the description and the unit are absent,
      // the error names only the description, because the block is left at the first failure.
      id = R.id.daily_reward_card_background;
      View dailyRewardCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (dailyRewardCardBackground == null) {
        break missingId;
      }

      id = R.id.daily_reward_card_description;
      DentTextView dailyRewardCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (dailyRewardCardDescription == null) {
        break missingId;
      }

      id = R.id.daily_reward_card_processing_indicator;
      ProgressBar dailyRewardCardProcessingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dailyRewardCardProcessingIndicator == null) {
        break missingId;
      }

      id = R.id.daily_reward_card_status_background;
      View dailyRewardCardStatusBackground = ViewBindings.findChildViewById(rootView, id);
      if (dailyRewardCardStatusBackground == null) {
        break missingId;
      }

      id = R.id.daily_reward_card_status_icon;
      ImageView dailyRewardCardStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (dailyRewardCardStatusIcon == null) {
        break missingId;
      }

      id = R.id.daily_reward_card_status_text;
      DentTextView dailyRewardCardStatusText = ViewBindings.findChildViewById(rootView, id);
      if (dailyRewardCardStatusText == null) {
        break missingId;
      }

      id = R.id.daily_reward_card_unit;
      DentTextView dailyRewardCardUnit = ViewBindings.findChildViewById(rootView, id);
      if (dailyRewardCardUnit == null) {
        break missingId;
      }

      id = R.id.daily_reward_card_value;
      DentTextView dailyRewardCardValue = ViewBindings.findChildViewById(rootView, id);
      if (dailyRewardCardValue == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a DailyRewardCardView. Any other root type fails
      // here with a ClassCastException rather than the missing-view error.
      return new DailyRewardCardViewBinding((DailyRewardCardView) rootView,
          dailyRewardCardBackground, dailyRewardCardDescription,
          dailyRewardCardProcessingIndicator, dailyRewardCardStatusBackground,
          dailyRewardCardStatusIcon, dailyRewardCardStatusText, dailyRewardCardUnit,
          dailyRewardCardValue);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the exception message names the layout child that was not found
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

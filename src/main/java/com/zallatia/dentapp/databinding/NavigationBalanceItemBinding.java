/*
 * Binds the navigation_balance_item layout to six typed child views under an
 * AccountNavigationListBalanceItem root. Either inflate method builds the tree and passes it to
 * bind. bind fetches the children in a fixed order, stops at the first absent one and throws an
 * exception naming it. Otherwise it builds the binding from all six. Callers then use getRoot for
 * the item view and the public final fields for its children.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.controls.DentTwoValuesTextView;
import com.zallatia.dentapp.ui.account.AccountNavigationListBalanceItem;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class NavigationBalanceItemBinding implements ViewBinding {
  @NonNull
  private final AccountNavigationListBalanceItem rootView;

  @NonNull
  public final ImageView navItemBalanceHistoryChevron;

  @NonNull
  public final DentTextView navItemBalanceHistoryText;

  @NonNull
  public final DentTextView navItemBalanceLabel;

  /**
   * Typed as a plain View, so any view class at this id satisfies the lookup.
   */
  @NonNull
  public final View navItemBalanceSeparator;

  @NonNull
  public final DentTwoValuesTextView navItemBalanceValue;

  /**
   * A ConstraintLayout Group applies its own visibility to the views it references, so toggling
   * this field changes all of them together.
   */
  @NonNull
  public final Group navItemHistoryGroup;

  private NavigationBalanceItemBinding(@NonNull AccountNavigationListBalanceItem rootView,
      @NonNull ImageView navItemBalanceHistoryChevron,
      @NonNull DentTextView navItemBalanceHistoryText, @NonNull DentTextView navItemBalanceLabel,
      @NonNull View navItemBalanceSeparator, @NonNull DentTwoValuesTextView navItemBalanceValue,
      @NonNull Group navItemHistoryGroup) {
    this.rootView = rootView;
    this.navItemBalanceHistoryChevron = navItemBalanceHistoryChevron;
    this.navItemBalanceHistoryText = navItemBalanceHistoryText;
    this.navItemBalanceLabel = navItemBalanceLabel;
    this.navItemBalanceSeparator = navItemBalanceSeparator;
    this.navItemBalanceValue = navItemBalanceValue;
    this.navItemHistoryGroup = navItemHistoryGroup;
  }

  @Override
  @NonNull
  public AccountNavigationListBalanceItem getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationBalanceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationBalanceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params here, and addView below does the attaching;
    // with attachToParent true, a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.navigation_balance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationBalanceItemBinding bind(@NonNull View rootView) {
    // The first missing child view leaves the block with its id, used for the error below.
    int id;
    missingId: {
      // Lookup order decides which id the error reports when more than one child is absent: the
      // chevron is checked first and the group last.
      id = R.id.nav_item_balance_history_chevron;
      ImageView navItemBalanceHistoryChevron = ViewBindings.findChildViewById(rootView, id);
      if (navItemBalanceHistoryChevron == null) {
        break missingId;
      }

      id = R.id.nav_item_balance_history_text;
      DentTextView navItemBalanceHistoryText = ViewBindings.findChildViewById(rootView, id);
      if (navItemBalanceHistoryText == null) {
        break missingId;
      }

      id = R.id.nav_item_balance_label;
      DentTextView navItemBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (navItemBalanceLabel == null) {
        break missingId;
      }

      id = R.id.nav_item_balance_separator;
      View navItemBalanceSeparator = ViewBindings.findChildViewById(rootView, id);
      if (navItemBalanceSeparator == null) {
        break missingId;
      }

      id = R.id.nav_item_balance_value;
      DentTwoValuesTextView navItemBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (navItemBalanceValue == null) {
        break missingId;
      }

      id = R.id.nav_item_history_group;
      Group navItemHistoryGroup = ViewBindings.findChildViewById(rootView, id);
      if (navItemHistoryGroup == null) {
        break missingId;
      }

      // The cast requires the inflated root to be an AccountNavigationListBalanceItem; any other
      // View type fails with ClassCastException even after all six children were found.
      return new NavigationBalanceItemBinding((AccountNavigationListBalanceItem) rootView,
          navItemBalanceHistoryChevron, navItemBalanceHistoryText, navItemBalanceLabel,
          navItemBalanceSeparator, navItemBalanceValue, navItemHistoryGroup);
    }
    // If nav_item_balance_label is missing, the block exits with id set to
    // R.id.nav_item_balance_label, and the exception message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the navigation_list_view_item layout: an AccountNavigationListViewItem root holding a
 * chevron, an icon, a separator and a text view. inflate builds the tree and calls bind, which
 * finds each child by id in order and throws on the first absent one. The separator is an included
 * layout. bind wraps it in its own SeparatorViewBinding, and the field exposes that binding
 * instead of a bare view.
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
import com.zallatia.dentapp.ui.account.AccountNavigationListViewItem;
import com.zallatia.dentuicore.databinding.SeparatorViewBinding;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class NavigationListViewItemBinding implements ViewBinding {
  @NonNull
  private final AccountNavigationListViewItem rootView;

  @NonNull
  public final ImageView navListItemChevron;

  @NonNull
  public final ImageView navListItemIcon;

  /**
   * Holds the nested binding, so the separator's root and children are reached through it rather
   * than as a View.
   */
  @NonNull
  public final SeparatorViewBinding navListItemSeparator;

  @NonNull
  public final DentTextView navListItemText;

  private NavigationListViewItemBinding(@NonNull AccountNavigationListViewItem rootView,
      @NonNull ImageView navListItemChevron, @NonNull ImageView navListItemIcon,
      @NonNull SeparatorViewBinding navListItemSeparator,
      @NonNull DentTextView navListItemText) {
    this.rootView = rootView;
    this.navListItemChevron = navListItemChevron;
    this.navListItemIcon = navListItemIcon;
    this.navListItemSeparator = navListItemSeparator;
    this.navListItemText = navListItemText;
  }

  @Override
  @NonNull
  public AccountNavigationListViewItem getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; a true attachToParent adds the view
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.navigation_list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationListViewItemBinding bind(@NonNull View rootView) {
    // The first missing child view leaves the block with its id, used for the error below.
    int id;
    missingId: {
      id = R.id.nav_list_item_chevron;
      ImageView navListItemChevron = ViewBindings.findChildViewById(rootView, id);
      if (navListItemChevron == null) {
        break missingId;
      }

      id = R.id.nav_list_item_icon;
      ImageView navListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (navListItemIcon == null) {
        break missingId;
      }

      id = R.id.nav_list_item_separator;
      View navListItemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (navListItemSeparator == null) {
        break missingId;
      }
      // The separator is bound before the text lookup, so this nested bind runs even when
      // nav_list_item_text turns out to be missing and the method then throws.
      SeparatorViewBinding binding_navListItemSeparator = SeparatorViewBinding.bind(navListItemSeparator);

      id = R.id.nav_list_item_text;
      DentTextView navListItemText = ViewBindings.findChildViewById(rootView, id);
      if (navListItemText == null) {
        break missingId;
      }

      // The root must be an AccountNavigationListViewItem, or this cast throws ClassCastException.
      return new NavigationListViewItemBinding((AccountNavigationListViewItem) rootView,
          navListItemChevron, navListItemIcon, binding_navListItemSeparator, navListItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

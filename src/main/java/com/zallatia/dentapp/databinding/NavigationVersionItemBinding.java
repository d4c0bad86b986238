/*
 * Binds the navigation_version_item layout to an icon and a text view under an
 * AccountNavigationListViewItem root. It uses the same root type and child ids as the list item
 * binding, without a chevron or separator. inflate creates the tree, and bind looks up the two
 * children, returning the binding or throwing when one is absent.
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
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class NavigationVersionItemBinding implements ViewBinding {
  @NonNull
  private final AccountNavigationListViewItem rootView;

  @NonNull
  public final ImageView navListItemIcon;

  @NonNull
  public final DentTextView navListItemText;

  private NavigationVersionItemBinding(@NonNull AccountNavigationListViewItem rootView,
      @NonNull ImageView navListItemIcon, @NonNull DentTextView navListItemText) {
    this.rootView = rootView;
    this.navListItemIcon = navListItemIcon;
    this.navListItemText = navListItemText;
  }

  @Override
  @NonNull
  public AccountNavigationListViewItem getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationVersionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationVersionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_version_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationVersionItemBinding bind(@NonNull View rootView) {
    // The first missing child view leaves the block with its id, used for the error below.
    int id;
    missingId: {
      // The icon is checked first, so if both children are absent the error names
      // nav_list_item_icon.
      id = R.id.nav_list_item_icon;
      ImageView navListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (navListItemIcon == null) {
        break missingId;
      }

      id = R.id.nav_list_item_text;
      DentTextView navListItemText = ViewBindings.findChildViewById(rootView, id);
      if (navListItemText == null) {
        break missingId;
      }

      // Casts the root to AccountNavigationListViewItem, so a layout whose root is another view
      // type fails here with ClassCastException.
      return new NavigationVersionItemBinding((AccountNavigationListViewItem) rootView,
          navListItemIcon, navListItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

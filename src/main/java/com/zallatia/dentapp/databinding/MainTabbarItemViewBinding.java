/*
 * Binds a single tab bar item layout: a MainTabBarItemView root with an icon and a DentTextView
 * label below it. The inflate methods build the layout and call bind, which requires both children
 * and names the first absent one in the exception.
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
import com.zallatia.dentapp.ui.dashboard.MainTabBarItemView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class MainTabbarItemViewBinding implements ViewBinding {
  @NonNull
  private final MainTabBarItemView rootView;

  /**
   * iconView and textView use camel-case IDs, R.id.iconView and R.id.textView, unlike the
   * snake_case IDs of the withdrawal layouts.
   */
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final DentTextView textView;

  private MainTabbarItemViewBinding(@NonNull MainTabBarItemView rootView,
      @NonNull ImageView iconView, @NonNull DentTextView textView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public MainTabBarItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabbarItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabbarItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind receives the item root; attaching to a given parent
    // happens on the next lines and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_tabbar_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabbarItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // The icon is checked before the text, so if both were absent the message would name iconView.
    missingId: {
      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.textView;
      DentTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new MainTabbarItemViewBinding((MainTabBarItemView) rootView, iconView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

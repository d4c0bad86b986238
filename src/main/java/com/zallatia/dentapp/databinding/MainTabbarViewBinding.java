/*
 * Binds the main tab bar layout, whose MainTabBar root holds a LinearLayout for content and a
 * separate upper border view. inflate creates the tree and passes its root to bind, which finds
 * both children or throws with the name of the first absent one, then stores them together with
 * the root.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.dashboard.MainTabBar;

public final class MainTabbarViewBinding implements ViewBinding {
  @NonNull
  private final MainTabBar rootView;

  @NonNull
  public final LinearLayout contentView;

  /**
   * Held as a plain View, so any view class with this ID satisfies bind.
   */
  @NonNull
  public final View upperBorder;

  private MainTabbarViewBinding(@NonNull MainTabBar rootView, @NonNull LinearLayout contentView,
      @NonNull View upperBorder) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.upperBorder = upperBorder;
  }

  @Override
  @NonNull
  public MainTabBar getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the MainTabBar root, which the cast
    // in bind needs; a non-null parent still supplies its layout parameters.
    View root = inflater.inflate(R.layout.main_tabbar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabbarViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // contentView is looked up first, so it is the one named if both children are absent.
    missingId: {
      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.upperBorder;
      View upperBorder = ViewBindings.findChildViewById(rootView, id);
      if (upperBorder == null) {
        break missingId;
      }

      return new MainTabbarViewBinding((MainTabBar) rootView, contentView, upperBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

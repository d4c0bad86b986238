/*
 * Wraps the progress ring menu item layout and exposes its single ProgressBar. The root is cast to
 * ToolbarBalanceMenuItemView, the same root type the balance menu item uses, so the layout's
 * top-level element must be of that type. inflate creates the layout detached, optionally attaches
 * it, and delegates to bind.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.ToolbarBalanceMenuItemView;

/**
 * A view binding class for the layout coming
 * from @R.layout.menuitem_toolbar_progress_ring
 */
public final class MenuitemToolbarProgressRingBinding implements ViewBinding {
  @NonNull
  private final ToolbarBalanceMenuItemView rootView;

  @NonNull
  public final ProgressBar progressBarPurchase;

  private MenuitemToolbarProgressRingBinding(@NonNull ToolbarBalanceMenuItemView rootView,
      @NonNull ProgressBar progressBarPurchase) {
    this.rootView = rootView;
    this.progressBarPurchase = progressBarPurchase;
  }

  @Override
  @NonNull
  public ToolbarBalanceMenuItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuitemToolbarProgressRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuitemToolbarProgressRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menuitem_toolbar_progress_ring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuitemToolbarProgressRingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one required child, any lookup failure reports progressBarPurchase.
      id = R.id.progressBarPurchase;
      ProgressBar progressBarPurchase = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPurchase == null) {
        break missingId;
      }

      // The ProgressBar is checked before the root cast, so a missing bar yields the
      // NullPointerException and a wrong root type the ClassCastException.
      return new MenuitemToolbarProgressRingBinding((ToolbarBalanceMenuItemView) rootView,
          progressBarPurchase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

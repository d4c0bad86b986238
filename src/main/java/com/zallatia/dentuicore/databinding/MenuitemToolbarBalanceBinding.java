/*
 * Binds the balance text and icon inside a toolbar balance menu item layout. inflate creates the
 * layout detached, optionally adds it to a parent, and passes the root to bind. bind checks the
 * text view first and then the icon, throwing for whichever is missing first, and finally casts
 * the root to ToolbarBalanceMenuItemView.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.zallatia.dentuicore.ui.views.ToolbarBalanceMenuItemView;

/**
 * A view binding class for the layout coming
 * from @R.layout.menuitem_toolbar_balance
 */
public final class MenuitemToolbarBalanceBinding implements ViewBinding {
  @NonNull
  private final ToolbarBalanceMenuItemView rootView;

  @NonNull
  public final DentTextView textViewBalance;

  @NonNull
  public final ImageView toolbarBalanceIconImage;

  private MenuitemToolbarBalanceBinding(@NonNull ToolbarBalanceMenuItemView rootView,
      @NonNull DentTextView textViewBalance, @NonNull ImageView toolbarBalanceIconImage) {
    this.rootView = rootView;
    this.textViewBalance = textViewBalance;
    this.toolbarBalanceIconImage = toolbarBalanceIconImage;
  }

  @Override
  @NonNull
  public ToolbarBalanceMenuItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuitemToolbarBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuitemToolbarBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menuitem_toolbar_balance, parent, false);
    // addView with no index appends the root as the parent's last child, keeping the layout params
    // inflation derived from that parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuitemToolbarBalanceBinding bind(@NonNull View rootView) {
    // If both views are missing, the message names textViewBalance, since the search stops at the
    // first gap.
    int id;
    missingId: {
      id = R.id.textViewBalance;
      DentTextView textViewBalance = ViewBindings.findChildViewById(rootView, id);
      if (textViewBalance == null) {
        break missingId;
      }

      id = R.id.toolbarBalanceIconImage;
      ImageView toolbarBalanceIconImage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBalanceIconImage == null) {
        break missingId;
      }

      // The root must be a ToolbarBalanceMenuItemView, or this cast throws after both lookups have
      // succeeded.
      return new MenuitemToolbarBalanceBinding((ToolbarBalanceMenuItemView) rootView,
          textViewBalance, toolbarBalanceIconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the toolbar-with-balance layout, whose root is an AppCompat Toolbar containing an included
 * balance menu item layout. bind casts the root to Toolbar, finds the included container by id and
 * hands it to MenuitemToolbarBalanceBinding.bind, nesting that binding inside this one. A missing
 * container throws NullPointerException with the full resource name.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;

public final class ToolbarWithBalanceBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Same object as rootView; bind casts the one root view for both fields.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MenuitemToolbarBalanceBinding toolbarBalanceContainer;

  private ToolbarWithBalanceBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar,
      @NonNull MenuitemToolbarBalanceBinding toolbarBalanceContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarBalanceContainer = toolbarBalanceContainer;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarWithBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWithBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_with_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWithBalanceBinding bind(@NonNull View rootView) {
    // Throws ClassCastException before any lookup if the root is not an androidx.appcompat
    // Toolbar.
    Toolbar toolbar = (Toolbar) rootView;

    int id = R.id.toolbarBalanceContainer;
    View toolbarBalanceContainer = ViewBindings.findChildViewById(rootView, id);
    if (toolbarBalanceContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The included layout's own views are bound from the container view, so any failure there
    // comes from the nested binding's bind rather than this one.
    MenuitemToolbarBalanceBinding binding_toolbarBalanceContainer = MenuitemToolbarBalanceBinding.bind(toolbarBalanceContainer);

    return new ToolbarWithBalanceBinding((Toolbar) rootView, toolbar, binding_toolbarBalanceContainer);
  }
}

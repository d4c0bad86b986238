/*
 * Binds the light variant of the toolbar-with-balance layout; its Java shape matches
 * ToolbarWithBalanceBinding and only the inflated layout differs. The root is cast to a Toolbar.
 * The included balance container, found by the id toolbarBalanceContainer, is wrapped by
 * MenuitemToolbarBalanceBinding.bind, and the result is exposed as a nested binding.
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

public final class ToolbarWithBalanceLightBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Refers to the same Toolbar as rootView; both come from a single cast of the bound root.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MenuitemToolbarBalanceBinding toolbarBalanceContainer;

  private ToolbarWithBalanceLightBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar,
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
  public static ToolbarWithBalanceLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWithBalanceLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the Toolbar as the returned view. Attaching it to parent happens
    // below only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.toolbar_with_balance_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWithBalanceLightBinding bind(@NonNull View rootView) {
    Toolbar toolbar = (Toolbar) rootView;

    int id = R.id.toolbarBalanceContainer;
    View toolbarBalanceContainer = ViewBindings.findChildViewById(rootView, id);
    if (toolbarBalanceContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Runs only after the container was found, so the nested bind always receives a non-null view.
    MenuitemToolbarBalanceBinding binding_toolbarBalanceContainer = MenuitemToolbarBalanceBinding.bind(toolbarBalanceContainer);

    return new ToolbarWithBalanceLightBinding((Toolbar) rootView, toolbar,
        binding_toolbarBalanceContainer);
  }
}

/*
 * Binds the toolbar-with-progress-ring layout: an AppCompat Toolbar root containing an included
 * progress ring menu item layout. bind casts the root to Toolbar, finds the included container and
 * wraps it with MenuitemToolbarProgressRingBinding.bind. Callers reach the ring's views through
 * that nested binding.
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

public final class ToolbarWithProgressRingBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds a MenuitemToolbarProgressRingBinding. The included view is found under the id
   * toolbarBalanceContainer, the same id the two balance toolbar bindings look up.
   */
  @NonNull
  public final MenuitemToolbarProgressRingBinding toolbarBalanceContainer;

  private ToolbarWithProgressRingBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar,
      @NonNull MenuitemToolbarProgressRingBinding toolbarBalanceContainer) {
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
  public static ToolbarWithProgressRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWithProgressRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_with_progress_ring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWithProgressRingBinding bind(@NonNull View rootView) {
    // If the root is not an AppCompat Toolbar, this cast throws ClassCastException before any id
    // is looked up.
    Toolbar toolbar = (Toolbar) rootView;

    int id = R.id.toolbarBalanceContainer;
    View toolbarBalanceContainer = ViewBindings.findChildViewById(rootView, id);
    // A missing container throws NullPointerException with the full resource name, for example one
    // ending in id/toolbarBalanceContainer.
    if (toolbarBalanceContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    MenuitemToolbarProgressRingBinding binding_toolbarBalanceContainer = MenuitemToolbarProgressRingBinding.bind(toolbarBalanceContainer);

    return new ToolbarWithProgressRingBinding((Toolbar) rootView, toolbar,
        binding_toolbarBalanceContainer);
  }
}

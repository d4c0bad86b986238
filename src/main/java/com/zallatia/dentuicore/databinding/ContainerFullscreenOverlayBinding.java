/*
 * Wraps the container_fullscreen_overlay layout, whose root FrameLayout is itself the overlay
 * container. bind does no child lookup: it null-checks the root and exposes it twice, through
 * getRoot and through containerFullscreenOverlay.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentuicore.R;

public final class ContainerFullscreenOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView, not a separate child, so changes made through either
   * reference affect one view.
   */
  @NonNull
  public final FrameLayout containerFullscreenOverlay;

  private ContainerFullscreenOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerFullscreenOverlay) {
    this.rootView = rootView;
    this.containerFullscreenOverlay = containerFullscreenOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerFullscreenOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerFullscreenOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.container_fullscreen_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerFullscreenOverlayBinding bind(@NonNull View rootView) {
    // The check is explicit because @NonNull is not checked at runtime; a null argument fails here
    // with the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FrameLayout.
    FrameLayout containerFullscreenOverlay = (FrameLayout) rootView;

    return new ContainerFullscreenOverlayBinding((FrameLayout) rootView,
        containerFullscreenOverlay);
  }
}

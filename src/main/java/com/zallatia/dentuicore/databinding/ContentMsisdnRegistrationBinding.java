/*
 * Binds the content_msisdn_registration layout, whose root is itself a FrameLayout used as the
 * fragment container. inflate builds the view tree and passes it to bind. bind casts the root and
 * stores the same object twice, once as the root and once as fragmentContainer.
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

public final class ContentMsisdnRegistrationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because the layout's root doubles as the container.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private ContentMsisdnRegistrationBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMsisdnRegistrationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given root is not a FrameLayout, so bind only accepts views
    // whose root has that type.
    FrameLayout fragmentContainer = (FrameLayout) rootView;
    return new ContentMsisdnRegistrationBinding((FrameLayout) rootView, fragmentContainer);
  }

  @NonNull
  public static ContentMsisdnRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMsisdnRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_msisdn_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

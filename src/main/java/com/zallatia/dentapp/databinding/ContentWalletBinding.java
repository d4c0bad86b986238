/*
 * Wraps the content_wallet layout, which exposes no child views, so the holder keeps only the root
 * view. The inflate overloads inflate the layout and pass its root to bind.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;

public final class ContentWalletBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ContentWalletBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives this layout's root. addView below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.content_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentWalletBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly, because the annotation is not checked at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentWalletBinding(rootView);
  }
}

/*
 * Wraps the root view of the content_account_edit layout behind the ViewBinding interface and
 * exposes no child views. Callers either hand an already inflated view to bind, or use an inflate
 * overload. Each inflate overload builds the tree and ends in bind, so every path gets the same
 * null check.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentuicore.R;

public final class ContentAccountEditBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ContentAccountEditBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAccountEditBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly and names the argument in the message, because the annotation
    // alone does not stop null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentAccountEditBinding(rootView);
  }

  @NonNull
  public static ContentAccountEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAccountEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_account_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

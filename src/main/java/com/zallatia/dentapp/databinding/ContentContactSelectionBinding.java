/*
 * Wraps the content_contact_selection layout, which exposes no child views, so the holder keeps
 * only the root view. The inflate overloads inflate the layout and hand its root to bind.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;

public final class ContentContactSelectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ContentContactSelectionBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentContactSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentContactSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so bind always receives this layout's root.
    // A true flag with a null parent throws on addView.
    View root = inflater.inflate(R.layout.content_contact_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentContactSelectionBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null at run time, so null is rejected here with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentContactSelectionBinding(rootView);
  }
}

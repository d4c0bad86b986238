/*
 * Wraps the content_voip_review_plan layout, which exposes no child views, so the holder keeps
 * only the root view. The inflate overloads inflate the layout and pass its root to bind.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;

public final class ContentVoipReviewPlanBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ContentVoipReviewPlanBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentVoipReviewPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentVoipReviewPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind gets this layout's root. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.content_voip_review_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentVoipReviewPlanBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly with the parameter name, since the annotation is not enforced at
    // run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentVoipReviewPlanBinding(rootView);
  }
}
